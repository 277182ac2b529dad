/*
 * Holds typed references to the ConstraintLayout root of list_item_setting_account and to its two
 * ImageView and two TextView children. Both inflate overloads inflate that layout and pass the
 * result to bind, and bind can also be called on a view inflated elsewhere. bind either finds
 * every child and returns a fully populated instance, or throws NullPointerException naming the
 * first id it could not find, so the public fields are never null.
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

public final class ListItemSettingAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivSettingRightBtn;

  @NonNull
  public final ImageView ivSettingSnsType;

  @NonNull
  public final TextView tvSettingSubTitle;

  @NonNull
  public final TextView tvSettingTitle;

  /**
   * Private, so every instance comes from bind, which passes only views it has already checked for
   * null.
   */
  private ListItemSettingAccountBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivSettingRightBtn, @NonNull ImageView ivSettingSnsType,
      @NonNull TextView tvSettingSubTitle, @NonNull TextView tvSettingTitle) {
    this.root = root;
    this.ivSettingRightBtn = ivSettingRightBtn;
    this.ivSettingSnsType = ivSettingSnsType;
    this.tvSettingSubTitle = tvSettingSubTitle;
    this.tvSettingTitle = tvSettingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemSettingAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the XML root are not turned into LayoutParams,
    // so whoever later adds the view must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies LayoutParams. Attaching
    // happens below, and when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.list_item_setting_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingAccountBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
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

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ListItemSettingAccountBinding((ConstraintLayout) rootView, ivSettingRightBtn,
          ivSettingSnsType, tvSettingSubTitle, tvSettingTitle);
    }
    // id still holds the last id tried. For example, with both tv_setting_sub_title and
    // tv_setting_title missing, the message names tv_setting_sub_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
