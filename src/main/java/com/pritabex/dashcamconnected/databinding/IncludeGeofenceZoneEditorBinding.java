/*
 * Binds the geofence zone editor layout, exposing a name field, a radius seek bar, four text views
 * and a plain divider view as fields. bind looks the seven children up in a fixed order and stops
 * at the first one it cannot find, reporting that id by resource name in a NullPointerException. A
 * returned binding therefore has every field non-null. If a layout edit drops or renames any of
 * these ids, the failure shows up at bind time rather than later, at first use.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class IncludeGeofenceZoneEditorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etGeofenceZoneName;

  @NonNull
  public final SeekBar sbGeofenceZoneRadius;

  @NonNull
  public final TextView tvGeofenceZoneCenter;

  @NonNull
  public final TextView tvGeofenceZoneRadiusLabel;

  @NonNull
  public final TextView tvGeofenceZoneRadiusValue;

  @NonNull
  public final TextView tvGeofenceZoneRegisterBtn;

  /**
   * Typed as plain View, but it is still a required lookup, so removing the divider from the
   * layout makes bind throw even though nothing else in this class uses it.
   */
  @NonNull
  public final View viewGeofenceEditDivider;

  private IncludeGeofenceZoneEditorBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etGeofenceZoneName, @NonNull SeekBar sbGeofenceZoneRadius,
      @NonNull TextView tvGeofenceZoneCenter, @NonNull TextView tvGeofenceZoneRadiusLabel,
      @NonNull TextView tvGeofenceZoneRadiusValue, @NonNull TextView tvGeofenceZoneRegisterBtn,
      @NonNull View viewGeofenceEditDivider) {
    this.rootView = rootView;
    this.etGeofenceZoneName = etGeofenceZoneName;
    this.sbGeofenceZoneRadius = sbGeofenceZoneRadius;
    this.tvGeofenceZoneCenter = tvGeofenceZoneCenter;
    this.tvGeofenceZoneRadiusLabel = tvGeofenceZoneRadiusLabel;
    this.tvGeofenceZoneRadiusValue = tvGeofenceZoneRadiusValue;
    this.tvGeofenceZoneRegisterBtn = tvGeofenceZoneRegisterBtn;
    this.viewGeofenceEditDivider = viewGeofenceEditDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeGeofenceZoneEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeGeofenceZoneEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_geofence_zone_editor, parent, false);
    // This needs a non-null parent when attachToParent is true. The root was inflated with parent
    // only to get its layout params, so attaching happens here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeGeofenceZoneEditorBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's id.
    int id;
    missingId: {
      id = R.id.et_geofence_zone_name;
      EditText etGeofenceZoneName = ViewBindings.findChildViewById(rootView, id);
      if (etGeofenceZoneName == null) {
        break missingId;
      }

      id = R.id.sb_geofence_zone_radius;
      SeekBar sbGeofenceZoneRadius = ViewBindings.findChildViewById(rootView, id);
      if (sbGeofenceZoneRadius == null) {
        break missingId;
      }

      id = R.id.tv_geofence_zone_center;
      TextView tvGeofenceZoneCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvGeofenceZoneCenter == null) {
        break missingId;
      }

      id = R.id.tv_geofence_zone_radius_label;
      TextView tvGeofenceZoneRadiusLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvGeofenceZoneRadiusLabel == null) {
        break missingId;
      }

      id = R.id.tv_geofence_zone_radius_value;
      TextView tvGeofenceZoneRadiusValue = ViewBindings.findChildViewById(rootView, id);
      if (tvGeofenceZoneRadiusValue == null) {
        break missingId;
      }

      id = R.id.tv_geofence_zone_register_btn;
      TextView tvGeofenceZoneRegisterBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvGeofenceZoneRegisterBtn == null) {
        break missingId;
      }

      id = R.id.view_geofence_edit_divider;
      View viewGeofenceEditDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewGeofenceEditDivider == null) {
        break missingId;
      }

      // Every lookup above succeeded. The root is cast to ConstraintLayout, which throws
      // ClassCastException if the layout's root is another type, and the views are passed in
      // declaration order.
      return new IncludeGeofenceZoneEditorBinding((ConstraintLayout) rootView, etGeofenceZoneName,
          sbGeofenceZoneRadius, tvGeofenceZoneCenter, tvGeofenceZoneRadiusLabel,
          tvGeofenceZoneRadiusValue, tvGeofenceZoneRegisterBtn, viewGeofenceEditDivider);
    }
    // id holds the first id whose lookup failed. For example, it is sb_geofence_zone_radius when
    // only the seek bar is missing, since the name field lookup ran and passed just before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
