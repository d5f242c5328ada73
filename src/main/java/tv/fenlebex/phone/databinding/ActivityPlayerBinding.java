/*
 * Holds typed references to the orientation button and the full-screen ExoPlayer PlayerView in the
 * activity_player layout, whose root must be a FrameLayout. The inflate overloads delegate to
 * bind, which resolves the button first and the player view second and throws an exception naming
 * whichever is absent first.
 */
package tv.fenlebex.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import tv.fenlebex.phone.R;

public final class ActivityPlayerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button changeOrientation;

  @NonNull
  public final PlayerView fullscreenExoview;

  private ActivityPlayerBinding(@NonNull FrameLayout rootView, @NonNull Button changeOrientation,
      @NonNull PlayerView fullscreenExoview) {
    this.rootView = rootView;
    this.changeOrientation = changeOrientation;
    this.fullscreenExoview = fullscreenExoview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets it supply layout parameters; attachment, when
    // requested, happens afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlayerBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it identifies exactly the view that
    // was not found.
    missingId: {
      id = R.id.changeOrientation;
      Button changeOrientation = ViewBindings.findChildViewById(rootView, id);
      if (changeOrientation == null) {
        break missingId;
      }

      id = R.id.fullscreen_exoview;
      PlayerView fullscreenExoview = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenExoview == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new ActivityPlayerBinding((FrameLayout) rootView, changeOrientation,
          fullscreenExoview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
