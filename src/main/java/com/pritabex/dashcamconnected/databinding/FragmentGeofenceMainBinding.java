/*
 * Declares the typed view fields of the fragment_geofence_main layout on top of ViewDataBinding.
 * The class is abstract, so instances come from the data-binding runtime rather than a constructor
 * call here. Every inflate and bind overload funnels into ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout's id. DataBindingUtil's default component is used unless
 * one is passed. The views include a title header held as a CommonTitleBinding, a RecyclerView
 * list, an empty-state group, a help popup and a register button.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.pritabex.dashcamconnected.R;

public abstract class FragmentGeofenceMainBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clGeofenceHelpPopup;

  @NonNull
  public final ConstraintLayout clGeofenceRegisterBtn;

  /**
   * A ConstraintLayout Group applies its visibility to every view it references, so one call can
   * show or hide all of those views together.
   */
  @NonNull
  public final Group groupGeofenceZoneEmpty;

  @NonNull
  public final ImageView ivGeofenceZoneEmpty;

  /**
   * Header exposed as a CommonTitleBinding, so its buttons and text are reached as fields of that
   * nested object.
   */
  @NonNull
  public final CommonTitleBinding layoutGeofenceTitle;

  @NonNull
  public final RecyclerView rvGeofenceZoneList;

  @NonNull
  public final AppCompatTextView tvGeofenceHelpInfo;

  @NonNull
  public final TextView tvGeofenceHelpOval1;

  @NonNull
  public final TextView tvGeofenceHelpOval2;

  @NonNull
  public final TextView tvGeofenceHelpOval3;

  @NonNull
  public final TextView tvGeofenceHelpText1;

  @NonNull
  public final TextView tvGeofenceHelpText2;

  @NonNull
  public final TextView tvGeofenceHelpText3;

  @NonNull
  public final TextView tvGeofenceRegisterBtn;

  @NonNull
  public final TextView tvGeofenceZoneEmpty;

  /**
   * Protected, so a subclass supplies the views it found. _localFieldCount goes unchanged to
   * ViewDataBinding, which sizes its per-field observer storage from it.
   */
  protected FragmentGeofenceMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout clGeofenceHelpPopup, ConstraintLayout clGeofenceRegisterBtn,
      Group groupGeofenceZoneEmpty, ImageView ivGeofenceZoneEmpty,
      CommonTitleBinding layoutGeofenceTitle, RecyclerView rvGeofenceZoneList,
      AppCompatTextView tvGeofenceHelpInfo, TextView tvGeofenceHelpOval1,
      TextView tvGeofenceHelpOval2, TextView tvGeofenceHelpOval3, TextView tvGeofenceHelpText1,
      TextView tvGeofenceHelpText2, TextView tvGeofenceHelpText3, TextView tvGeofenceRegisterBtn,
      TextView tvGeofenceZoneEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clGeofenceHelpPopup = clGeofenceHelpPopup;
    this.clGeofenceRegisterBtn = clGeofenceRegisterBtn;
    this.groupGeofenceZoneEmpty = groupGeofenceZoneEmpty;
    this.ivGeofenceZoneEmpty = ivGeofenceZoneEmpty;
    this.layoutGeofenceTitle = layoutGeofenceTitle;
    this.rvGeofenceZoneList = rvGeofenceZoneList;
    this.tvGeofenceHelpInfo = tvGeofenceHelpInfo;
    this.tvGeofenceHelpOval1 = tvGeofenceHelpOval1;
    this.tvGeofenceHelpOval2 = tvGeofenceHelpOval2;
    this.tvGeofenceHelpOval3 = tvGeofenceHelpOval3;
    this.tvGeofenceHelpText1 = tvGeofenceHelpText1;
    this.tvGeofenceHelpText2 = tvGeofenceHelpText2;
    this.tvGeofenceHelpText3 = tvGeofenceHelpText3;
    this.tvGeofenceRegisterBtn = tvGeofenceRegisterBtn;
    this.tvGeofenceZoneEmpty = tvGeofenceZoneEmpty;
  }

  @NonNull
  public static FragmentGeofenceMainBinding inflate(@NonNull LayoutInflater inflater) {
    // The default component is whatever DataBindingUtil.setDefaultComponent last set, which may be
    // null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentGeofenceMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGeofenceMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and asks the data-binding mapper for its binding, so the
    // object returned is a subclass of this abstract type.
    return ViewDataBinding.<FragmentGeofenceMainBinding>inflateInternal(inflater, R.layout.fragment_geofence_main, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentGeofenceMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentGeofenceMainBinding>inflateInternal(inflater, R.layout.fragment_geofence_main, null, false, component);
  }

  /**
   * Same as bind(view, component) with the default component.
   */
  public static FragmentGeofenceMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGeofenceMainBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the data-binding mapper which binding to create for the view; the result
    // comes back as ViewDataBinding and is cast to this type.
    return (FragmentGeofenceMainBinding)bind(component, view, R.layout.fragment_geofence_main);
  }
}
