/*
 * Binds the twelve child views of the exo_player_view layout: content frame, shutter, artwork,
 * subtitles, buffering indicator, error text, the overlay frames and the controller placeholder.
 * Unlike the activity bindings, it inflates the layout straight into a required parent, and the
 * parent itself becomes the root, so the binding wraps a view it did not create. bind checks the
 * IDs one at a time in a fixed order and throws for the first one that is absent.
 */
package tv.fenlebex.phone.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.SubtitleView;

import java.util.Objects;

import tv.fenlebex.phone.R;

public final class ExoPlayerViewBinding implements ViewBinding {
  /**
   * Typed as a plain View because bind accepts whatever parent the layout was inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout exoAdOverlay;

  @NonNull
  public final ImageView exoArtwork;

  @NonNull
  public final ProgressBar exoBuffering;

  @NonNull
  public final AspectRatioFrameLayout exoContentFrame;

  @NonNull
  public final View exoControllerPlaceholder;

  @NonNull
  public final TextView exoErrorMessage;

  @NonNull
  public final FrameLayout exoOverlay;

  @NonNull
  public final FrameLayout exoOverlayHider;

  @NonNull
  public final View exoOverlayHiderBottom;

  @NonNull
  public final View exoOverlayHiderTop;

  @NonNull
  public final View exoShutter;

  @NonNull
  public final SubtitleView exoSubtitles;

  private ExoPlayerViewBinding(@NonNull View rootView, @NonNull FrameLayout exoAdOverlay,
      @NonNull ImageView exoArtwork, @NonNull ProgressBar exoBuffering,
      @NonNull AspectRatioFrameLayout exoContentFrame, @NonNull View exoControllerPlaceholder,
      @NonNull TextView exoErrorMessage, @NonNull FrameLayout exoOverlay,
      @NonNull FrameLayout exoOverlayHider, @NonNull View exoOverlayHiderBottom,
      @NonNull View exoOverlayHiderTop, @NonNull View exoShutter,
      @NonNull SubtitleView exoSubtitles) {
    this.rootView = rootView;
    this.exoAdOverlay = exoAdOverlay;
    this.exoArtwork = exoArtwork;
    this.exoBuffering = exoBuffering;
    this.exoContentFrame = exoContentFrame;
    this.exoControllerPlaceholder = exoControllerPlaceholder;
    this.exoErrorMessage = exoErrorMessage;
    this.exoOverlay = exoOverlay;
    this.exoOverlayHider = exoOverlayHider;
    this.exoOverlayHiderBottom = exoOverlayHiderBottom;
    this.exoOverlayHiderTop = exoOverlayHiderTop;
    this.exoShutter = exoShutter;
    this.exoSubtitles = exoSubtitles;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ExoPlayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked up front because the two-argument inflate attaches to parent and bind then searches
    // it.
    Objects.requireNonNull(parent, "parent");
    // The two-argument inflate attaches the inflated views to parent; the return value is ignored
    // and bind searches parent, so the children are found under it.
    inflater.inflate(R.layout.exo_player_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ExoPlayerViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order, so when several views are absent the exception names the
    // earliest, for example exo_ad_overlay before exo_artwork.
    missingId: {
      id = R.id.exo_ad_overlay;
      FrameLayout exoAdOverlay = ViewBindings.findChildViewById(rootView, id);
      if (exoAdOverlay == null) {
        break missingId;
      }

      id = R.id.exo_artwork;
      ImageView exoArtwork = ViewBindings.findChildViewById(rootView, id);
      if (exoArtwork == null) {
        break missingId;
      }

      id = R.id.exo_buffering;
      ProgressBar exoBuffering = ViewBindings.findChildViewById(rootView, id);
      if (exoBuffering == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view of another class under this ID fails here with
      // ClassCastException, not with the missing-view message.
      id = R.id.exo_content_frame;
      AspectRatioFrameLayout exoContentFrame = ViewBindings.findChildViewById(rootView, id);
      if (exoContentFrame == null) {
        break missingId;
      }

      id = R.id.exo_controller_placeholder;
      View exoControllerPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (exoControllerPlaceholder == null) {
        break missingId;
      }

      id = R.id.exo_error_message;
      TextView exoErrorMessage = ViewBindings.findChildViewById(rootView, id);
      if (exoErrorMessage == null) {
        break missingId;
      }

      id = R.id.exo_overlay;
      FrameLayout exoOverlay = ViewBindings.findChildViewById(rootView, id);
      if (exoOverlay == null) {
        break missingId;
      }

      id = R.id.exo_overlay_hider;
      FrameLayout exoOverlayHider = ViewBindings.findChildViewById(rootView, id);
      if (exoOverlayHider == null) {
        break missingId;
      }

      id = R.id.exo_overlay_hider_bottom;
      View exoOverlayHiderBottom = ViewBindings.findChildViewById(rootView, id);
      if (exoOverlayHiderBottom == null) {
        break missingId;
      }

      id = R.id.exo_overlay_hider_top;
      View exoOverlayHiderTop = ViewBindings.findChildViewById(rootView, id);
      if (exoOverlayHiderTop == null) {
        break missingId;
      }

      id = R.id.exo_shutter;
      View exoShutter = ViewBindings.findChildViewById(rootView, id);
      if (exoShutter == null) {
        break missingId;
      }

      id = R.id.exo_subtitles;
      SubtitleView exoSubtitles = ViewBindings.findChildViewById(rootView, id);
      if (exoSubtitles == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed; no cast is applied to the root, so any View
      // is accepted.
      return new ExoPlayerViewBinding(rootView, exoAdOverlay, exoArtwork, exoBuffering,
          exoContentFrame, exoControllerPlaceholder, exoErrorMessage, exoOverlay, exoOverlayHider,
          exoOverlayHiderBottom, exoOverlayHiderTop, exoShutter, exoSubtitles);
    }
    // getResourceName yields the package:type/entry form, for example
    // "tv.fenlebex.phone:id/exo_shutter". It is only used for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view throws instead of returning null, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
