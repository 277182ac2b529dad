/*
 * Binds the video player screen layout to typed fields: a top ConstraintLayout bar, close and
 * rotation buttons, an included download progress layout, a ProgressBar, an ExoPlayer PlayerView
 * and a title TextView. The inflate overloads inflate activity_video_player and pass its root to
 * bind. Bind looks up seven children in a fixed order and wraps the included layout in its own
 * IncludeDownloadProgressBinding. It either returns a binding holding every view or throws a
 * NullPointerException naming the first id that was absent. The root is kept private and returned
 * through getRoot.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;
import com.pritabex.dashcamconnected.R;

public final class ActivityVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clVideoTop;

  @NonNull
  public final ImageView ivVideoCloseButton;

  @NonNull
  public final ImageView ivVideoRotationButton;

  /**
   * Holds the nested binding, not the included view itself, so its views are reached through this
   * object.
   */
  @NonNull
  public final IncludeDownloadProgressBinding layoutDownloadProgress;

  @NonNull
  public final ProgressBar pbProgressVideoPlayer;

  @NonNull
  public final PlayerView pvVideoPlayerViewShock;

  @NonNull
  public final TextView tvVideoTitle;

  private ActivityVideoPlayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clVideoTop, @NonNull ImageView ivVideoCloseButton,
      @NonNull ImageView ivVideoRotationButton,
      @NonNull IncludeDownloadProgressBinding layoutDownloadProgress,
      @NonNull ProgressBar pbProgressVideoPlayer, @NonNull PlayerView pvVideoPlayerViewShock,
      @NonNull TextView tvVideoTitle) {
    this.rootView = rootView;
    this.clVideoTop = clVideoTop;
    this.ivVideoCloseButton = ivVideoCloseButton;
    this.ivVideoRotationButton = ivVideoRotationButton;
    this.layoutDownloadProgress = layoutDownloadProgress;
    this.pbProgressVideoPlayer = pbProgressVideoPlayer;
    this.pvVideoPlayerViewShock = pvVideoPlayerViewShock;
    this.tvVideoTitle = tvVideoTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that the call returns the inflated root. The view is added to the
    // parent below only when attachToParent is true, and then the parent must not be null.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cl_video_top;
      ConstraintLayout clVideoTop = ViewBindings.findChildViewById(rootView, id);
      if (clVideoTop == null) {
        break missingId;
      }

      id = R.id.iv_video_close_button;
      ImageView ivVideoCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoCloseButton == null) {
        break missingId;
      }

      id = R.id.iv_video_rotation_button;
      ImageView ivVideoRotationButton = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoRotationButton == null) {
        break missingId;
      }

      // The included layout is found as a plain View first, because its binding can only be built
      // once the view is known to exist.
      id = R.id.layout_download_progress;
      View layoutDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownloadProgress == null) {
        break missingId;
      }
      // Built before the progress bar lookup, so this nested bind runs even if a later lookup then
      // fails.
      IncludeDownloadProgressBinding binding_layoutDownloadProgress = IncludeDownloadProgressBinding.bind(layoutDownloadProgress);

      id = R.id.pb_progress_video_player;
      ProgressBar pbProgressVideoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressVideoPlayer == null) {
        break missingId;
      }

      id = R.id.pv_video_player_view_shock;
      PlayerView pvVideoPlayerViewShock = ViewBindings.findChildViewById(rootView, id);
      if (pvVideoPlayerViewShock == null) {
        break missingId;
      }

      id = R.id.tv_video_title;
      TextView tvVideoTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoTitle == null) {
        break missingId;
      }

      return new ActivityVideoPlayerBinding((ConstraintLayout) rootView, clVideoTop,
          ivVideoCloseButton, ivVideoRotationButton, binding_layoutDownloadProgress,
          pbProgressVideoPlayer, pvVideoPlayerViewShock, tvVideoTitle);
    }
    // For example, if only tv_video_title is absent, the six earlier lookups succeed and id is
    // left at R.id.tv_video_title, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
