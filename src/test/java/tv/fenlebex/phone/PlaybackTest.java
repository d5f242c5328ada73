/*
 * Serves a generated WAV over local HTTP, starts MainActivity, and drives real ExoPlayer playback
 * through the bridge. ExoPlayer delivers its events through the main looper, which Robolectric
 * holds paused, so waitFor advances that looper while real time passes for loading and the server.
 * The two string fields record what the bridge answered at set moments: straight after the play
 * request, and when the player first reports that it is playing. After each test, destroying
 * MainActivity releases the static player, so the next test builds a new one.
 */
package tv.fenlebex.phone;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;
import android.widget.Button;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private HttpServer server;
    private String url;
    private ActivityController<MainActivity> main;
    private WebAppInterface bridge;
    private String positionOnRequest;
    private String reportedWhilePlaying;

    /** Serves three seconds of silence, 8 kHz 16-bit mono WAV, on 127.0.0.1, and starts the app. */
    @Before
    public void serveAndStart() throws IOException {
        int rate = 8000;
        // 8000 samples a second times 2 bytes times 3 seconds gives 48000 bytes of zeroed samples.
        int bytes = rate * 2 * 3;
        // 44 bytes of WAV header come before the samples, so the buffer holds 48044 bytes.
        ByteBuffer wav = ByteBuffer.allocate(44 + bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 + 48000 = 48036, the file less its first 8 bytes. Then follow PCM
        // format 1, one channel, 8000 Hz, a byte rate of 16000, a block align of 2, 16 bits, and
        // the data size of 48000.
        wav.put("RIFF".getBytes()).putInt(36 + bytes).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(bytes);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stream.wav", exchange -> {
            // The Content-Length is the whole 48044 bytes, and wav.array() writes the whole
            // backing array no matter where the buffer's position is.
            exchange.sendResponseHeaders(200, wav.capacity());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(wav.array());
            }
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/stream.wav";

        main = Robolectric.buildActivity(MainActivity.class).setup();
        WebView webview = main.get().findViewById(R.id.webview);
        bridge = (WebAppInterface) shadowOf(webview).getJavascriptInterface("Android");
    }

    @After
    public void stop() {
        // Runs MainActivity.onDestroy, which releases the static player and sets it to null.
        main.destroy();
        server.stop(0);
    }

    /** Plays through the bridge and opens the screen MainActivity asked for. */
    private PlayerActivity play(int startPosition, int stopPosition) {
        // The test runs on the main thread, so runOnUiThread acts at once. The player exists and
        // the intent for the player screen is recorded before the next line runs.
        bridge.playStream(url, startPosition, stopPosition);
        // Read before the looper runs, so it gives the start position that setMediaItem was
        // handed.
        positionOnRequest = bridge.getPosition();
        // Added after play(), but the change to playing comes later through the main looper, so
        // this listener still hears it.
        MainActivity.player.addListener(new Player.Listener() {
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    // Asks the bridge at the moment the player reports that it is playing.
                    reportedWhilePlaying = bridge.isPlaying();
                }
            }
        });
        // Takes the intent that playStream's startActivity recorded and opens PlayerActivity with
        // it.
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), opened.getComponent().getClassName());
        return Robolectric.buildActivity(PlayerActivity.class, opened).setup().get();
    }

    /** Runs the main looper, for ten seconds at most, until the player's events make the condition true. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds, counted in nanoseconds.
        long deadline = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean() && System.nanoTime() < deadline) {
            // Runs the looper tasks due within the next 10 ms. The sleep gives ExoPlayer's loader
            // and the HTTP server real time to make progress.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checked again after the loop, so a condition that is still false at the deadline fails
        // the test.
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void playStreamShowsThePlayerFullScreenAndReportsIt() throws InterruptedException {
        PlayerActivity screen = play(1000, 0);
        PlayerView view = screen.findViewById(R.id.fullscreen_exoview);
        assertSame(MainActivity.player, view.getPlayer());
        // A start of 1000 ms is reported as "1000".
        assertEquals("1000", positionOnRequest);

        waitFor(() -> reportedWhilePlaying != null);
        assertEquals("1", reportedWhilePlaying);
    }

    @Test
    public void stopStreamStopsThePlayerAndClosesItsScreen() throws InterruptedException {
        PlayerActivity screen = play(0, 0);
        waitFor(() -> reportedWhilePlaying != null);

        bridge.stopStream();
        // Runs the pending state change, so the listener sees idle and PlayerActivity calls
        // finish().
        shadowOf(getMainLooper()).idle();
        assertEquals("0", bridge.isPlaying());
        assertEquals(Player.STATE_IDLE, MainActivity.player.getPlaybackState());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void playbackEndsAtTheStopPosition() throws InterruptedException {
        play(0, 1500);
        // A stop of 1500 clips the 3-second file to 1.5 s, so it reaches the ended state well
        // inside the deadline.
        waitFor(() -> MainActivity.player.getPlaybackState() == Player.STATE_ENDED);

        assertEquals("0", bridge.isPlaying());
        // The position stops at the clip's end, 1500 ms, not at the file's 3000.
        assertEquals("1500", bridge.getPosition());
    }

    @Test
    public void theButtonTurnsThePlayerScreenBothWays() {
        // The screen starts with no requested orientation, so the first click sets landscape and
        // the second sets portrait.
        PlayerActivity screen = play(0, 0);
        Button turn = screen.findViewById(R.id.changeOrientation);

        turn.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        turn.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        // Turning the screen must not close it, since only an idle player does that.
        assertFalse(screen.isFinishing());
    }
}
