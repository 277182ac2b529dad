/*
 * Wraps the permission-terms layout the same way. inflate builds
 * R.layout.activity_permission_terms and passes its root to bind, which finds eight required
 * children by ID in declaration order and hands them to the private constructor. The instance
 * keeps those children in public final fields and the root behind getRoot. If a child is missing,
 * bind throws before any instance is built.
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

public final class ActivityPermissionTermsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView ivAgreementTermsLogo;

  /**
   * Typed as LinearLayout, so the element with ID ll_register_terms_layout must be a LinearLayout
   * or subclass; another view type fails with ClassCastException at its lookup.
   */
  @NonNull
  public final LinearLayout llRegisterTermsLayout;

  @NonNull
  public final TextView tvAgreementTerms;

  @NonNull
  public final TextView tvAgreementTermsTitle;

  @NonNull
  public final TextView tvTermsConfirm;

  @NonNull
  public final View viewAgreementGuideline;

  private ActivityPermissionTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull ImageView ivAgreementTermsLogo, @NonNull LinearLayout llRegisterTermsLayout,
      @NonNull TextView tvAgreementTerms, @NonNull TextView tvAgreementTermsTitle,
      @NonNull TextView tvTermsConfirm, @NonNull View viewAgreementGuideline) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivAgreementTermsLogo = ivAgreementTermsLogo;
    this.llRegisterTermsLayout = llRegisterTermsLayout;
    this.tvAgreementTerms = tvAgreementTerms;
    this.tvAgreementTermsTitle = tvAgreementTermsTitle;
    this.tvTermsConfirm = tvTermsConfirm;
    this.viewAgreementGuideline = viewAgreementGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps attachToRoot false so the inflater returns the new root rather than parent; parent
    // only provides layout params.
    View root = inflater.inflate(R.layout.activity_permission_terms, parent, false);
    // Requires a non-null parent when the flag is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Usable on any tree whose root holds these IDs, whether inflated here or elsewhere; the first
   * absent child ends the search.
   */
  @NonNull
  public static ActivityPermissionTermsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // A break jumps past the return to the throw, with id left at the failing lookup.
    missingId: {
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

      id = R.id.iv_agreement_terms_logo;
      ImageView ivAgreementTermsLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAgreementTermsLogo == null) {
        break missingId;
      }

      id = R.id.ll_register_terms_layout;
      LinearLayout llRegisterTermsLayout = ViewBindings.findChildViewById(rootView, id);
      if (llRegisterTermsLayout == null) {
        break missingId;
      }

      id = R.id.tv_agreement_terms;
      TextView tvAgreementTerms = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementTerms == null) {
        break missingId;
      }

      id = R.id.tv_agreement_terms_title;
      TextView tvAgreementTermsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAgreementTermsTitle == null) {
        break missingId;
      }

      id = R.id.tv_terms_confirm;
      TextView tvTermsConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvTermsConfirm == null) {
        break missingId;
      }

      id = R.id.view_agreement_guideline;
      View viewAgreementGuideline = ViewBindings.findChildViewById(rootView, id);
      if (viewAgreementGuideline == null) {
        break missingId;
      }

      // Reached only when every child was found; the root must itself be a ConstraintLayout or
      // this cast throws.
      return new ActivityPermissionTermsBinding((ConstraintLayout) rootView, guidelineLeft,
          guidelineRight, ivAgreementTermsLogo, llRegisterTermsLayout, tvAgreementTerms,
          tvAgreementTermsTitle, tvTermsConfirm, viewAgreementGuideline);
    }
    // Example: with tv_terms_confirm absent, id still holds R.id.tv_terms_confirm,
    // view_agreement_guideline is never searched, and the message ends in id/tv_terms_confirm.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
