/*
 * Binds one list row layout for a dialog: a ConstraintLayout root with a check image, a text label
 * and a divider view. Both inflate overloads inflate blackbox_list_dialog_item and pass the root
 * to bind. The ConstraintLayout field is the root itself, so bind takes it from rootView without a
 * lookup. Bind then finds the three children and throws a NullPointerException for the first
 * missing one.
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

public final class BlackboxListDialogItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView. This field is public, while rootView is private and
   * reached through getRoot.
   */
  @NonNull
  public final ConstraintLayout clBlackboxListDialogItem;

  @NonNull
  public final ImageView ivBlackboxListDialogItemCheckImage;

  @NonNull
  public final TextView tvBlackboxListDialogItemTextview;

  @NonNull
  public final View viewBlackboxListDialogItemDivider;

  private BlackboxListDialogItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBlackboxListDialogItem,
      @NonNull ImageView ivBlackboxListDialogItemCheckImage,
      @NonNull TextView tvBlackboxListDialogItemTextview,
      @NonNull View viewBlackboxListDialogItemDivider) {
    this.rootView = rootView;
    this.clBlackboxListDialogItem = clBlackboxListDialogItem;
    this.ivBlackboxListDialogItemCheckImage = ivBlackboxListDialogItemCheckImage;
    this.tvBlackboxListDialogItemTextview = tvBlackboxListDialogItemTextview;
    this.viewBlackboxListDialogItemDivider = viewBlackboxListDialogItemDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlackboxListDialogItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlackboxListDialogItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.blackbox_list_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlackboxListDialogItemBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Taken by cast rather than by lookup, so it cannot be missing and never sets id. A root
      // that is not a ConstraintLayout fails here with a ClassCastException before any lookup
      // runs.
      ConstraintLayout clBlackboxListDialogItem = (ConstraintLayout) rootView;

      id = R.id.iv_blackbox_list_dialog_item_check_image;
      ImageView ivBlackboxListDialogItemCheckImage = ViewBindings.findChildViewById(rootView, id);
      if (ivBlackboxListDialogItemCheckImage == null) {
        break missingId;
      }

      id = R.id.tv_blackbox_list_dialog_item_textview;
      TextView tvBlackboxListDialogItemTextview = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackboxListDialogItemTextview == null) {
        break missingId;
      }

      id = R.id.view_blackbox_list_dialog_item_divider;
      // Declared as a plain View, so any widget type with this id passes the check.
      View viewBlackboxListDialogItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewBlackboxListDialogItemDivider == null) {
        break missingId;
      }

      return new BlackboxListDialogItemBinding((ConstraintLayout) rootView,
          clBlackboxListDialogItem, ivBlackboxListDialogItemCheckImage,
          tvBlackboxListDialogItemTextview, viewBlackboxListDialogItemDivider);
    }
    // id is always set before a break, because the first break follows the check-image lookup. For
    // example, a missing divider leaves id at R.id.view_blackbox_list_dialog_item_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
