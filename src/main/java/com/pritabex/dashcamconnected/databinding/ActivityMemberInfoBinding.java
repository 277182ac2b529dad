/*
 * Holds typed references to the nineteen required children of the activity_member_info layout, one
 * of them the binding of an included title layout, under a ConstraintLayout root. inflate builds
 * the tree and passes it to bind, which resolves each id in a fixed order, stops at the first one
 * absent and throws with that id's resource name. Otherwise bind calls the private constructor, so
 * an instance never exists with a missing view. The public fields are final and set once, so
 * callers read the same view objects for the binding's whole life.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivityMemberInfoBinding implements ViewBinding {
  /**
   * Not public; getRoot is the only accessor and returns the same view bind received.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout, so the lookup under cl_bottom_bg needs a view of that class or it
   * throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout clBottomBg;

  @NonNull
  public final ConstraintLayout clInfoBg;

  @NonNull
  public final ConstraintLayout clPlanBg;

  @NonNull
  public final ImageView ivBetaService;

  @NonNull
  public final ImageView ivSnsType;

  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final ProgressBar pbProgressBarFms;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvLoginInfo;

  @NonNull
  public final TextView tvLogout;

  @NonNull
  public final TextView tvPlanCode;

  /**
   * Declared as AppCompatTextView rather than TextView, so the lookup for tv_plan_info accepts
   * only that class or a subclass of it.
   */
  @NonNull
  public final AppCompatTextView tvPlanInfo;

  @NonNull
  public final TextView tvPurchasePlan;

  @NonNull
  public final TextView tvRemainDate;

  @NonNull
  public final TextView tvServiceDate;

  @NonNull
  public final TextView tvSnsType;

  @NonNull
  public final TextView tvWithdrawal;

  /**
   * Plain View, so a view of any type under view_divider is accepted; only its absence makes bind
   * fail.
   */
  @NonNull
  public final View viewDivider;

  @NonNull
  public final View viewGuide;

  /**
   * Private, so bind is the only caller and every argument has already passed a null check.
   */
  private ActivityMemberInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottomBg, @NonNull ConstraintLayout clInfoBg,
      @NonNull ConstraintLayout clPlanBg, @NonNull ImageView ivBetaService,
      @NonNull ImageView ivSnsType, @NonNull CommonTitleBinding layoutTitle,
      @NonNull ProgressBar pbProgressBarFms, @NonNull TextView tvEmail,
      @NonNull TextView tvLoginInfo, @NonNull TextView tvLogout, @NonNull TextView tvPlanCode,
      @NonNull AppCompatTextView tvPlanInfo, @NonNull TextView tvPurchasePlan,
      @NonNull TextView tvRemainDate, @NonNull TextView tvServiceDate, @NonNull TextView tvSnsType,
      @NonNull TextView tvWithdrawal, @NonNull View viewDivider, @NonNull View viewGuide) {
    this.rootView = rootView;
    this.clBottomBg = clBottomBg;
    this.clInfoBg = clInfoBg;
    this.clPlanBg = clPlanBg;
    this.ivBetaService = ivBetaService;
    this.ivSnsType = ivSnsType;
    this.layoutTitle = layoutTitle;
    this.pbProgressBarFms = pbProgressBarFms;
    this.tvEmail = tvEmail;
    this.tvLoginInfo = tvLoginInfo;
    this.tvLogout = tvLogout;
    this.tvPlanCode = tvPlanCode;
    this.tvPlanInfo = tvPlanInfo;
    this.tvPurchasePlan = tvPurchasePlan;
    this.tvRemainDate = tvRemainDate;
    this.tvServiceDate = tvServiceDate;
    this.tvSnsType = tvSnsType;
    this.tvWithdrawal = tvWithdrawal;
    this.viewDivider = viewDivider;
    this.viewGuide = viewGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the parent only lends layout params, and the
    // addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_member_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after attaching, so a failed bind can leave the root inside the parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMemberInfoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id set.
    int id;
    // Every lookup in the block assigns id first, so after a break it names the view that was not
    // found.
    missingId: {
      id = R.id.cl_bottom_bg;
      ConstraintLayout clBottomBg = ViewBindings.findChildViewById(rootView, id);
      if (clBottomBg == null) {
        break missingId;
      }

      id = R.id.cl_info_bg;
      ConstraintLayout clInfoBg = ViewBindings.findChildViewById(rootView, id);
      if (clInfoBg == null) {
        break missingId;
      }

      id = R.id.cl_plan_bg;
      ConstraintLayout clPlanBg = ViewBindings.findChildViewById(rootView, id);
      if (clPlanBg == null) {
        break missingId;
      }

      id = R.id.iv_beta_service;
      ImageView ivBetaService = ViewBindings.findChildViewById(rootView, id);
      if (ivBetaService == null) {
        break missingId;
      }

      id = R.id.iv_sns_type;
      ImageView ivSnsType = ViewBindings.findChildViewById(rootView, id);
      if (ivSnsType == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Binding the title right away means a view missing inside it throws from
      // CommonTitleBinding.bind before pb_progress_bar_fms and the later ids are tried.
      CommonTitleBinding bindingLayoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.pb_progress_bar_fms;
      ProgressBar pbProgressBarFms = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressBarFms == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_login_info;
      TextView tvLoginInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvLoginInfo == null) {
        break missingId;
      }

      id = R.id.tv_logout;
      TextView tvLogout = ViewBindings.findChildViewById(rootView, id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tv_plan_code;
      TextView tvPlanCode = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanCode == null) {
        break missingId;
      }

      id = R.id.tv_plan_info;
      // The expected class comes from the variable's type, so a plain TextView under tv_plan_info
      // throws ClassCastException here and never reaches the null check.
      AppCompatTextView tvPlanInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanInfo == null) {
        break missingId;
      }

      id = R.id.tv_purchase_plan;
      TextView tvPurchasePlan = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchasePlan == null) {
        break missingId;
      }

      id = R.id.tv_remain_date;
      TextView tvRemainDate = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainDate == null) {
        break missingId;
      }

      id = R.id.tv_service_date;
      TextView tvServiceDate = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceDate == null) {
        break missingId;
      }

      id = R.id.tv_sns_type;
      TextView tvSnsType = ViewBindings.findChildViewById(rootView, id);
      if (tvSnsType == null) {
        break missingId;
      }

      id = R.id.tv_withdrawal;
      TextView tvWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawal == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.view_guide;
      View viewGuide = ViewBindings.findChildViewById(rootView, id);
      if (viewGuide == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups return non-null; the root cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityMemberInfoBinding((ConstraintLayout) rootView, clBottomBg, clInfoBg,
          clPlanBg, ivBetaService, ivSnsType, bindingLayoutTitle, pbProgressBarFms, tvEmail,
          tvLoginInfo, tvLogout, tvPlanCode, tvPlanInfo, tvPurchasePlan, tvRemainDate, tvServiceDate,
          tvSnsType, tvWithdrawal, viewDivider, viewGuide);
    }
    // If tv_logout is absent, the nine lookups before it succeed, id stays at R.id.tv_logout, and
    // the message is "Missing required view with ID: " followed by a package:type/entry name
    // ending in id/tv_logout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
