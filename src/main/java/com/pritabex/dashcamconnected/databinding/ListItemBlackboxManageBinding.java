/*
 * Binds the blackbox management row so its four image views and eight text views can be used as
 * typed fields without repeated lookups. inflate builds the row from list_item_blackbox_manage,
 * attaches it to a parent only when asked, then hands it to bind; bind can also be called on a row
 * inflated elsewhere. bind looks up twelve children in a fixed order, and only a tree that holds
 * every one of them yields a binding. getRoot then returns the ConstraintLayout root.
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
 * Holds the children of list_item_blackbox_manage. It is built only through bind, so every field is non-null.
 */
public final class ListItemBlackboxManageBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout. A root of another type makes bind throw
   * ClassCastException, but only after all twelve lookups succeed.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivBbxInfoBtn;

  @NonNull
  public final ImageView ivBbxInfoDevice;

  @NonNull
  public final ImageView ivBbxInfoSn;

  @NonNull
  public final ImageView ivBbxUpdateBtn;

  @NonNull
  public final TextView tvBbxCharge;

  @NonNull
  public final TextView tvBbxConnected;

  @NonNull
  public final TextView tvBbxInfoDate;

  @NonNull
  public final TextView tvBbxInfoDevice;

  @NonNull
  public final TextView tvBbxInfoSn;

  @NonNull
  public final TextView tvBbxTitle;

  @NonNull
  public final TextView tvBbxVersion;

  @NonNull
  public final TextView tvSpeedGunVersion;

  /**
   * The constructor is private, so bind is the only way to build a binding, and these assignments
   * can rely on bind's null checks.
   */
  private ListItemBlackboxManageBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivBbxInfoBtn, @NonNull ImageView ivBbxInfoDevice, @NonNull ImageView ivBbxInfoSn, @NonNull ImageView ivBbxUpdateBtn, @NonNull TextView tvBbxCharge, @NonNull TextView tvBbxConnected, @NonNull TextView tvBbxInfoDate, @NonNull TextView tvBbxInfoDevice, @NonNull TextView tvBbxInfoSn, @NonNull TextView tvBbxTitle, @NonNull TextView tvBbxVersion, @NonNull TextView tvSpeedGunVersion) {
    this.root = root;
    this.ivBbxInfoBtn = ivBbxInfoBtn;
    this.ivBbxInfoDevice = ivBbxInfoDevice;
    this.ivBbxInfoSn = ivBbxInfoSn;
    this.ivBbxUpdateBtn = ivBbxUpdateBtn;
    this.tvBbxCharge = tvBbxCharge;
    this.tvBbxConnected = tvBbxConnected;
    this.tvBbxInfoDate = tvBbxInfoDate;
    this.tvBbxInfoDevice = tvBbxInfoDevice;
    this.tvBbxInfoSn = tvBbxInfoSn;
    this.tvBbxTitle = tvBbxTitle;
    this.tvBbxVersion = tvBbxVersion;
    this.tvSpeedGunVersion = tvSpeedGunVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemBlackboxManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false, so the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemBlackboxManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the row itself, which bind needs as its
    // root. The parent, when given, is used only for the row's layout params.
    View root = inflater.inflate(R.layout.list_item_blackbox_manage, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException, and
    // inflation has already happened by then.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemBlackboxManageBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_bbx_info_btn;
      ImageView ivBbxInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivBbxInfoBtn == null) {
        break missingId;
      }

      id = R.id.iv_bbx_info_device;
      ImageView ivBbxInfoDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivBbxInfoDevice == null) {
        break missingId;
      }

      id = R.id.iv_bbx_info_sn;
      ImageView ivBbxInfoSn = ViewBindings.findChildViewById(rootView, id);
      if (ivBbxInfoSn == null) {
        break missingId;
      }

      id = R.id.iv_bbx_update_btn;
      ImageView ivBbxUpdateBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivBbxUpdateBtn == null) {
        break missingId;
      }

      id = R.id.tv_bbx_charge;
      TextView tvBbxCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvBbxCharge == null) {
        break missingId;
      }

      id = R.id.tv_bbx_connected;
      TextView tvBbxConnected = ViewBindings.findChildViewById(rootView, id);
      if (tvBbxConnected == null) {
        break missingId;
      }

      id = R.id.tv_bbx_info_date;
      TextView tvBbxInfoDate = ViewBindings.findChildViewById(rootView, id);
      if (tvBbxInfoDate == null) {
        break missingId;
      }

      id = R.id.tv_bbx_info_device;
      TextView tvBbxInfoDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvBbxInfoDevice == null) {
        break missingId;
      }

      id = R.id.tv_bbx_info_sn;
      TextView tvBbxInfoSn = ViewBindings.findChildViewById(rootView, id);
      if (tvBbxInfoSn == null) {
        break missingId;
      }

      id = R.id.tv_bbx_title;
      TextView tvBbxTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBbxTitle == null) {
        break missingId;
      }

      id = R.id.tv_bbx_version;
      TextView tvBbxVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvBbxVersion == null) {
        break missingId;
      }

      id = R.id.tv_speed_gun_version;
      TextView tvSpeedGunVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedGunVersion == null) {
        break missingId;
      }

      // Every lookup passed. The row is cast here, not before the lookups.
      return new ListItemBlackboxManageBinding((ConstraintLayout) rootView, ivBbxInfoBtn, ivBbxInfoDevice, ivBbxInfoSn, ivBbxUpdateBtn, tvBbxCharge, tvBbxConnected, tvBbxInfoDate, tvBbxInfoDevice, tvBbxInfoSn, tvBbxTitle, tvBbxVersion, tvSpeedGunVersion);
    }
    // Example: a row without tv_bbx_title passes nine lookups and stops at the tenth, leaving id
    // at tv_bbx_title. getResourceName then turns that numeric id into the readable name appended
    // to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
