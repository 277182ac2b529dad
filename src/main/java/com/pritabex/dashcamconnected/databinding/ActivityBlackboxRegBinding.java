/*
 * Binds the black-box registration screen, whose root holds a tab container, two tab labels, two
 * included content layouts and a title bar. bind looks up the six children in a fixed order,
 * building nested bindings for the three included layouts. It returns an instance only when all
 * are present, and otherwise throws NullPointerException naming the first missing id.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivityBlackboxRegBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRegTab;

  /**
   * layoutRegCtn, layoutRegWifi and layoutTitle each hold the binding of an included layout,
   * reaching that layout's own children through one more field step.
   */
  @NonNull
  public final IncludeBlackboxRegCtnBinding layoutRegCtn;

  @NonNull
  public final IncludeRegisterWifiDashcamBinding layoutRegWifi;

  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final TextView tvRegCtn;

  @NonNull
  public final TextView tvRegWifi;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private ActivityBlackboxRegBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRegTab, @NonNull IncludeBlackboxRegCtnBinding layoutRegCtn,
      @NonNull IncludeRegisterWifiDashcamBinding layoutRegWifi,
      @NonNull CommonTitleBinding layoutTitle, @NonNull TextView tvRegCtn,
      @NonNull TextView tvRegWifi) {
    this.rootView = rootView;
    this.clRegTab = clRegTab;
    this.layoutRegCtn = layoutRegCtn;
    this.layoutRegWifi = layoutRegWifi;
    this.layoutTitle = layoutTitle;
    this.tvRegCtn = tvRegCtn;
    this.tvRegWifi = tvRegWifi;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlackboxRegBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlackboxRegBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; the attach flag is honoured by addView after inflation.
    View root = inflater.inflate(R.layout.activity_blackbox_reg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlackboxRegBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The order of lookups decides which id a failure reports: if both the tab container and a tab
    // label are absent, the message names cl_reg_tab.
    missingId: {
      id = R.id.cl_reg_tab;
      ConstraintLayout clRegTab = ViewBindings.findChildViewById(rootView, id);
      if (clRegTab == null) {
        break missingId;
      }

      id = R.id.layout_reg_ctn;
      View layoutRegCtn = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegCtn == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so a missing child inside the included
      // layout throws from there even when later ids here are also missing.
      IncludeBlackboxRegCtnBinding binding_layoutRegCtn = IncludeBlackboxRegCtnBinding.bind(layoutRegCtn);

      id = R.id.layout_reg_wifi;
      View layoutRegWifi = ViewBindings.findChildViewById(rootView, id);
      if (layoutRegWifi == null) {
        break missingId;
      }
      IncludeRegisterWifiDashcamBinding binding_layoutRegWifi = IncludeRegisterWifiDashcamBinding.bind(layoutRegWifi);

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.tv_reg_ctn;
      TextView tvRegCtn = ViewBindings.findChildViewById(rootView, id);
      if (tvRegCtn == null) {
        break missingId;
      }

      id = R.id.tv_reg_wifi;
      TextView tvRegWifi = ViewBindings.findChildViewById(rootView, id);
      if (tvRegWifi == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all children are found; a root of another
      // type throws ClassCastException instead of the missing-view error.
      return new ActivityBlackboxRegBinding((ConstraintLayout) rootView, clRegTab,
          binding_layoutRegCtn, binding_layoutRegWifi, binding_layoutTitle, tvRegCtn, tvRegWifi);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
