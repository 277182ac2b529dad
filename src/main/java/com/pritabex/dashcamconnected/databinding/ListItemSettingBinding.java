/*
 * Wraps the list_item_setting layout: a ConstraintLayout root plus two ImageViews, three TextViews
 * and a plain View, each exposed as a public final field. inflate builds the view tree and
 * delegates to bind. bind resolves the six children in a fixed order and constructs the binding
 * only after all of them are found. The fields are therefore set once and never null; a layout
 * lacking any of these ids makes bind throw instead.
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

public final class ListItemSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivSettingRightBtn;

  @NonNull
  public final ImageView ivSettingSnsType;

  @NonNull
  public final TextView tvSettingRightText;

  @NonNull
  public final TextView tvSettingSubTitle;

  @NonNull
  public final TextView tvSettingTitle;

  /**
   * Typed as plain View, so whatever widget carries view_divider in the layout is accepted without
   * a narrower type check.
   */
  @NonNull
  public final View viewDivider;

  private ListItemSettingBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivSettingRightBtn, @NonNull ImageView ivSettingSnsType,
      @NonNull TextView tvSettingRightText, @NonNull TextView tvSettingSubTitle,
      @NonNull TextView tvSettingTitle, @NonNull View viewDivider) {
    this.root = root;
    this.ivSettingRightBtn = ivSettingRightBtn;
    this.ivSettingSnsType = ivSettingSnsType;
    this.tvSettingRightText = tvSettingRightText;
    this.tvSettingSubTitle = tvSettingSubTitle;
    this.tvSettingTitle = tvSettingTitle;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is neither attached nor given
    // parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is used here only to build LayoutParams for the root. Adding the root is
    // left to the attachToParent branch, which dereferences parent and so needs it non-null.
    View root = inflater.inflate(R.layout.list_item_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Each lookup writes its id before searching, so on any break, id identifies exactly the view
    // that was not found.
    missingId: {
      id = R.id.iv_setting_right_btn;
      ImageView ivSettingRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingRightBtn == null) {
        break missingId;
      }

      id = R.id.iv_setting_sns_type;
      ImageView ivSettingSnsType = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingSnsType == null) {
        break missingId;
      }

      id = R.id.tv_setting_right_text;
      TextView tvSettingRightText = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingRightText == null) {
        break missingId;
      }

      id = R.id.tv_setting_sub_title;
      TextView tvSettingSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_setting_title;
      TextView tvSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingTitle == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The ConstraintLayout cast fails with
      // ClassCastException if the layout's root is another type.
      return new ListItemSettingBinding((ConstraintLayout) rootView, ivSettingRightBtn,
          ivSettingSnsType, tvSettingRightText, tvSettingSubTitle, tvSettingTitle, viewDivider);
    }
    // getResourceName turns the numeric id into a package:type/entry name. For example, if only
    // tv_setting_right_text is absent, the two image lookups succeed, the third breaks, and its
    // name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
