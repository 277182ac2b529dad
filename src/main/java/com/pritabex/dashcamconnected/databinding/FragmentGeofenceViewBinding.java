/*
 * Data binding type for fragment_geofence_view, whose only exposed view is the back icon. The
 * inflate overloads create the views from the layout, and the bind overloads attach to a view
 * already inflated from it. The forms without a component take DataBindingUtil's default one, and
 * the deprecated forms accept any component object.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pritabex.dashcamconnected.R;

/**
 * Data binding class for R.layout.fragment_geofence_view; instances come from the inflate and bind factories.
 */
public abstract class FragmentGeofenceViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGeofenceViewBack;

  /**
   * The icon is set once here and is final afterwards.
   */
  protected FragmentGeofenceViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGeofenceViewBack) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGeofenceViewBack = ivGeofenceViewBack;
  }

  @NonNull
  public static FragmentGeofenceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGeofenceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGeofenceViewBinding>inflateInternal(inflater, R.layout.fragment_geofence_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGeofenceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGeofenceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller adds the root itself.
    return ViewDataBinding.<FragmentGeofenceViewBinding>inflateInternal(inflater, R.layout.fragment_geofence_view, null, false, component);
  }

  public static FragmentGeofenceViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGeofenceViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the mapper choose the binding class for this view before the cast.
    return (FragmentGeofenceViewBinding)bind(component, view, R.layout.fragment_geofence_view);
  }
}
