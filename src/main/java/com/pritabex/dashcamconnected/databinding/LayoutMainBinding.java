/*
 * Gives typed, non-null access to the views of the layout_main resource. Callers either inflate
 * the layout with one of the inflate overloads or pass an already inflated root to bind. Both
 * paths end in bind, which looks up each required child by id, wraps the four nested layouts in
 * their own binding classes, and hands everything to the private constructor. An instance is
 * created only when every lookup succeeds, so each public field is set once and is never null. A
 * missing view makes bind throw instead of returning anything.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

/**
 * Holds only final references and has no setters, so a binding always reflects the view tree it
 * was built from.
 */
public final class LayoutMainBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot; bind fills it by casting the view it was
   * given to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the binding of the included banner layout, not the view itself, so that layout's
   * children are reached through this object.
   */
  @NonNull
  public final IncludeBannerBinding bannerMiddle;

  @NonNull
  public final ConstraintLayout clMainMydrive;

  @NonNull
  public final ConstraintLayout clMainWeather;

  @NonNull
  public final ConstraintLayout clMainWeatherTemp;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView iconMainWeather;

  @NonNull
  public final ImageView ivBlackboxOffBtn;

  @NonNull
  public final ImageView ivFmsConnect;

  @NonNull
  public final ImageView ivLiveBtn;

  /**
   * Typed as plain View, so any View subclass the layout uses for this id passes the assignment in
   * bind.
   */
  @NonNull
  public final View ivMainCarModeBottom;

  @NonNull
  public final ImageView ivMainCarStatus;

  @NonNull
  public final ImageView ivMainWeatherTemp;

  @NonNull
  public final ImageView layoutMainButton;

  @NonNull
  public final View layoutMainCarView;

  @NonNull
  public final LayoutMainDeviceNameBinding layoutMainDeviceName;

  @NonNull
  public final LayoutMainMydriveEmptyBinding layoutMainMydriveEmpty;

  @NonNull
  public final View layoutMainWeatherGuideline;

  @NonNull
  public final IncludeMainCarBottomPtimeBinding mainCarBottomPtime;

  @NonNull
  public final RecyclerView rvMainMydrive;

  @NonNull
  public final AppCompatTextView tvMainCarBattery;

  @NonNull
  public final TextView tvMainCarMode;

  @NonNull
  public final AppCompatTextView tvMainCarStatus;

  @NonNull
  public final TextView tvMainMydrive;

  @NonNull
  public final TextView tvMainWeatherAddress;

  @NonNull
  public final TextView tvMainWeatherComment;

  @NonNull
  public final TextView tvMainWeatherTemp;

  /**
   * Private so that instances come only from bind, which has already checked every argument; the
   * constructor just stores the references and checks nothing itself.
   */
  private LayoutMainBinding(@NonNull ConstraintLayout rootView, @NonNull IncludeBannerBinding bannerMiddle,
      @NonNull ConstraintLayout clMainMydrive, @NonNull ConstraintLayout clMainWeather,
      @NonNull ConstraintLayout clMainWeatherTemp, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull ImageView iconMainWeather,
      @NonNull ImageView ivBlackboxOffBtn, @NonNull ImageView ivFmsConnect,
      @NonNull ImageView ivLiveBtn, @NonNull View ivMainCarModeBottom,
      @NonNull ImageView ivMainCarStatus, @NonNull ImageView ivMainWeatherTemp,
      @NonNull ImageView layoutMainButton, @NonNull View layoutMainCarView,
      @NonNull LayoutMainDeviceNameBinding layoutMainDeviceName,
      @NonNull LayoutMainMydriveEmptyBinding layoutMainMydriveEmpty,
      @NonNull View layoutMainWeatherGuideline, @NonNull IncludeMainCarBottomPtimeBinding mainCarBottomPtime,
      @NonNull RecyclerView rvMainMydrive, @NonNull AppCompatTextView tvMainCarBattery,
      @NonNull TextView tvMainCarMode, @NonNull AppCompatTextView tvMainCarStatus,
      @NonNull TextView tvMainMydrive, @NonNull TextView tvMainWeatherAddress,
      @NonNull TextView tvMainWeatherComment, @NonNull TextView tvMainWeatherTemp) {
    this.rootView = rootView;
    this.bannerMiddle = bannerMiddle;
    this.clMainMydrive = clMainMydrive;
    this.clMainWeather = clMainWeather;
    this.clMainWeatherTemp = clMainWeatherTemp;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.iconMainWeather = iconMainWeather;
    this.ivBlackboxOffBtn = ivBlackboxOffBtn;
    this.ivFmsConnect = ivFmsConnect;
    this.ivLiveBtn = ivLiveBtn;
    this.ivMainCarModeBottom = ivMainCarModeBottom;
    this.ivMainCarStatus = ivMainCarStatus;
    this.ivMainWeatherTemp = ivMainWeatherTemp;
    this.layoutMainButton = layoutMainButton;
    this.layoutMainCarView = layoutMainCarView;
    this.layoutMainDeviceName = layoutMainDeviceName;
    this.layoutMainMydriveEmpty = layoutMainMydriveEmpty;
    this.layoutMainWeatherGuideline = layoutMainWeatherGuideline;
    this.mainCarBottomPtime = mainCarBottomPtime;
    this.rvMainMydrive = rvMainMydrive;
    this.tvMainCarBattery = tvMainCarBattery;
    this.tvMainCarMode = tvMainCarMode;
    this.tvMainCarStatus = tvMainCarStatus;
    this.tvMainMydrive = tvMainMydrive;
    this.tvMainWeatherAddress = tvMainWeatherAddress;
    this.tvMainWeatherComment = tvMainWeatherComment;
    this.tvMainWeatherTemp = tvMainWeatherTemp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Same object that was passed to bind, with the type narrowed from View to ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static LayoutMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the root from its XML
    // attributes, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false. The parent is passed only so the root's layout
    // params can be built for it, and inflate then returns the layout root rather than the parent,
    // which is what bind needs.
    View root = inflater.inflate(R.layout.layout_main, parent, false);
    // attachToParent true requires a non-null parent; with a null parent the addView call throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each lookup sets id before searching, so after a break id still names the view that was not
    // found. Checks run in field order: if guideline_right and tv_main_weather_temp are both
    // absent, the break at guideline_right comes first and the message names only that id.
    missingId: {
      id = R.id.banner_middle;
      // findChildViewById searches below rootView and returns null when no view has the id, which
      // is the only case that leaves the block early.
      View bannerMiddle = ViewBindings.findChildViewById(rootView, id);
      if (bannerMiddle == null) {
        break missingId;
      }
      // Wraps the found view in its own binding right after the null check, so the constructor
      // receives IncludeBannerBinding rather than the raw view.
      IncludeBannerBinding binding_bannerMiddle = IncludeBannerBinding.bind(bannerMiddle);

      id = R.id.cl_main_mydrive;
      // The generic result is cast to the declared type on assignment; if the layout uses another
      // class for this id, ClassCastException is thrown here rather than the missing-view error.
      ConstraintLayout clMainMydrive = ViewBindings.findChildViewById(rootView, id);
      if (clMainMydrive == null) {
        break missingId;
      }

      id = R.id.cl_main_weather;
      ConstraintLayout clMainWeather = ViewBindings.findChildViewById(rootView, id);
      if (clMainWeather == null) {
        break missingId;
      }

      id = R.id.cl_main_weather_temp;
      ConstraintLayout clMainWeatherTemp = ViewBindings.findChildViewById(rootView, id);
      if (clMainWeatherTemp == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.icon_main_weather;
      ImageView iconMainWeather = ViewBindings.findChildViewById(rootView, id);
      if (iconMainWeather == null) {
        break missingId;
      }

      id = R.id.iv_blackbox_off_btn;
      ImageView ivBlackboxOffBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivBlackboxOffBtn == null) {
        break missingId;
      }

      id = R.id.iv_fms_connect;
      ImageView ivFmsConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivFmsConnect == null) {
        break missingId;
      }

      id = R.id.iv_live_btn;
      ImageView ivLiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveBtn == null) {
        break missingId;
      }

      id = R.id.iv_main_car_mode_bottom;
      View ivMainCarModeBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivMainCarModeBottom == null) {
        break missingId;
      }

      id = R.id.iv_main_car_status;
      ImageView ivMainCarStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMainCarStatus == null) {
        break missingId;
      }

      id = R.id.iv_main_weather_temp;
      ImageView ivMainWeatherTemp = ViewBindings.findChildViewById(rootView, id);
      if (ivMainWeatherTemp == null) {
        break missingId;
      }

      id = R.id.layout_main_button;
      ImageView layoutMainButton = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainButton == null) {
        break missingId;
      }

      id = R.id.layout_main_car_view;
      View layoutMainCarView = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainCarView == null) {
        break missingId;
      }

      id = R.id.layout_main_device_name;
      View layoutMainDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainDeviceName == null) {
        break missingId;
      }
      // Same pattern as the banner: the constructor gets this binding in place of the local View.
      LayoutMainDeviceNameBinding binding_layoutMainDeviceName = LayoutMainDeviceNameBinding.bind(layoutMainDeviceName);

      id = R.id.layout_main_mydrive_empty;
      View layoutMainMydriveEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainMydriveEmpty == null) {
        break missingId;
      }
      LayoutMainMydriveEmptyBinding binding_layoutMainMydriveEmpty = LayoutMainMydriveEmptyBinding.bind(layoutMainMydriveEmpty);

      id = R.id.layout_main_weather_guideline;
      View layoutMainWeatherGuideline = ViewBindings.findChildViewById(rootView, id);
      if (layoutMainWeatherGuideline == null) {
        break missingId;
      }

      id = R.id.main_car_bottom_ptime;
      View mainCarBottomPtime = ViewBindings.findChildViewById(rootView, id);
      if (mainCarBottomPtime == null) {
        break missingId;
      }
      IncludeMainCarBottomPtimeBinding binding_mainCarBottomPtime = IncludeMainCarBottomPtimeBinding.bind(mainCarBottomPtime);

      id = R.id.rv_main_mydrive;
      RecyclerView rvMainMydrive = ViewBindings.findChildViewById(rootView, id);
      if (rvMainMydrive == null) {
        break missingId;
      }

      id = R.id.tv_main_car_battery;
      AppCompatTextView tvMainCarBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvMainCarBattery == null) {
        break missingId;
      }

      id = R.id.tv_main_car_mode;
      TextView tvMainCarMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMainCarMode == null) {
        break missingId;
      }

      id = R.id.tv_main_car_status;
      AppCompatTextView tvMainCarStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvMainCarStatus == null) {
        break missingId;
      }

      id = R.id.tv_main_mydrive;
      TextView tvMainMydrive = ViewBindings.findChildViewById(rootView, id);
      if (tvMainMydrive == null) {
        break missingId;
      }

      id = R.id.tv_main_weather_address;
      TextView tvMainWeatherAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvMainWeatherAddress == null) {
        break missingId;
      }

      id = R.id.tv_main_weather_comment;
      TextView tvMainWeatherComment = ViewBindings.findChildViewById(rootView, id);
      if (tvMainWeatherComment == null) {
        break missingId;
      }

      id = R.id.tv_main_weather_temp;
      TextView tvMainWeatherTemp = ViewBindings.findChildViewById(rootView, id);
      if (tvMainWeatherTemp == null) {
        break missingId;
      }

      // Reached only when every lookup has succeeded. The cast requires the layout root to be a
      // ConstraintLayout. Arguments must stay in constructor order, because many neighbouring
      // parameters share a type and a swap would still compile.
      return new LayoutMainBinding((ConstraintLayout) rootView, binding_bannerMiddle, clMainMydrive,
          clMainWeather, clMainWeatherTemp, guidelineLeft, guidelineRight, iconMainWeather,
          ivBlackboxOffBtn, ivFmsConnect, ivLiveBtn, ivMainCarModeBottom, ivMainCarStatus,
          ivMainWeatherTemp, layoutMainButton, layoutMainCarView, binding_layoutMainDeviceName,
          binding_layoutMainMydriveEmpty, layoutMainWeatherGuideline, binding_mainCarBottomPtime,
          rvMainMydrive, tvMainCarBattery, tvMainCarMode, tvMainCarStatus, tvMainMydrive,
          tvMainWeatherAddress, tvMainWeatherComment, tvMainWeatherTemp);
    }
    // Reached only through a break. getResourceName turns the int id into a readable name of the
    // form package:type/entry, so the message reads like Missing required view with ID:
    // package:id/rv_main_mydrive.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
