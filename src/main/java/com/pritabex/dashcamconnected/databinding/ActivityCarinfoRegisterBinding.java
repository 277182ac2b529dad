/*
 * Binds the car-information registration screen: a car-number input, left and right guidelines,
 * close and logo images, a terms row, five text views and a plain view. inflate creates the layout
 * and passes its root to bind, which checks the twelve children in declaration order and builds
 * the instance through the private constructor. Callers then read the fields directly, for example
 * taking the entered number from etCarNumberRegister.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class ActivityCarinfoRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etCarNumberRegister;

  /**
   * Guidelines are ConstraintLayout helpers that position other children but draw nothing; both
   * must still be present for bind to succeed.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView ivCarinfoRegisterClose;

  @NonNull
  public final ImageView ivCarinfoRegisterLogo;

  @NonNull
  public final LinearLayout llRegisterTermsLayout;

  @NonNull
  public final TextView tvCarinfoRegister;

  @NonNull
  public final TextView tvCarinfoRegisterConfirm;

  @NonNull
  public final TextView tvCarinfoRegisterText;

  @NonNull
  public final TextView tvCarinfoRegisterTextExplain;

  @NonNull
  public final TextView tvCarinfoRegisterTitle;

  /**
   * Held as a plain View, so any view type under this id is accepted.
   */
  @NonNull
  public final View vAgreementGuideline;

  /**
   * Takes twelve child references plus the root; all are assigned once and never change, since
   * every field is final.
   */
  private ActivityCarinfoRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etCarNumberRegister, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull ImageView ivCarinfoRegisterClose,
      @NonNull ImageView ivCarinfoRegisterLogo, @NonNull LinearLayout llRegisterTermsLayout,
      @NonNull TextView tvCarinfoRegister, @NonNull TextView tvCarinfoRegisterConfirm,
      @NonNull TextView tvCarinfoRegisterText, @NonNull TextView tvCarinfoRegisterTextExplain,
      @NonNull TextView tvCarinfoRegisterTitle, @NonNull View vAgreementGuideline) {
    this.rootView = rootView;
    this.etCarNumberRegister = etCarNumberRegister;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivCarinfoRegisterClose = ivCarinfoRegisterClose;
    this.ivCarinfoRegisterLogo = ivCarinfoRegisterLogo;
    this.llRegisterTermsLayout = llRegisterTermsLayout;
    this.tvCarinfoRegister = tvCarinfoRegister;
    this.tvCarinfoRegisterConfirm = tvCarinfoRegisterConfirm;
    this.tvCarinfoRegisterText = tvCarinfoRegisterText;
    this.tvCarinfoRegisterTextExplain = tvCarinfoRegisterTextExplain;
    this.tvCarinfoRegisterTitle = tvCarinfoRegisterTitle;
    this.vAgreementGuideline = vAgreementGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCarinfoRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCarinfoRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent lets the inflater build layout params of the parent's type for the root;
    // attachment is left to addView, so the returned root is always the inflated layout root.
    View root = inflater.inflate(R.layout.activity_carinfo_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCarinfoRegisterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Twelve lookups run in field order, each writing id first, so a break at any step leaves id
    // equal to that step's resource id. Example: if et_car_number_register is present but
    // guideline_left is absent, the block exits at the second step and the message names
    // guideline_left.
    missingId: {
      id = R.id.et_car_number_register;
      EditText etCarNumberRegister = ViewBindings.findChildViewById(rootView, id);
      if (etCarNumberRegister == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      // findChildViewById searches only the descendants of rootView, so the root's own id never
      // satisfies a lookup.
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.iv_carinfo_register_close;
      ImageView ivCarinfoRegisterClose = ViewBindings.findChildViewById(rootView, id);
      if (ivCarinfoRegisterClose == null) {
        break missingId;
      }

      id = R.id.iv_carinfo_register_logo;
      ImageView ivCarinfoRegisterLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivCarinfoRegisterLogo == null) {
        break missingId;
      }

      id = R.id.ll_register_terms_layout;
      LinearLayout llRegisterTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (llRegisterTermsLayout == null) {
        break missingId;
      }

      id = R.id.tv_carinfo_register;
      TextView tvCarinfoRegister = ViewBindings.findChildViewById(rootView, id);
      if (tvCarinfoRegister == null) {
        break missingId;
      }

      id = R.id.tv_carinfo_register_confirm;
      TextView tvCarinfoRegisterConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvCarinfoRegisterConfirm == null) {
        break missingId;
      }

      id = R.id.tv_carinfo_register_text;
      TextView tvCarinfoRegisterText = ViewBindings.findChildViewById(rootView, id);
      if (tvCarinfoRegisterText == null) {
        break missingId;
      }

      id = R.id.tv_carinfo_register_text_explain;
      TextView tvCarinfoRegisterTextExplain = ViewBindings.findChildViewById(rootView, id);
      if (tvCarinfoRegisterTextExplain == null) {
        break missingId;
      }

      id = R.id.tv_carinfo_register_title;
      TextView tvCarinfoRegisterTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCarinfoRegisterTitle == null) {
        break missingId;
      }

      id = R.id.v_agreement_guideline;
      View vAgreementGuideline = ViewBindings.findChildViewById(rootView, id);
      if (vAgreementGuideline == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here rather than the
      // missing-view error.
      return new ActivityCarinfoRegisterBinding((ConstraintLayout) rootView, etCarNumberRegister,
          guidelineLeft, guidelineRight, ivCarinfoRegisterClose, ivCarinfoRegisterLogo,
          llRegisterTermsLayout, tvCarinfoRegister, tvCarinfoRegisterConfirm, tvCarinfoRegisterText,
          tvCarinfoRegisterTextExplain, tvCarinfoRegisterTitle, vAgreementGuideline);
    }
    // getResourceName yields a package:type/name string, and the message is built from it with
    // concat.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
