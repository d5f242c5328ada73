/*
 * Shows the ExoPlayer that MainActivity built in a full-screen view, and finishes itself once that
 * player goes idle. It reads MainActivity.player in onCreate, so MainActivity.playStream must have
 * built the player before it starts this screen, which it does. The listener and the view binding
 * are both undone in onDestroy, so the shared player keeps no reference to a destroyed screen.
 */
package tv.fenlebex.phone;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.google.android.exoplayer2.Player;

import tv.fenlebex.phone.databinding.ActivityPlayerBinding;

/**
 * The full-screen player: shows MainActivity's player, turns the screen with its button, and closes
 * when the player is stopped.
 */
public class PlayerActivity extends Activity {

    private ActivityPlayerBinding binding;
    /**
     * Kept so onDestroy removes the listener from the same instance, even if
     * MainActivity.onDestroy has since released the player and set its field to null.
     */
    private Player player;

    private final Player.Listener closeWhenStopped = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            // Only idle closes the screen, which stopStream causes. Reaching STATE_ENDED at a
            // clip's stop position leaves the screen open.
            if (playbackState == Player.STATE_IDLE) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityPlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        player = MainActivity.player;
        binding.fullscreenExoview.setPlayer(player);
        player.addListener(closeWhenStopped);
        // Any orientation other than landscape, including the unspecified one a new screen starts
        // with, turns to landscape first.
        binding.changeOrientation.setOnClickListener(v -> setRequestedOrientation(
                getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
    }

    @Override
    protected void onDestroy() {
        // Detaches the view before the listener, so the outliving player drives neither this
        // screen's view nor its finish().
        binding.fullscreenExoview.setPlayer(null);
        player.removeListener(closeWhenStopped);
        super.onDestroy();
    }
}
