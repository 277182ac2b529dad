/*
 * Exposes the ConstraintLayout root of list_item_setting_default and its one ImageView and one
 * TextView as typed fields. Callers inflate through either inflate overload, which ends in bind,
 * or call bind on an existing view. bind returns an instance only when both children are found and
 * throws otherwise.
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

public final class ListItemSettingDefaultBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivSettingRightBtn;

  @NonNull
  public final TextView tvSettingTitle;

  private ListItemSettingDefaultBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivSettingRightBtn, @NonNull TextView tvSettingTitle) {
    this.root = root;
    this.ivSettingRightBtn = ivSettingRightBtn;
    this.tvSettingTitle = tvSettingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemSettingDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater size the root from its XML layout_
    // attributes without attaching it.
    View root = inflater.inflate(R.layout.list_item_setting_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingDefaultBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The labelled block lets each failed lookup jump straight to the error path while id still
    // holds the id that failed.
    missingId: {
      id = R.id.iv_setting_right_btn;
      ImageView ivSettingRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingRightBtn == null) {
        break missingId;
      }

      id = R.id.tv_setting_title;
      TextView tvSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingTitle == null) {
        break missingId;
      }

      // Both lookups succeeded; the root must be a ConstraintLayout or this cast throws
      // ClassCastException.
      return new ListItemSettingDefaultBinding((ConstraintLayout) rootView, ivSettingRightBtn,
          tvSettingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
