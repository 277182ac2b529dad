/*
 * Wraps an inflated shock-history map-video layout so its five image views and request-video text
 * can be reached as typed fields. Callers either call inflate, which builds the view tree and
 * hands it to bind, or call bind on an existing tree. bind looks up each child by id in a fixed
 * order and throws on the first one that is absent, so a binding object exists only when all
 * children are present. getRoot returns the ConstraintLayout that the lookups started from.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

/**
 * Binding for R.layout.layout_shock_history_detail_map_video. Every child field is non-null once the binding is built.
 */
public final class LayoutShockHistoryDetailMapVideoBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts the passed view to ConstraintLayout, so
   * a root of any other type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivInfowindowVideoBtnFront;

  @NonNull
  public final ImageView ivInfowindowVideoBtnRear;

  @NonNull
  public final ImageView ivInfowindowVideoPointFront;

  @NonNull
  public final ImageView ivInfowindowVideoPointRear;

  @NonNull
  public final ImageView ivShockImageMapPin;

  @NonNull
  public final TextView tvRequestVideo;

  private LayoutShockHistoryDetailMapVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivInfowindowVideoBtnFront, @NonNull ImageView ivInfowindowVideoBtnRear, @NonNull ImageView ivInfowindowVideoPointFront, @NonNull ImageView ivInfowindowVideoPointRear, @NonNull ImageView ivShockImageMapPin, @NonNull TextView tvRequestVideo) {
    this.rootView = rootView;
    this.ivInfowindowVideoBtnFront = ivInfowindowVideoBtnFront;
    this.ivInfowindowVideoBtnRear = ivInfowindowVideoBtnRear;
    this.ivInfowindowVideoPointFront = ivInfowindowVideoPointFront;
    this.ivInfowindowVideoPointRear = ivInfowindowVideoPointRear;
    this.ivShockImageMapPin = ivShockImageMapPin;
    this.tvRequestVideo = tvRequestVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShockHistoryDetailMapVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShockHistoryDetailMapVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent, and
    // bind needs that root. The parent still supplies layout params.
    View root = inflater.inflate(R.layout.layout_shock_history_detail_map_video, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShockHistoryDetailMapVideoBinding bind(@NonNull View rootView) {
    // id keeps the last id tried, so after a break it names the child that was missing. The
    // labeled block exits to the error path without needing a flag.
    int id;
    missingId: {
      id = R.id.iv_infowindow_video_btn_front;
      ImageView ivInfowindowVideoBtnFront = ViewBindings.findChildViewById(rootView, id);
      if (ivInfowindowVideoBtnFront == null) {
        break missingId;
      }

      id = R.id.iv_infowindow_video_btn_rear;
      ImageView ivInfowindowVideoBtnRear = ViewBindings.findChildViewById(rootView, id);
      if (ivInfowindowVideoBtnRear == null) {
        break missingId;
      }

      id = R.id.iv_infowindow_video_point_front;
      ImageView ivInfowindowVideoPointFront = ViewBindings.findChildViewById(rootView, id);
      if (ivInfowindowVideoPointFront == null) {
        break missingId;
      }

      id = R.id.iv_infowindow_video_point_rear;
      ImageView ivInfowindowVideoPointRear = ViewBindings.findChildViewById(rootView, id);
      if (ivInfowindowVideoPointRear == null) {
        break missingId;
      }

      id = R.id.iv_shock_image_map_pin;
      ImageView ivShockImageMapPin = ViewBindings.findChildViewById(rootView, id);
      if (ivShockImageMapPin == null) {
        break missingId;
      }

      id = R.id.tv_request_video;
      TextView tvRequestVideo = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestVideo == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded.
      return new LayoutShockHistoryDetailMapVideoBinding((ConstraintLayout) rootView, ivInfowindowVideoBtnFront, ivInfowindowVideoBtnRear, ivInfowindowVideoPointFront, ivInfowindowVideoPointRear, ivShockImageMapPin, tvRequestVideo);
    }
    // Example: if the rear point view is absent, the break leaves id at
    // iv_infowindow_video_point_rear, and that id's resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
