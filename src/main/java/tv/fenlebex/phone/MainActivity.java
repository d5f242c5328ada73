package tv.fenlebex.phone;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import tv.fenlebex.phone.databinding.ActivityMainBinding;

/**
 * The launcher: a splash over the WebView that loads the portal, whose script reaches the device
 * through WebAppInterface, registered as "Android". It keeps the one player PlayerActivity shows.
 */
public class MainActivity extends Activity {

    /** Built and used on the main thread only, as ExoPlayer requires. */
    static ExoPlayer player;

    private ActivityMainBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Device.setContext(this);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        WebAppInterface bridge = new WebAppInterface(this);
        bridge.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        bridge.webView = binding.webview;
        binding.webview.getSettings().setJavaScriptEnabled(true);
        binding.webview.addJavascriptInterface(bridge, "Android");
        binding.webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                binding.splash.setVisibility(View.GONE);
            }
        });
        binding.webview.loadUrl(getString(R.string.portal_url));
    }

    @Override
    protected void onDestroy() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /** The player's position in milliseconds into the stream; 0 with no player. */
    public static Long getPosition() {
        return onMainThread(() -> player == null ? 0L : player.getCurrentPosition());
    }

    public static boolean getPlayerIsPlaying() {
        return onMainThread(() -> player != null && player.isPlaying());
    }

    /**
     * Plays url from startPosition to stopPosition (milliseconds into the stream; a stopPosition
     * of 0 plays to the end) and opens the player screen.
     */
    public void playStream(String url, int startPosition, int stopPosition) {
        runOnUiThread(() -> {
            if (player == null) {
                player = new ExoPlayer.Builder(getApplicationContext()).build();
            }
            MediaItem.ClippingConfiguration clipping = new MediaItem.ClippingConfiguration.Builder()
                    .setEndPositionMs(stopPosition == 0 ? C.TIME_END_OF_SOURCE : stopPosition)
                    .build();
            player.setMediaItem(
                    new MediaItem.Builder().setUri(url).setClippingConfiguration(clipping).build(),
                    startPosition);
            player.prepare();
            player.play();
            startActivity(new Intent(this, PlayerActivity.class));
        });
    }

    /** Stops the player; PlayerActivity closes itself once its player is idle. */
    void stopStream() {
        if (player != null) {
            player.stop();
        }
    }

    /** The bridge calls from its own thread; the player answers on the main thread only. */
    private static <T> T onMainThread(Callable<T> call) {
        FutureTask<T> task = new FutureTask<>(call);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
        try {
            return task.get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
