/*
 * Gives typed access to a dialog list row's icon and title views. inflate creates the row,
 * attaches it only on request and passes it to bind. bind requires both children and a
 * ConstraintLayout root before it returns a binding.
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

/**
 * Holds the children of list_item_custom_dialog. It is built only through bind, so every field is non-null.
 */
public final class ListItemCustomDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivRowCustomDialogList;

  @NonNull
  public final TextView tvRowCustomDialogListTitle;

  /**
   * Reached only from bind after both lookups succeed, so neither field is null.
   */
  private ListItemCustomDialogBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivRowCustomDialogList, @NonNull TextView tvRowCustomDialogListTitle) {
    this.root = root;
    this.ivRowCustomDialogList = ivRowCustomDialogList;
    this.tvRowCustomDialogListTitle = tvRowCustomDialogListTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemCustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the row itself rather than the parent. The parent
    // only informs the row's layout params.
    View root = inflater.inflate(R.layout.list_item_custom_dialog, parent, false);
    // When true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCustomDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_row_custom_dialog_list;
      ImageView ivRowCustomDialogList = ViewBindings.findChildViewById(rootView, id);
      if (ivRowCustomDialogList == null) {
        break missingId;
      }

      id = R.id.tv_row_custom_dialog_list_title;
      TextView tvRowCustomDialogListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvRowCustomDialogListTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the row's top view is not a ConstraintLayout.
      return new ListItemCustomDialogBinding((ConstraintLayout) rootView, ivRowCustomDialogList, tvRowCustomDialogListTitle);
    }
    // id still holds whichever of the two ids failed; for example, it is
    // tv_row_custom_dialog_list_title when only the icon was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
