/*
 * Declares the abstract binding for a geofence zone row: five view references, three bindable
 * values, and static factories tied to list_item_geofence_zone. The bindable values are an address
 * string, a GeofenceZone and a listener from GeofenceZoneAdapter. The factories and bind go
 * through ViewDataBinding, which builds the binding for that layout, so each result is cast to
 * this type. Subclasses implement the three setters. The getters here return the stored fields,
 * which are null until set.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pritabex.dashcamconnected.R;
import com.pritabex.dashcamconnected.model.GeofenceZone;
import com.pritabex.dashcamconnected.presentation.geofence.GeofenceZoneAdapter;

public abstract class ListItemGeofenceZoneBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivZoneDelete;

  @NonNull
  public final ImageView ivZonePin;

  @NonNull
  public final TextView tvZoneLocation;

  @NonNull
  public final TextView tvZoneName;

  @NonNull
  public final TextView tvZoneRadius;

  /**
   * The address is supplied as its own value rather than read from the zone.
   */
  @Bindable
  protected String mAddress;

  /**
   * Receives the row's click and delete events. While it is null, the concrete binding ignores
   * taps.
   */
  @Bindable
  protected GeofenceZoneAdapter.GeofenceZoneListener mListener;

  /**
   * The zone whose name and radius fill the row. It is also the value handed to the listener when
   * the row is tapped.
   */
  @Bindable
  protected GeofenceZone mZone;

  protected ListItemGeofenceZoneBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivZoneDelete, ImageView ivZonePin, TextView tvZoneLocation, TextView tvZoneName,
      TextView tvZoneRadius) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivZoneDelete = ivZoneDelete;
    this.ivZonePin = ivZonePin;
    this.tvZoneLocation = tvZoneLocation;
    this.tvZoneName = tvZoneName;
    this.tvZoneRadius = tvZoneRadius;
  }

  /**
   * Each setter records its value and requests a rebind. The views update on the next binding
   * pass, not inside the call.
   */
  public abstract void setAddress(@Nullable String address);

  public abstract void setListener(@Nullable GeofenceZoneAdapter.GeofenceZoneListener listener);

  public abstract void setZone(@Nullable GeofenceZone zone);

  @Nullable
  public String getAddress() {
    return mAddress;
  }

  @Nullable
  public GeofenceZoneAdapter.GeofenceZoneListener getListener() {
    return mListener;
  }

  @Nullable
  public GeofenceZone getZone() {
    return mZone;
  }

  @NonNull
  public static ListItemGeofenceZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemGeofenceZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on list_item_geofence_zone resolving to a subclass of this type.
    return (ListItemGeofenceZoneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_geofence_zone, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemGeofenceZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemGeofenceZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the row is detached and no container layout params are applied.
    return (ListItemGeofenceZoneBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_geofence_zone, null, false, component);
  }

  public static ListItemGeofenceZoneBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemGeofenceZoneBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view inflated from list_item_geofence_zone.
    return (ListItemGeofenceZoneBinding)bind(component, view, R.layout.list_item_geofence_zone);
  }
}
