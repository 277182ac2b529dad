/*
 * Turns the activity_impact_alert_map layout into an object of typed view references. inflate
 * builds the tree and passes its root to bind, which looks up thirteen required descendants by id
 * in a fixed order. bind wraps the title in a nested CommonTitleBinding and hands the rest, with
 * the root, to the private constructor. The first id not found is reported in a
 * NullPointerException naming that resource. The Google Maps MapView is only located here; this
 * class calls none of its lifecycle methods.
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

public final class ActivityImpactAlertMapBinding implements ViewBinding {
  /**
   * Top view, exposed only via getRoot; it is the same object bind received, cast to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final TouchInterceptFrameLayout flMapViewContainer;

  @NonNull
  public final ImageView ivIconMap;

  @NonNull
  public final ImageView ivIconType;

  @NonNull
  public final ImageView ivLocation;

  @NonNull
  public final ImageView ivShare;

  /**
   * Plain View, so type-specific calls on it need a cast.
   */
  @NonNull
  public final View layoutImpactAlertMap;

  /**
   * Nested binding for the included title, built by CommonTitleBinding.bind inside bind.
   */
  @NonNull
  public final CommonTitleBinding layoutTitle;

  /**
   * The map widget as found in the tree; this class does not create, size or start it.
   */
  @NonNull
  public final MapView mvMapFragment;

  @NonNull
  public final TextView tvImpactAlertAddress;

  @NonNull
  public final TextView tvImpactAlertTime;

  @NonNull
  public final TextView tvImpactAlertTimeLabel;

  @NonNull
  public final TextView tvImpactAlertUploading;

  @NonNull
  public final View viewImpactAlertMapGuideline;

  /**
   * Private, so every instance comes from bind after all thirteen lookups succeeded.
   */
  private ActivityImpactAlertMapBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TouchInterceptFrameLayout flMapViewContainer, @NonNull ImageView ivIconMap,
      @NonNull ImageView ivIconType, @NonNull ImageView ivLocation, @NonNull ImageView ivShare,
      @NonNull View layoutImpactAlertMap, @NonNull CommonTitleBinding layoutTitle,
      @NonNull MapView mvMapFragment, @NonNull TextView tvImpactAlertAddress,
      @NonNull TextView tvImpactAlertTime, @NonNull TextView tvImpactAlertTimeLabel,
      @NonNull TextView tvImpactAlertUploading, @NonNull View viewImpactAlertMapGuideline) {
    this.rootLayout = rootLayout;
    this.flMapViewContainer = flMapViewContainer;
    this.ivIconMap = ivIconMap;
    this.ivIconType = ivIconType;
    this.ivLocation = ivLocation;
    this.ivShare = ivShare;
    this.layoutImpactAlertMap = layoutImpactAlertMap;
    this.layoutTitle = layoutTitle;
    this.mvMapFragment = mvMapFragment;
    this.tvImpactAlertAddress = tvImpactAlertAddress;
    this.tvImpactAlertTime = tvImpactAlertTime;
    this.tvImpactAlertTimeLabel = tvImpactAlertTimeLabel;
    this.tvImpactAlertUploading = tvImpactAlertUploading;
    this.viewImpactAlertMapGuideline = viewImpactAlertMapGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityImpactAlertMapBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImpactAlertMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it afterwards when asked, so the returned root is
    // this layout's own top view.
    View root = inflater.inflate(R.layout.activity_impact_alert_map, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView itself must be a ConstraintLayout for the final cast; the lookups search only the
   * views below it.
   */
  @NonNull
  public static ActivityImpactAlertMapBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is updated before each lookup so a break leaves it on the failing view; e.g. with the
      // map view absent, id is R.id.mv_map_fragment once the seven lookups before it have passed.
      id = R.id.fl_map_view_container;
      TouchInterceptFrameLayout flMapViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMapViewContainer == null) {
        break missingId;
      }

      id = R.id.iv_icon_map;
      ImageView ivIconMap = ViewBindings.findChildViewById(rootView, id);
      if (ivIconMap == null) {
        break missingId;
      }

      id = R.id.iv_icon_type;
      ImageView ivIconType = ViewBindings.findChildViewById(rootView, id);
      if (ivIconType == null) {
        break missingId;
      }

      id = R.id.iv_location;
      ImageView ivLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivLocation == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.layout_impact_alert_map;
      View layoutImpactAlertMap = ViewBindings.findChildViewById(rootView, id);
      if (layoutImpactAlertMap == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Only reached once layout_title exists; failures inside CommonTitleBinding.bind are not
      // caught and leave this method directly instead of via the missingId path.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.mv_map_fragment;
      MapView mvMapFragment = ViewBindings.findChildViewById(rootView, id);
      if (mvMapFragment == null) {
        break missingId;
      }

      id = R.id.tv_impact_alert_address;
      TextView tvImpactAlertAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvImpactAlertAddress == null) {
        break missingId;
      }

      id = R.id.tv_impact_alert_time;
      TextView tvImpactAlertTime = ViewBindings.findChildViewById(rootView, id);
      if (tvImpactAlertTime == null) {
        break missingId;
      }

      id = R.id.tv_impact_alert_time_label;
      TextView tvImpactAlertTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvImpactAlertTimeLabel == null) {
        break missingId;
      }

      id = R.id.tv_impact_alert_uploading;
      TextView tvImpactAlertUploading = ViewBindings.findChildViewById(rootView, id);
      if (tvImpactAlertUploading == null) {
        break missingId;
      }

      id = R.id.view_impact_alert_map_guideline;
      View viewImpactAlertMapGuideline = ViewBindings.findChildViewById(rootView, id);
      if (viewImpactAlertMapGuideline == null) {
        break missingId;
      }

      // Several neighbouring parameters share a type (four ImageViews, then four TextViews), so
      // this argument order must follow the constructor exactly or views would be swapped
      // silently.
      return new ActivityImpactAlertMapBinding((ConstraintLayout) rootView, flMapViewContainer,
          ivIconMap, ivIconType, ivLocation, ivShare, layoutImpactAlertMap, binding_layoutTitle,
          mvMapFragment, tvImpactAlertAddress, tvImpactAlertTime, tvImpactAlertTimeLabel,
          tvImpactAlertUploading, viewImpactAlertMapGuideline);
    }
    // getResourceName turns the failing id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
