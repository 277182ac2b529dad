/*
 * Maps the activity_parking_position layout onto fourteen typed fields over its ConstraintLayout
 * root, covering a map view and its container, several image views, labels, a divider and the
 * included title. inflate builds the hierarchy and hands it to bind, which looks up every child in
 * a fixed order, wraps the title include with CommonTitleBinding, and either returns a complete
 * binding or throws naming the first missing id. Nothing here sets text, images, listeners or map
 * state; the owner does that through the fields after binding.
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

import com.google.android.gms.maps.MapView;
import com.pritabex.dashcamconnected.R;
import com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow.customview.TouchInterceptFrameLayout;

public final class ActivityParkingPositionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TouchInterceptFrameLayout, so a view of another class under this id fails the cast in
   * bind.
   */
  @NonNull
  public final TouchInterceptFrameLayout flMapViewParkingContainer;

  @NonNull
  public final ImageView ivIconMap;

  /**
   * Typed as plain View, unlike the other iv fields, so ImageView methods are unavailable on it
   * without a cast.
   */
  @NonNull
  public final View ivLayoutPositionInfo;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivParkingGuideline;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivZoom;

  /**
   * Holds a CommonTitleBinding made in bind from the included title view, not the view itself.
   */
  @NonNull
  public final CommonTitleBinding layoutTitle;

  /**
   * The Maps SDK requires lifecycle events such as onCreate, onResume and onDestroy to be
   * forwarded to a MapView; this class forwards none of them.
   */
  @NonNull
  public final MapView mvMapViewParking;

  @NonNull
  public final TextView tvParkingAddress;

  @NonNull
  public final TextView tvParkingTime;

  @NonNull
  public final TextView tvParkingTimeLabel;

  @NonNull
  public final TextView tvParkingTimePast;

  /**
   * Typed as plain View, so only View methods apply to it without a cast.
   */
  @NonNull
  public final View viewDivider;

  /**
   * Private; bind calls it only after all fourteen lookups have returned non-null.
   */
  private ActivityParkingPositionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TouchInterceptFrameLayout flMapViewParkingContainer,
      @NonNull ImageView ivIconMap, @NonNull View ivLayoutPositionInfo,
      @NonNull ImageView ivLocation, @NonNull ImageView ivParkingGuideline,
      @NonNull ImageView ivShare, @NonNull ImageView ivZoom, @NonNull CommonTitleBinding layoutTitle,
      @NonNull MapView mvMapViewParking, @NonNull TextView tvParkingAddress,
      @NonNull TextView tvParkingTime, @NonNull TextView tvParkingTimeLabel,
      @NonNull TextView tvParkingTimePast, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.flMapViewParkingContainer = flMapViewParkingContainer;
    this.ivIconMap = ivIconMap;
    this.ivLayoutPositionInfo = ivLayoutPositionInfo;
    this.ivLocation = ivLocation;
    this.ivParkingGuideline = ivParkingGuideline;
    this.ivShare = ivShare;
    this.ivZoom = ivZoom;
    this.layoutTitle = layoutTitle;
    this.mvMapViewParking = mvMapViewParking;
    this.tvParkingAddress = tvParkingAddress;
    this.tvParkingTime = tvParkingTime;
    this.tvParkingTimeLabel = tvParkingTimeLabel;
    this.tvParkingTimePast = tvParkingTimePast;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParkingPositionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root gets no parent-derived layout params and is left detached for the
    // caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParkingPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout params here; false is fixed because attaching is done in the
    // following step.
    View root = inflater.inflate(R.layout.activity_parking_position, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException from addView.
      parent.addView(root);
    }
    // bind runs after the root may already be in parent, so a missing view throws with the root
    // still attached.
    return bind(root);
  }

  /**
   * The view passed in must be a ConstraintLayout, or the cast at construction throws
   * ClassCastException after every lookup has passed.
   */
  @NonNull
  public static ActivityParkingPositionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labelled block with id holding the failing id; full
    // success returns from inside, so the code after it runs only on failure.
    missingId: {
      id = R.id.fl_map_view_parking_container;
      // The generic lookup casts on assignment, so a wrong view class under this id throws
      // ClassCastException rather than breaking out.
      TouchInterceptFrameLayout flMapViewParkingContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMapViewParkingContainer == null) {
        break missingId;
      }

      id = R.id.iv_icon_map;
      ImageView ivIconMap = ViewBindings.findChildViewById(rootView, id);
      if (ivIconMap == null) {
        break missingId;
      }

      id = R.id.iv_layout_position_info;
      View ivLayoutPositionInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivLayoutPositionInfo == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_parking_guideline;
      ImageView ivParkingGuideline = ViewBindings.findChildViewById(rootView, id);
      if (ivParkingGuideline == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.iv_zoom;
      ImageView ivZoom = ViewBindings.findChildViewById(rootView, id);
      if (ivZoom == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The include is null-checked before wrapping, so a missing include is reported as
      // layout_title rather than failing inside the nested bind.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.mv_map_view_parking;
      MapView mvMapViewParking = ViewBindings.findChildViewById(rootView, id);
      if (mvMapViewParking == null) {
        break missingId;
      }

      id = R.id.tv_parking_address;
      TextView tvParkingAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvParkingAddress == null) {
        break missingId;
      }

      id = R.id.tv_parking_time;
      TextView tvParkingTime = ViewBindings.findChildViewById(rootView, id);
      if (tvParkingTime == null) {
        break missingId;
      }

      id = R.id.tv_parking_time_label;
      TextView tvParkingTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvParkingTimeLabel == null) {
        break missingId;
      }

      id = R.id.tv_parking_time_past;
      TextView tvParkingTimePast = ViewBindings.findChildViewById(rootView, id);
      if (tvParkingTimePast == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Example: with all fourteen ids present but a FrameLayout as root, every lookup passes and
      // this cast still throws ClassCastException.
      return new ActivityParkingPositionBinding((ConstraintLayout) rootView,
          flMapViewParkingContainer, ivIconMap, ivLayoutPositionInfo, ivLocation,
          ivParkingGuideline, ivShare, ivZoom, binding_layoutTitle, mvMapViewParking,
          tvParkingAddress, tvParkingTime, tvParkingTimeLabel, tvParkingTimePast, viewDivider);
    }
    // getResourceName gives package:type/entry for the failing id, so the message shows a readable
    // name, not a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named, even when several are absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
