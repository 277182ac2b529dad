/*
 * Binds the join layout: a root ConstraintLayout with eleven required children (three text views,
 * three image views, four Guidelines and a LinearLayout), each held in a public final field. The
 * inflate overloads inflate layout_join and hand the root to bind, which resolves the children in
 * a fixed order and constructs the binding only when none is missing. Callers reach the views
 * through these fields and the root through getRoot.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class LayoutJoinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Held as a TextView, so only TextView methods are available on it without a cast.
   */
  @NonNull
  public final TextView btnRegister;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView ivJoinClose;

  @NonNull
  public final ImageView ivJoinGuideline;

  /**
   * guideline_* and join_guideline_* are separate ids, and bind requires all four Guidelines to
   * exist.
   */
  @NonNull
  public final Guideline joinGuidelineLeft;

  @NonNull
  public final Guideline joinGuidelineRight;

  @NonNull
  public final TextView joinTitle;

  @NonNull
  public final ImageView joinTitleLogo;

  @NonNull
  public final TextView joinTitleSub;

  @NonNull
  public final LinearLayout llRegisterTermsLayout;

  /**
   * Private; every argument has already been checked for null by bind.
   */
  private LayoutJoinBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnRegister,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull ImageView ivJoinClose, @NonNull ImageView ivJoinGuideline,
      @NonNull Guideline joinGuidelineLeft, @NonNull Guideline joinGuidelineRight,
      @NonNull TextView joinTitle, @NonNull ImageView joinTitleLogo,
      @NonNull TextView joinTitleSub, @NonNull LinearLayout llRegisterTermsLayout) {
    this.rootView = rootView;
    this.btnRegister = btnRegister;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivJoinClose = ivJoinClose;
    this.ivJoinGuideline = ivJoinGuideline;
    this.joinGuidelineLeft = joinGuidelineLeft;
    this.joinGuidelineRight = joinGuidelineRight;
    this.joinTitle = joinTitle;
    this.joinTitleLogo = joinTitleLogo;
    this.joinTitleSub = joinTitleSub;
    this.llRegisterTermsLayout = llRegisterTermsLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutJoinBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to create layout params from, so the root's layout_
    // attributes take effect only once some container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutJoinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build the root's layout params; attaching is left to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.layout_join, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which therefore needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutJoinBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    // The lookups run in declaration order and stop at the first null; if both guideline_right and
    // join_title were missing, only guideline_right would be reported.
    missingId: {
      id = R.id.btn_register;
      TextView btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      // The same guideline_left and guideline_right ids are looked up in
      // LayoutLoginDeviceRegisterBinding; each search covers only the views under its own root, so
      // the shared names do not clash.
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

      id = R.id.iv_join_close;
      ImageView ivJoinClose = ViewBindings.findChildViewById(rootView, id);
      if (ivJoinClose == null) {
        break missingId;
      }

      id = R.id.iv_join_guideline;
      ImageView ivJoinGuideline = ViewBindings.findChildViewById(rootView, id);
      if (ivJoinGuideline == null) {
        break missingId;
      }

      id = R.id.join_guideline_left;
      Guideline joinGuidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (joinGuidelineLeft == null) {
        break missingId;
      }

      id = R.id.join_guideline_right;
      Guideline joinGuidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (joinGuidelineRight == null) {
        break missingId;
      }

      id = R.id.join_title;
      TextView joinTitle = ViewBindings.findChildViewById(rootView, id);
      if (joinTitle == null) {
        break missingId;
      }

      id = R.id.join_title_logo;
      ImageView joinTitleLogo = ViewBindings.findChildViewById(rootView, id);
      if (joinTitleLogo == null) {
        break missingId;
      }

      id = R.id.join_title_sub;
      TextView joinTitleSub = ViewBindings.findChildViewById(rootView, id);
      if (joinTitleSub == null) {
        break missingId;
      }

      id = R.id.ll_register_terms_layout;
      LinearLayout llRegisterTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (llRegisterTermsLayout == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new LayoutJoinBinding((ConstraintLayout) rootView, btnRegister, guidelineLeft,
          guidelineRight, ivJoinClose, ivJoinGuideline, joinGuidelineLeft, joinGuidelineRight,
          joinTitle, joinTitleLogo, joinTitleSub, llRegisterTermsLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message reads
    // like ...:id/join_title rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
