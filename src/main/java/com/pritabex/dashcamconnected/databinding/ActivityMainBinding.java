/*
 * Wraps the view tree of the activity_main layout in an object holding typed references to seven
 * required children: three plain views and four bindings for included layouts. Both inflate
 * overloads end in bind, the only caller of the private constructor, so every instance has all its
 * references resolved. bind looks the ids up in a fixed order and throws at the first absent one,
 * and the stored references never change afterwards.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivityMainBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is the very view passed to bind, cast there to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Stored as the included layout's own binding, so the banner's inner views are reached through
   * its fields and were already checked when bind ran.
   */
  @NonNull
  public final IncludeBannerBinding bannerTop;

  @NonNull
  public final LayoutLoginDeviceRegisterBinding layoutLoginDeviceRegister;

  @NonNull
  public final LayoutMainBinding layoutMain;

  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final View vRemoteControlBgTop;

  @NonNull
  public final View vRemoteControlBgTopBanner;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull IncludeBannerBinding bannerTop,
      @NonNull LayoutLoginDeviceRegisterBinding layoutLoginDeviceRegister,
      @NonNull LayoutMainBinding layoutMain, @NonNull CommonTitleBinding layoutTitle,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull View vRemoteControlBgTop,
      @NonNull View vRemoteControlBgTopBanner) {
    this.rootView = rootView;
    this.bannerTop = bannerTop;
    this.layoutLoginDeviceRegister = layoutLoginDeviceRegister;
    this.layoutMain = layoutMain;
    this.layoutTitle = layoutTitle;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.vRemoteControlBgTop = vRemoteControlBgTop;
    this.vRemoteControlBgTopBanner = vRemoteControlBgTopBanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent and no attach, the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always off here and done by hand below, so the parent only supplies layout params;
    // when attachToParent is true the parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if an id is missing the root can already sit inside the
    // parent when the exception leaves.
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id set.
    int id;
    missingId: {
      id = R.id.banner_top;
      View bannerTop = ViewBindings.findChildViewById(rootView, id);
      if (bannerTop == null) {
        break missingId;
      }
      // The included layout is bound at once, so a view missing inside the banner throws from
      // IncludeBannerBinding.bind before any later id here is looked up.
      IncludeBannerBinding bindingBannerTop = IncludeBannerBinding.bind(bannerTop);

      id = R.id.layout_login_device_register;
      View layoutLoginDeviceRegister = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoginDeviceRegister == null) {
        break missingId;
      }
      LayoutLoginDeviceRegisterBinding bindingLayoutLoginDeviceRegister = LayoutLoginDeviceRegisterBinding.bind(layoutLoginDeviceRegister);

      id = R.id.layout_main;
      View layoutMain = ViewBindings.findChildViewById(rootView, id);
      if (layoutMain == null) {
        break missingId;
      }
      LayoutMainBinding bindingLayoutMain = LayoutMainBinding.bind(layoutMain);

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      CommonTitleBinding bindingLayoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.swipe_refresh_layout;
      // The view type is inferred from the variable, so a view under this id that is not a
      // SwipeRefreshLayout throws ClassCastException instead of reaching the null check.
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.v_remote_control_bg_top;
      View vRemoteControlBgTop = ViewBindings.findChildViewById(rootView, id);
      if (vRemoteControlBgTop == null) {
        break missingId;
      }

      id = R.id.v_remote_control_bg_top_banner;
      View vRemoteControlBgTopBanner = ViewBindings.findChildViewById(rootView, id);
      if (vRemoteControlBgTopBanner == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; the cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityMainBinding((ConstraintLayout) rootView, bindingBannerTop,
          bindingLayoutLoginDeviceRegister, bindingLayoutMain, bindingLayoutTitle,
          swipeRefreshLayout, vRemoteControlBgTop, vRemoteControlBgTopBanner);
    }
    // id still holds the id that failed: with layout_main absent, banner_top and
    // layout_login_device_register resolve, id stays at R.id.layout_main, and getResourceName
    // gives a package:type/entry name ending in id/layout_main for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
