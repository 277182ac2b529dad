/*
 * Binds the activity_my_car_video_share layout: a button, two RecyclerViews, two TextViews and the
 * included title's binding, all required, under a ConstraintLayout root. inflate hands the tree to
 * bind, which resolves the six ids in order and throws at the first one missing, so any instance
 * holds every view.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivityMyCarVideoShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnShare;

  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final RecyclerView rvShareFrontVideo;

  @NonNull
  public final RecyclerView rvShareRearVideo;

  @NonNull
  public final TextView tvFrontImage;

  @NonNull
  public final TextView tvRearImage;

  /**
   * Private; only bind calls it, after every lookup has returned non-null.
   */
  private ActivityMyCarVideoShareBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnShare, @NonNull CommonTitleBinding layoutTitle,
      @NonNull RecyclerView rvShareFrontVideo, @NonNull RecyclerView rvShareRearVideo,
      @NonNull TextView tvFrontImage, @NonNull TextView tvRearImage) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.layoutTitle = layoutTitle;
    this.rvShareFrontVideo = rvShareFrontVideo;
    this.rvShareRearVideo = rvShareRearVideo;
    this.tvFrontImage = tvFrontImage;
    this.tvRearImage = tvRearImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCarVideoShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCarVideoShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below, so with attachToParent true the parent must not be
    // null.
    View root = inflater.inflate(R.layout.activity_my_car_video_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so a missing id can fail with the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMyCarVideoShareBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id set.
    int id;
    missingId: {
      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The title's inner views are checked here, before rv_share_front_video is tried.
      CommonTitleBinding bindingLayoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.rv_share_front_video;
      RecyclerView rvShareFrontVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvShareFrontVideo == null) {
        break missingId;
      }

      id = R.id.rv_share_rear_video;
      // A view under rv_share_rear_video that is not a RecyclerView throws ClassCastException
      // instead of leading to the null check.
      RecyclerView rvShareRearVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvShareRearVideo == null) {
        break missingId;
      }

      id = R.id.tv_front_image;
      TextView tvFrontImage = ViewBindings.findChildViewById(rootView, id);
      if (tvFrontImage == null) {
        break missingId;
      }

      id = R.id.tv_rear_image;
      TextView tvRearImage = ViewBindings.findChildViewById(rootView, id);
      if (tvRearImage == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new ActivityMyCarVideoShareBinding((ConstraintLayout) rootView, btnShare,
          bindingLayoutTitle, rvShareFrontVideo, rvShareRearVideo, tvFrontImage, tvRearImage);
    }
    // With tv_rear_image absent, the first five lookups succeed, id holds R.id.tv_rear_image, and
    // its resource name ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
