/*
 * Turns the activity_geofence layout into an object of typed view references. Either inflate
 * overload builds the view tree and passes its root to bind. bind finds seven required descendants
 * by id in a fixed order and hands them, with the root, to the private constructor. The first id
 * that cannot be found ends the search and becomes a NullPointerException carrying that resource's
 * name. The object holds only final references, and getRoot returns the top view for
 * setContentView or a parent.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;
import com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow.customview.TouchInterceptFrameLayout;

public final class ActivityGeofenceBinding implements ViewBinding {
  /**
   * Top view of the layout, kept private and reached through getRoot; bind casts the root it
   * receives to ConstraintLayout before storing it here.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ConstraintLayout clGeofenceZoneOverlay;

  @NonNull
  public final FragmentContainerView fcGeofenceFragmentContainer;

  @NonNull
  public final TouchInterceptFrameLayout flGeofenceMapContainer;

  @NonNull
  public final Guideline guidelineGeofenceMarkerAnchor;

  @NonNull
  public final ImageView ivGeofenceCurrentLocation;

  @NonNull
  public final ImageView ivGeofenceMarker;

  @NonNull
  public final View viewGeofenceRadius;

  /**
   * Private, so every instance comes from bind after all seven children were found non-null.
   */
  private ActivityGeofenceBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout clGeofenceZoneOverlay,
      @NonNull FragmentContainerView fcGeofenceFragmentContainer,
      @NonNull TouchInterceptFrameLayout flGeofenceMapContainer,
      @NonNull Guideline guidelineGeofenceMarkerAnchor,
      @NonNull ImageView ivGeofenceCurrentLocation, @NonNull ImageView ivGeofenceMarker,
      @NonNull View viewGeofenceRadius) {
    this.rootLayout = rootLayout;
    this.clGeofenceZoneOverlay = clGeofenceZoneOverlay;
    this.fcGeofenceFragmentContainer = fcGeofenceFragmentContainer;
    this.flGeofenceMapContainer = flGeofenceMapContainer;
    this.guidelineGeofenceMarkerAnchor = guidelineGeofenceMarkerAnchor;
    this.ivGeofenceCurrentLocation = ivGeofenceCurrentLocation;
    this.ivGeofenceMarker = ivGeofenceMarker;
    this.viewGeofenceRadius = viewGeofenceRadius;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityGeofenceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the inflater has no parent to build layout
    // params for the root from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeofenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and addView does it afterwards when asked, so the
    // returned view is the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_geofence, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups search the views below rootView, and the final cast requires rootView itself to be
   * a ConstraintLayout, otherwise a ClassCastException is thrown.
   */
  @NonNull
  public static ActivityGeofenceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is set before each lookup, so after a break it names the view that failed; if, say, the
      // first five lookups succeed and iv_geofence_marker is absent, id equals
      // R.id.iv_geofence_marker when the block is left.
      id = R.id.cl_geofence_zone_overlay;
      ConstraintLayout clGeofenceZoneOverlay = ViewBindings.findChildViewById(rootView, id);
      if (clGeofenceZoneOverlay == null) {
        break missingId;
      }

      id = R.id.fc_geofence_fragment_container;
      FragmentContainerView fcGeofenceFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fcGeofenceFragmentContainer == null) {
        break missingId;
      }

      id = R.id.fl_geofence_map_container;
      TouchInterceptFrameLayout flGeofenceMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (flGeofenceMapContainer == null) {
        break missingId;
      }

      id = R.id.guideline_geofence_marker_anchor;
      Guideline guidelineGeofenceMarkerAnchor = ViewBindings.findChildViewById(rootView, id);
      if (guidelineGeofenceMarkerAnchor == null) {
        break missingId;
      }

      id = R.id.iv_geofence_current_location;
      ImageView ivGeofenceCurrentLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivGeofenceCurrentLocation == null) {
        break missingId;
      }

      id = R.id.iv_geofence_marker;
      ImageView ivGeofenceMarker = ViewBindings.findChildViewById(rootView, id);
      if (ivGeofenceMarker == null) {
        break missingId;
      }

      id = R.id.view_geofence_radius;
      View viewGeofenceRadius = ViewBindings.findChildViewById(rootView, id);
      if (viewGeofenceRadius == null) {
        break missingId;
      }

      return new ActivityGeofenceBinding((ConstraintLayout) rootView, clGeofenceZoneOverlay,
          fcGeofenceFragmentContainer, flGeofenceMapContainer, guidelineGeofenceMarkerAnchor,
          ivGeofenceCurrentLocation, ivGeofenceMarker, viewGeofenceRadius);
    }
    // Only reached through a break; getResourceName turns the numeric id into its
    // package:type/entry name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
