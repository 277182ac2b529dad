/*
 * Wraps the activity_live_video_player layout: an ExoPlayer PlayerView with a progress bar, title,
 * close and rotation buttons, and an included bottom bar bound as LayoutLivePlayerBottomBinding.
 * Both inflate overloads create the tree and then call bind. bind checks eight IDs in order, binds
 * the bottom bar from its own root, and builds the instance through the private constructor. A
 * missing ID ends the process with a NullPointerException giving that ID's resource name.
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

public final class ActivityLiveVideoPlayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * A ConstraintLayout nested inside the root ConstraintLayout; it is found by ID, unlike the
   * root, which is the view handed to bind.
   */
  @NonNull
  public final ConstraintLayout clVideoTop;

  @NonNull
  public final ImageView ivLive;

  /**
   * Nested binding for the included bottom bar; its children are reached through this object, not
   * searched for here.
   */
  @NonNull
  public final LayoutLivePlayerBottomBinding ivLiveBottom;

  @NonNull
  public final ImageView ivVideoCloseButton;

  @NonNull
  public final ImageView ivVideoRotationButton;

  @NonNull
  public final ProgressBar progressSplash;

  /**
   * Only a reference to the player view; attaching a player to it is left to the caller.
   */
  @NonNull
  public final PlayerView pvVideoPlayerViewLive;

  @NonNull
  public final TextView tvTitle;

  private ActivityLiveVideoPlayerBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout clVideoTop, @NonNull ImageView ivLive,
      @NonNull LayoutLivePlayerBottomBinding ivLiveBottom,
      @NonNull ImageView ivVideoCloseButton, @NonNull ImageView ivVideoRotationButton,
      @NonNull ProgressBar progressSplash, @NonNull PlayerView pvVideoPlayerViewLive,
      @NonNull TextView tvTitle) {
    this.rootLayout = rootLayout;
    this.clVideoTop = clVideoTop;
    this.ivLive = ivLive;
    this.ivLiveBottom = ivLiveBottom;
    this.ivVideoCloseButton = ivVideoCloseButton;
    this.ivVideoRotationButton = ivVideoRotationButton;
    this.progressSplash = progressSplash;
    this.pvVideoPlayerViewLive = pvVideoPlayerViewLive;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityLiveVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment, leaving the returned root free to be set as
    // content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater; the explicit addView below does it. That call
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_live_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveVideoPlayerBinding bind(@NonNull View rootView) {
    // Holds the most recent ID attempted, which is exactly the one reported if a lookup comes back
    // null.
    int id;
    missingId: {
      id = R.id.cl_video_top;
      ConstraintLayout clVideoTop = ViewBindings.findChildViewById(rootView, id);
      if (clVideoTop == null) {
        break missingId;
      }

      id = R.id.iv_live;
      ImageView ivLive = ViewBindings.findChildViewById(rootView, id);
      if (ivLive == null) {
        break missingId;
      }

      id = R.id.iv_live_bottom;
      View ivLiveBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveBottom == null) {
        break missingId;
      }
      // Reached only once the included root is known to be non-null. Its own bind call maps the
      // bottom bar's child views.
      LayoutLivePlayerBottomBinding binding_ivLiveBottom = LayoutLivePlayerBottomBinding.bind(ivLiveBottom);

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

      id = R.id.progress_splash;
      ProgressBar progressSplash = ViewBindings.findChildViewById(rootView, id);
      if (progressSplash == null) {
        break missingId;
      }

      id = R.id.pv_video_player_view_live;
      PlayerView pvVideoPlayerViewLive = ViewBindings.findChildViewById(rootView, id);
      if (pvVideoPlayerViewLive == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All eight views are present at this point. The root is cast, so it must be a
      // ConstraintLayout or a ClassCastException is thrown.
      return new ActivityLiveVideoPlayerBinding((ConstraintLayout) rootView, clVideoTop, ivLive,
          binding_ivLiveBottom, ivVideoCloseButton, ivVideoRotationButton, progressSplash,
          pvVideoPlayerViewLive, tvTitle);
    }
    // Example: if pv_video_player_view_live is missing, lookups stop there and its resource name,
    // not progress_splash's, appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
