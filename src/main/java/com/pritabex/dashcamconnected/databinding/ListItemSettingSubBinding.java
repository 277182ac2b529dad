/*
 * Exposes the ConstraintLayout root of list_item_setting_sub, together with two ImageViews and a
 * TextView, as public final fields. Both inflate overloads inflate the layout and delegate to
 * bind. bind resolves the three children by id and constructs the binding only when all are
 * present; otherwise it throws NullPointerException with the missing id's name.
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

public final class ListItemSettingSubBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivSettingLeftImage;

  @NonNull
  public final ImageView ivSettingRightBtn;

  @NonNull
  public final TextView tvSettingTitle;

  /**
   * Only bind calls this, after confirming all three children are non-null.
   */
  private ListItemSettingSubBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivSettingLeftImage, @NonNull ImageView ivSettingRightBtn,
      @NonNull TextView tvSettingTitle) {
    this.root = root;
    this.ivSettingLeftImage = ivSettingLeftImage;
    this.ivSettingRightBtn = ivSettingRightBtn;
    this.tvSettingTitle = tvSettingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemSettingSubBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached root with no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if non-null, only shapes the root's LayoutParams here. The root is added below only
    // when attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.list_item_setting_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingSubBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      // Lookups run in this order, so iv_setting_left_image is reported first when several
      // children are missing.
      id = R.id.iv_setting_left_image;
      ImageView ivSettingLeftImage = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingLeftImage == null) {
        break missingId;
      }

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

      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      return new ListItemSettingSubBinding((ConstraintLayout) rootView, ivSettingLeftImage,
          ivSettingRightBtn, tvSettingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
