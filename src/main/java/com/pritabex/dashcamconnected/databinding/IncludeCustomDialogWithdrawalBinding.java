/*
 * Binds a dialog layout with an image view, its label and three more text views: two main texts
 * and a sub text. bind checks the five children in declaration order and stops at the first one
 * missing, turning that id into a resource name for the NullPointerException message. For example,
 * if only tv_main_text2 were missing, the first three lookups would succeed and the message would
 * name tv_main_text2. Inflation through either inflate method goes through the same checks.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class IncludeCustomDialogWithdrawalBinding implements ViewBinding {
  /**
   * Kept private and reachable only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheckbox;

  @NonNull
  public final TextView tvCheckboxText;

  @NonNull
  public final TextView tvMainText;

  @NonNull
  public final TextView tvMainText2;

  @NonNull
  public final TextView tvSubText;

  private IncludeCustomDialogWithdrawalBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCheckbox, @NonNull TextView tvCheckboxText,
      @NonNull TextView tvMainText, @NonNull TextView tvMainText2, @NonNull TextView tvSubText) {
    this.rootView = rootView;
    this.ivCheckbox = ivCheckbox;
    this.tvCheckboxText = tvCheckboxText;
    this.tvMainText = tvMainText;
    this.tvMainText2 = tvMainText2;
    this.tvSubText = tvSubText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCustomDialogWithdrawalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_width and layout_height are not turned into layout
    // params, so its size is settled only once the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCustomDialogWithdrawalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_custom_dialog_withdrawal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCustomDialogWithdrawalBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's id.
    int id;
    missingId: {
      id = R.id.iv_checkbox;
      ImageView ivCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckbox == null) {
        break missingId;
      }

      id = R.id.tv_checkbox_text;
      TextView tvCheckboxText = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckboxText == null) {
        break missingId;
      }

      id = R.id.tv_main_text;
      TextView tvMainText = ViewBindings.findChildViewById(rootView, id);
      if (tvMainText == null) {
        break missingId;
      }

      id = R.id.tv_main_text2;
      TextView tvMainText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvMainText2 == null) {
        break missingId;
      }

      id = R.id.tv_sub_text;
      TextView tvSubText = ViewBindings.findChildViewById(rootView, id);
      if (tvSubText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast. The five views are stored as final
      // fields in constructor order.
      return new IncludeCustomDialogWithdrawalBinding((ConstraintLayout) rootView, ivCheckbox,
          tvCheckboxText, tvMainText, tvMainText2, tvSubText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
