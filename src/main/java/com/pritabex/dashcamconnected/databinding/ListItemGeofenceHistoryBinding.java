/*
 * Declares the abstract data-binding contract for one geofence history row: four view references,
 * the bound GeofenceHistoryItem, and static factories tied to the list_item_geofence_history
 * layout. Every factory ends in ViewDataBinding.inflateInternal or the inherited bind, which build
 * the binding registered for that layout, so each result is cast back to this type. A subclass
 * supplies setItem and the logic that writes the item into the views. This class only keeps mItem
 * so that getItem can return it.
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
import com.pritabex.dashcamconnected.presentation.alert.GeofenceHistoryItem;

public abstract class ListItemGeofenceHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCheckboxGeofenceHistory;

  @NonNull
  public final ImageView ivGeofenceHistoryType;

  @NonNull
  public final TextView tvGeofenceHistoryMessage;

  @NonNull
  public final TextView tvGeofenceHistoryTime;

  /**
   * Holds the item last handed to setItem. It stays null until an implementation assigns it, so
   * getItem may return null.
   */
  @Bindable
  protected GeofenceHistoryItem mItem;

  protected ListItemGeofenceHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCheckboxGeofenceHistory, ImageView ivGeofenceHistoryType,
      TextView tvGeofenceHistoryMessage, TextView tvGeofenceHistoryTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCheckboxGeofenceHistory = ivCheckboxGeofenceHistory;
    this.ivGeofenceHistoryType = ivGeofenceHistoryType;
    this.tvGeofenceHistoryMessage = tvGeofenceHistoryMessage;
    this.tvGeofenceHistoryTime = tvGeofenceHistoryTime;
  }

  /**
   * The implementation stores the item, marks it dirty and requests a rebind. The views change on
   * the next binding pass, not during this call.
   */
  public abstract void setItem(@Nullable GeofenceHistoryItem item);

  @Nullable
  public GeofenceHistoryItem getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemGeofenceHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the process-wide default binding component, so this behaves like the four-argument
    // overload with that component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemGeofenceHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated row is added to root. The cast relies on this layout
    // resolving to a subclass of this type.
    return (ListItemGeofenceHistoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_geofence_history, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemGeofenceHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemGeofenceHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attach set to false gives a detached row whose layout params are not
    // resolved against any container.
    return (ListItemGeofenceHistoryBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_item_geofence_history, null, false, component);
  }

  public static ListItemGeofenceHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemGeofenceHistoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Expects a view already inflated from list_item_geofence_history, because the cast depends on
    // that layout.
    return (ListItemGeofenceHistoryBinding)bind(component, view, R.layout.list_item_geofence_history);
  }
}
