/*
 * Binds a dialog layout made of an image view, a text beside it and a title text. The inflate
 * methods inflate the layout and pass its root to bind, which looks up the three children in a
 * fixed order: image, then checkbox text, then title. It stops at the first child that is missing,
 * so the exception names only that id; for example, a layout lacking both text views reports just
 * the checkbox text. A returned binding therefore holds all three views non-null, with the root
 * cast to ConstraintLayout.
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

public final class IncludeCustomDialogTermsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIncludeCustomDialogTermsCheckbox;

  @NonNull
  public final TextView tvIncludeCustomDialogTermsCheckboxText;

  @NonNull
  public final TextView tvIncludeCustomDialogTermsTitle;

  private IncludeCustomDialogTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIncludeCustomDialogTermsCheckbox,
      @NonNull TextView tvIncludeCustomDialogTermsCheckboxText,
      @NonNull TextView tvIncludeCustomDialogTermsTitle) {
    this.rootView = rootView;
    this.ivIncludeCustomDialogTermsCheckbox = ivIncludeCustomDialogTermsCheckbox;
    this.tvIncludeCustomDialogTermsCheckboxText = tvIncludeCustomDialogTermsCheckboxText;
    this.tvIncludeCustomDialogTermsTitle = tvIncludeCustomDialogTermsTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCustomDialogTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCustomDialogTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent for layout params but not attached, so the returned view is
    // the layout's own root, as bind expects. Passing attachToParent as true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.include_custom_dialog_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCustomDialogTermsBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's id.
    int id;
    missingId: {
      id = R.id.iv_include_custom_dialog_terms_checkbox;
      ImageView ivIncludeCustomDialogTermsCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (ivIncludeCustomDialogTermsCheckbox == null) {
        break missingId;
      }

      id = R.id.tv_include_custom_dialog_terms_checkbox_text;
      TextView tvIncludeCustomDialogTermsCheckboxText = ViewBindings.findChildViewById(rootView, id);
      if (tvIncludeCustomDialogTermsCheckboxText == null) {
        break missingId;
      }

      id = R.id.tv_include_custom_dialog_terms_title;
      TextView tvIncludeCustomDialogTermsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvIncludeCustomDialogTermsTitle == null) {
        break missingId;
      }

      // Reaching here means all three lookups succeeded. The fields are final and set once, so the
      // binding keeps these view references for its whole lifetime.
      return new IncludeCustomDialogTermsBinding((ConstraintLayout) rootView,
          ivIncludeCustomDialogTermsCheckbox, tvIncludeCustomDialogTermsCheckboxText,
          tvIncludeCustomDialogTermsTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
