/*
 * Exposes the views of layout_setting_account as final fields: a ConstraintLayout root with a
 * Group, three ImageViews and two TextViews. inflate produces the tree and passes it to bind. bind
 * resolves all six children by id in a fixed order and stops at the first one that is absent. The
 * private constructor runs only when all six exist, so a binding never holds a null field.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class LayoutSettingAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id like every other child, so the layout must give this ConstraintLayout Group its
   * own id even though a Group draws nothing itself.
   */
  @NonNull
  public final Group groupAccount;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivSnsType;

  @NonNull
  public final ImageView ivUserSetting;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvTitle;

  private LayoutSettingAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull Group groupAccount, @NonNull ImageView ivClose, @NonNull ImageView ivSnsType,
      @NonNull ImageView ivUserSetting, @NonNull TextView tvEmail, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.groupAccount = groupAccount;
    this.ivClose = ivClose;
    this.ivSnsType = ivSnsType;
    this.ivUserSetting = ivUserSetting;
    this.tvEmail = tvEmail;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_setting_account, parent, false);
    // When true, parent must be non-null; addView places the root after parent's existing
    // children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingAccountBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    // Lookups run in the order group_account, iv_close, iv_sns_type, iv_user_setting, tv_email,
    // tv_title. For example, if only iv_sns_type is absent, the first two succeed, id is left at
    // R.id.iv_sns_type, and the last three are never searched.
    missingId: {
      id = R.id.group_account;
      Group groupAccount = ViewBindings.findChildViewById(rootView, id);
      if (groupAccount == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_sns_type;
      ImageView ivSnsType = ViewBindings.findChildViewById(rootView, id);
      if (ivSnsType == null) {
        break missingId;
      }

      id = R.id.iv_user_setting;
      ImageView ivUserSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivUserSetting == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast runs only after all six lookups pass, so a wrongly typed root shows up as
      // ClassCastException only when no child is absent.
      return new LayoutSettingAccountBinding((ConstraintLayout) rootView, groupAccount, ivClose,
          ivSnsType, ivUserSetting, tvEmail, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
