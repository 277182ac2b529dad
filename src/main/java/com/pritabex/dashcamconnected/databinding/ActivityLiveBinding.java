/*
 * Collects the views of the activity_live layout, a map screen built around a Google Maps MapView
 * inside a TouchInterceptFrameLayout, with share, location and parking time and address views.
 * Callers inflate through either inflate overload, which hands the root to bind, or call bind on
 * an existing tree. bind resolves twelve IDs under the root in declaration order and turns the
 * included title into a CommonTitleBinding. It then fills the private constructor. The first
 * unresolved ID aborts with a NullPointerException naming it. The binding only stores references
 * and does no setup of its own on any view, including the map.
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

public final class ActivityLiveBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Container held as the custom TouchInterceptFrameLayout type, so callers get its own methods
   * without casting.
   */
  @NonNull
  public final TouchInterceptFrameLayout flMapViewParkingContainer;

  @NonNull
  public final ImageView ivIconMap;

  /**
   * Held as a plain View, so any view class placed under this ID is accepted by the lookup.
   */
  @NonNull
  public final View ivLayoutPositionInfo;

  @NonNull
  public final ImageView ivLocation;

  /**
   * Also typed as plain View; the lookup's cast is to View and so cannot fail on type for this ID.
   */
  @NonNull
  public final View ivParkingGuideline;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final CommonTitleBinding layoutTitle;

  /**
   * Only a reference is stored. Nothing here forwards activity lifecycle events to the MapView, so
   * the owning screen must do that for the map to render.
   */
  @NonNull
  public final MapView mvMapViewParking;

  @NonNull
  public final TextView tvHelpPopup;

  @NonNull
  public final TextView tvParkingAddress;

  @NonNull
  public final TextView tvParkingTime;

  @NonNull
  public final TextView tvParkingTimeLabel;

  private ActivityLiveBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TouchInterceptFrameLayout flMapViewParkingContainer, @NonNull ImageView ivIconMap,
      @NonNull View ivLayoutPositionInfo, @NonNull ImageView ivLocation,
      @NonNull View ivParkingGuideline, @NonNull ImageView ivShare,
      @NonNull CommonTitleBinding layoutTitle, @NonNull MapView mvMapViewParking,
      @NonNull TextView tvHelpPopup, @NonNull TextView tvParkingAddress,
      @NonNull TextView tvParkingTime, @NonNull TextView tvParkingTimeLabel) {
    this.rootLayout = rootLayout;
    this.flMapViewParkingContainer = flMapViewParkingContainer;
    this.ivIconMap = ivIconMap;
    this.ivLayoutPositionInfo = ivLayoutPositionInfo;
    this.ivLocation = ivLocation;
    this.ivParkingGuideline = ivParkingGuideline;
    this.ivShare = ivShare;
    this.layoutTitle = layoutTitle;
    this.mvMapViewParking = mvMapViewParking;
    this.tvHelpPopup = tvHelpPopup;
    this.tvParkingAddress = tvParkingAddress;
    this.tvParkingTime = tvParkingTime;
    this.tvParkingTimeLabel = tvParkingTimeLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root unattached; the caller decides where it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's own attach flag stays false; attaching is handled by the explicit addView
    // below. Passing attachToParent true with a null parent fails at that call.
    View root = inflater.inflate(R.layout.activity_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLiveBinding bind(@NonNull View rootView) {
    // Updated before every lookup so that, once control leaves the labeled block, it identifies
    // the failed ID.
    int id;
    missingId: {
      id = R.id.fl_map_view_parking_container;
      // The lookup's result type follows the variable's type. A view of the wrong class under this
      // ID throws ClassCastException instead of taking the missing-ID path.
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
      View ivParkingGuideline = ViewBindings.findChildViewById(rootView, id);
      if (ivParkingGuideline == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The include is found as a plain View first. Only after the null check is it bound as its
      // own layout.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.mv_map_view_parking;
      // Looked up like any other child. The MapView is not created, initialized or given a
      // callback by this class.
      MapView mvMapViewParking = ViewBindings.findChildViewById(rootView, id);
      if (mvMapViewParking == null) {
        break missingId;
      }

      id = R.id.tv_help_popup;
      TextView tvHelpPopup = ViewBindings.findChildViewById(rootView, id);
      if (tvHelpPopup == null) {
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

      // Runs only when all twelve lookups succeeded. Casting rootView requires the layout's root
      // element to be a ConstraintLayout.
      return new ActivityLiveBinding((ConstraintLayout) rootView, flMapViewParkingContainer,
          ivIconMap, ivLayoutPositionInfo, ivLocation, ivParkingGuideline, ivShare,
          binding_layoutTitle, mvMapViewParking, tvHelpPopup, tvParkingAddress, tvParkingTime,
          tvParkingTimeLabel);
    }
    // Example: with tv_parking_time absent, id is R.id.tv_parking_time at the break. The message
    // becomes the fixed prefix plus its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
