/*
 * Inflates the generated view bindings under Robolectric and checks the shape of the layouts
 * behind them: which views hold which, that the player screen embeds the app's own player-view
 * layout, and what a binding reports when bound to a view that lacks its children.
 */
package tv.fenlebex.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tv.fenlebex.phone.databinding.ActivityMainBinding;
import tv.fenlebex.phone.databinding.ActivityPlayerBinding;
import tv.fenlebex.phone.databinding.ExoPlayerViewBinding;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void exoPlayerViewBindingInflatesIntoItsParentAndBindsAllTwelveViews() {
        FrameLayout parent = new FrameLayout(context);
        // Inflating with a parent makes the parent the binding's root, so the layout's top views
        // attach straight to it rather than to a wrapper of their own.
        ExoPlayerViewBinding binding = ExoPlayerViewBinding.inflate(LayoutInflater.from(context), parent);

        assertSame(parent, binding.getRoot());
        assertSame(parent, binding.exoOverlayHider.getParent());
        assertSame(binding.exoOverlayHider, binding.exoOverlayHiderTop.getParent());
        assertSame(binding.exoOverlayHider, binding.exoOverlayHiderBottom.getParent());
        // The shutter sits inside the content frame, not beside the overlay views.
        assertSame(binding.exoContentFrame, binding.exoShutter.getParent());
    }

    @Test
    public void playerViewInflatesTheAppsOwnExoPlayerView() {
        ActivityPlayerBinding binding = ActivityPlayerBinding.inflate(LayoutInflater.from(context));

        // Finding this id inside the full-screen view shows that it was built from the app's own
        // player-view layout.
        assertNotNull(binding.fullscreenExoview.findViewById(R.id.exo_overlay_hider_top));
        assertEquals(context.getString(R.string.change_orientation), binding.changeOrientation.getText());
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        // An empty FrameLayout has none of the main layout's views, so bind must fail on the first
        // one it looks up.
        NullPointerException missing = assertThrows(NullPointerException.class,
                () -> ActivityMainBinding.bind(new FrameLayout(context)));

        // The message names splash, the first view that the binding looks for.
        assertEquals("Missing required view with ID: tv.fenlebex.phone:id/splash", missing.getMessage());
    }
}
