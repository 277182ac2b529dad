/*
 * Binds the views of the activity_sos_sender_register layout, including one EditText, two
 * Guideline objects and a plain View, to typed fields. Construction runs from inflate to bind to
 * the private constructor. bind checks ten ids in order and either returns a complete binding or
 * throws with the resource name of the first missing one. Unlike ActivitySosBinding and
 * ActivitySosRegBinding, it wraps no included layout, so every field is a direct reference into
 * the inflated tree.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivitySosSenderRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSosSender;

  /**
   * Guidelines are required like every other field, so a layout without them makes bind throw even
   * though Guideline only positions other views.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  /**
   * Declared as plain View, so any view class under iv_agreement_guideline is accepted without a
   * cast failure.
   */
  @NonNull
  public final View ivAgreementGuideline;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final TextView tvPermission;

  @NonNull
  public final TextView tvSosSender;

  @NonNull
  public final TextView tvSosSenderConfirm;

  @NonNull
  public final TextView tvSosSenderText;

  @NonNull
  public final TextView tvSosSenderTitle;

  /**
   * Takes references that bind has already checked, and performs no lookups of its own.
   */
  private ActivitySosSenderRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSosSender, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull View ivAgreementGuideline,
      @NonNull ImageView ivLogo, @NonNull TextView tvPermission, @NonNull TextView tvSosSender,
      @NonNull TextView tvSosSenderConfirm, @NonNull TextView tvSosSenderText,
      @NonNull TextView tvSosSenderTitle) {
    this.rootView = rootView;
    this.etSosSender = etSosSender;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivAgreementGuideline = ivAgreementGuideline;
    this.ivLogo = ivLogo;
    this.tvPermission = tvPermission;
    this.tvSosSender = tvSosSender;
    this.tvSosSenderConfirm = tvSosSenderConfirm;
    this.tvSosSenderText = tvSosSenderText;
    this.tvSosSenderTitle = tvSosSenderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySosSenderRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySosSenderRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching the root; when a parent is given, the root still
    // gets layout parameters built from it.
    View root = inflater.inflate(R.layout.activity_sos_sender_register, parent, false);
    if (attachToParent) {
      // Called on parent directly, so attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySosSenderRegisterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Ten lookups in field-name order; the first null breaks out with id naming that view, so the
    // views after it are not checked.
    missingId: {
      id = R.id.et_sos_sender;
      EditText etSosSender = ViewBindings.findChildViewById(rootView, id);
      if (etSosSender == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      // findChildViewById is generic, and the cast to Guideline happens at this assignment, so a
      // view of another class throws ClassCastException instead of breaking out.
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.iv_agreement_guideline;
      View ivAgreementGuideline = ViewBindings.findChildViewById(rootView, id);
      if (ivAgreementGuideline == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.tv_permission;
      TextView tvPermission = ViewBindings.findChildViewById(rootView, id);
      if (tvPermission == null) {
        break missingId;
      }

      id = R.id.tv_sos_sender;
      TextView tvSosSender = ViewBindings.findChildViewById(rootView, id);
      if (tvSosSender == null) {
        break missingId;
      }

      id = R.id.tv_sos_sender_confirm;
      TextView tvSosSenderConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvSosSenderConfirm == null) {
        break missingId;
      }

      id = R.id.tv_sos_sender_text;
      TextView tvSosSenderText = ViewBindings.findChildViewById(rootView, id);
      if (tvSosSenderText == null) {
        break missingId;
      }

      id = R.id.tv_sos_sender_title;
      TextView tvSosSenderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSosSenderTitle == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout; this cast is the last check before the binding
      // exists.
      return new ActivitySosSenderRegisterBinding((ConstraintLayout) rootView, etSosSender,
          guidelineLeft, guidelineRight, ivAgreementGuideline, ivLogo, tvPermission, tvSosSender,
          tvSosSenderConfirm, tvSosSenderText, tvSosSenderTitle);
    }
    // getResourceName turns the integer id into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
