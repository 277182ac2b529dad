/*
 * Builds a typed handle over the permission-agreement layout. The inflate overloads turn
 * R.layout.activity_permission_agree into a view tree and pass it to bind, which can also be
 * called directly on an existing tree. bind finds each required child under the root by ID and
 * feeds them to the private constructor, which only stores them. Callers then read children
 * through the public final fields and attach the tree through getRoot. If a child is missing, bind
 * throws a NullPointerException naming its ID, so an instance only ever exists with every field
 * filled.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivityPermissionAgreeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView ivAgreementLogo;

  @NonNull
  public final TextView tvNewPermissionText1;

  /**
   * Looked up under tv_new_permission_text1_1; likewise 21, 31, 41 and 51 map to the text2_1
   * through text5_1 IDs.
   */
  @NonNull
  public final TextView tvNewPermissionText11;

  @NonNull
  public final TextView tvNewPermissionText2;

  @NonNull
  public final TextView tvNewPermissionText21;

  @NonNull
  public final TextView tvNewPermissionText3;

  @NonNull
  public final TextView tvNewPermissionText31;

  @NonNull
  public final TextView tvNewPermissionText4;

  @NonNull
  public final TextView tvNewPermissionText41;

  @NonNull
  public final TextView tvNewPermissionText5;

  @NonNull
  public final TextView tvNewPermissionText51;

  @NonNull
  public final TextView tvPermissionAgreeConfirm;

  @NonNull
  public final TextView tvPermissionAuthTitle;

  @NonNull
  public final TextView tvVersionCurrent;

  @NonNull
  public final View viewAgreementGuideline;

  /**
   * Only bind calls this, and only after every lookup passed its null check, so the arguments are
   * all non-null when stored.
   */
  private ActivityPermissionAgreeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull ImageView ivAgreementLogo, @NonNull TextView tvNewPermissionText1,
      @NonNull TextView tvNewPermissionText11, @NonNull TextView tvNewPermissionText2,
      @NonNull TextView tvNewPermissionText21, @NonNull TextView tvNewPermissionText3,
      @NonNull TextView tvNewPermissionText31, @NonNull TextView tvNewPermissionText4,
      @NonNull TextView tvNewPermissionText41, @NonNull TextView tvNewPermissionText5,
      @NonNull TextView tvNewPermissionText51, @NonNull TextView tvPermissionAgreeConfirm,
      @NonNull TextView tvPermissionAuthTitle, @NonNull TextView tvVersionCurrent,
      @NonNull View viewAgreementGuideline) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivAgreementLogo = ivAgreementLogo;
    this.tvNewPermissionText1 = tvNewPermissionText1;
    this.tvNewPermissionText11 = tvNewPermissionText11;
    this.tvNewPermissionText2 = tvNewPermissionText2;
    this.tvNewPermissionText21 = tvNewPermissionText21;
    this.tvNewPermissionText3 = tvNewPermissionText3;
    this.tvNewPermissionText31 = tvNewPermissionText31;
    this.tvNewPermissionText4 = tvNewPermissionText4;
    this.tvNewPermissionText41 = tvNewPermissionText41;
    this.tvNewPermissionText5 = tvNewPermissionText5;
    this.tvNewPermissionText51 = tvNewPermissionText51;
    this.tvPermissionAgreeConfirm = tvPermissionAgreeConfirm;
    this.tvPermissionAuthTitle = tvPermissionAuthTitle;
    this.tvVersionCurrent = tvVersionCurrent;
    this.viewAgreementGuideline = viewAgreementGuideline;
  }

  /**
   * Returns the root given to bind, already typed as ConstraintLayout so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to build layout params from, so the root's own
   * layout_ attributes take effect only once it is attached somewhere.
   */
  @NonNull
  public static ActivityPermissionAgreeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionAgreeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, because inflate would otherwise return parent
    // instead of the new root; parent here only supplies layout params.
    View root = inflater.inflate(R.layout.activity_permission_agree, parent, false);
    // A true flag requires a non-null parent, since the call below dereferences it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so an inflated layout that lacks a child fails exactly as a
    // direct bind would.
    return bind(root);
  }

  /**
   * Checks children one at a time in a fixed order and stops at the first absent one; nothing is
   * stored until all are found.
   */
  @NonNull
  public static ActivityPermissionAgreeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    // Each break leaves this labeled block, skipping the return and landing on the throw below
    // with id still set to the lookup that failed.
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

      id = R.id.iv_agreement_logo;
      ImageView ivAgreementLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAgreementLogo == null) {
        break missingId;
      }

      id = R.id.tv_new_permission_text1;
      TextView tvNewPermissionText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPermissionText1 == null) {
        break missingId;
      }

      id = R.id.tv_new_permission_text1_1;
      TextView tvNewPermissionText11 = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPermissionText11 == null) {
        break missingId;
      }

      id = R.id.tv_new_permission_text2;
      TextView tvNewPermissionText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPermissionText2 == null) {
        break missingId;
      }

      id = R.id.tv_new_permission_text2_1;
      TextView tvNewPermissionText21 = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPermissionText21 == null) {
        break missingId;
      }

      id = R.id.tv_new_permission_text3;
      TextView tvNewPermissionText3 = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPermissionText3 == null) {
        break missingId;
      }

      id = R.id.tv_new_permission_text3_1;
      TextView tvNewPermissionText31 = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPermissionText31 == null) {
        break missingId;
      }

      id = R.id.tv_new_permission_text4;
      TextView tvNewPermissionText4 = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPermissionText4 == null) {
        break missingId;
      }

      id = R.id.tv_new_permission_text4_1;
      TextView tvNewPermissionText41 = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPermissionText41 == null) {
        break missingId;
      }

      id = R.id.tv_new_permission_text5;
      TextView tvNewPermissionText5 = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPermissionText5 == null) {
        break missingId;
      }

      id = R.id.tv_new_permission_text5_1;
      TextView tvNewPermissionText51 = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPermissionText51 == null) {
        break missingId;
      }

      id = R.id.tv_permission_agree_confirm;
      TextView tvPermissionAgreeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionAgreeConfirm == null) {
        break missingId;
      }

      id = R.id.tv_permission_auth_title;
      TextView tvPermissionAuthTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionAuthTitle == null) {
        break missingId;
      }

      id = R.id.tv_version_current;
      TextView tvVersionCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionCurrent == null) {
        break missingId;
      }

      id = R.id.view_agreement_guideline;
      View viewAgreementGuideline = ViewBindings.findChildViewById(rootView, id);
      if (viewAgreementGuideline == null) {
        break missingId;
      }

      // The root itself must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException.
      return new ActivityPermissionAgreeBinding((ConstraintLayout) rootView, guidelineLeft,
          guidelineRight, ivAgreementLogo, tvNewPermissionText1, tvNewPermissionText11,
          tvNewPermissionText2, tvNewPermissionText21, tvNewPermissionText3, tvNewPermissionText31,
          tvNewPermissionText4, tvNewPermissionText41, tvNewPermissionText5, tvNewPermissionText51,
          tvPermissionAgreeConfirm, tvPermissionAuthTitle, tvVersionCurrent,
          viewAgreementGuideline);
    }
    // Example: if tv_new_permission_text3 is absent, the chain stops at that lookup and the nine
    // after it never run, so the message names that ID in package:id/tv_new_permission_text3 form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
