/*
 * Binds the dialog layout that pairs a label with an editable text field, exposing both as fields.
 * Every path to a binding goes through bind, which looks up the edit text first and then the
 * label. It fails with a NullPointerException naming the first id it cannot find; for example, a
 * layout missing only the label reports that label's resource name.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class IncludeCustomDialogEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etCustomDialogEditText;

  @NonNull
  public final TextView tvCustomDialogEditText;

  private IncludeCustomDialogEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etCustomDialogEditText, @NonNull TextView tvCustomDialogEditText) {
    this.rootView = rootView;
    this.etCustomDialogEditText = etCustomDialogEditText;
    this.tvCustomDialogEditText = tvCustomDialogEditText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCustomDialogEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the root gets no parent layout params and the caller
    // must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCustomDialogEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_custom_dialog_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCustomDialogEditTextBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's id.
    int id;
    missingId: {
      id = R.id.et_custom_dialog_edit_text;
      EditText etCustomDialogEditText = ViewBindings.findChildViewById(rootView, id);
      if (etCustomDialogEditText == null) {
        break missingId;
      }

      id = R.id.tv_custom_dialog_edit_text;
      TextView tvCustomDialogEditText = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomDialogEditText == null) {
        break missingId;
      }

      return new IncludeCustomDialogEditTextBinding((ConstraintLayout) rootView,
          etCustomDialogEditText, tvCustomDialogEditText);
    }
    // getResourceName turns the numeric id into a readable resource name for the message, so the
    // error tells which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
