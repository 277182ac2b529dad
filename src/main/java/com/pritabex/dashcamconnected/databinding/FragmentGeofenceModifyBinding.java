/*
 * Declares the data binding type for fragment_geofence_modify. It exposes the back icon and the
 * binding of the included zone editor as final fields, set once by the constructor. Its static
 * factories either inflate a new view tree or bind to an existing one. Every overload ends in
 * inflateInternal or ViewDataBinding.bind with this layout id, and the short forms pass
 * DataBindingUtil's default component.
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
 * Data binding class for R.layout.fragment_geofence_modify; instances come from the inflate and bind factories.
 */
public abstract class FragmentGeofenceModifyBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivGeofenceModifyBack;

  /**
   * The editor has a binding of its own, so its views are reached through this field rather than
   * on this class.
   */
  @NonNull
  public final IncludeGeofenceZoneEditorBinding layoutGeofenceZoneEditor;

  /**
   * Subclasses pass the views they found; the local field count tells the base class how many
   * observables to track.
   */
  protected FragmentGeofenceModifyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivGeofenceModifyBack, IncludeGeofenceZoneEditorBinding layoutGeofenceZoneEditor) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivGeofenceModifyBack = ivGeofenceModifyBack;
    this.layoutGeofenceZoneEditor = layoutGeofenceZoneEditor;
  }

  @NonNull
  public static FragmentGeofenceModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGeofenceModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGeofenceModifyBinding>inflateInternal(inflater, R.layout.fragment_geofence_modify, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGeofenceModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGeofenceModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // There is no parent and no attaching, so the caller must add the returned root to a view
    // itself.
    return ViewDataBinding.<FragmentGeofenceModifyBinding>inflateInternal(inflater, R.layout.fragment_geofence_modify, null, false, component);
  }

  public static FragmentGeofenceModifyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGeofenceModifyBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the mapper which binding to build for this view before the cast.
    return (FragmentGeofenceModifyBinding)bind(component, view, R.layout.fragment_geofence_modify);
  }
}
