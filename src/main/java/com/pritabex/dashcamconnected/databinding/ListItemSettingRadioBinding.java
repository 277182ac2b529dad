/*
 * Binds list_item_setting_radio: a ConstraintLayout root, two Guideline children, one ImageView
 * and one TextView. inflate produces the view tree and forwards it to bind. bind checks each of
 * the four children in order and returns an instance only when none is missing; a missing one ends
 * in NullPointerException naming its id.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ListItemSettingRadioBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Guidelines are ConstraintLayout helper views used as anchors. They are bound like any other
   * child, so the layout must keep both ids or bind fails.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView ivSettingRadioBtn;

  @NonNull
  public final TextView tvSettingTitle;

  private ListItemSettingRadioBinding(@NonNull ConstraintLayout root,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull ImageView ivSettingRadioBtn, @NonNull TextView tvSettingTitle) {
    this.root = root;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivSettingRadioBtn = ivSettingRadioBtn;
    this.tvSettingTitle = tvSettingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemSettingRadioBinding inflate(@NonNull LayoutInflater inflater) {
    // The root ends up detached and without parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so attaching is decided by attachToParent below. When that is
    // true, parent is dereferenced and must be non-null.
    View root = inflater.inflate(R.layout.list_item_setting_radio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingRadioBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.guideline_left;
      // The Guideline type is checked at this assignment, so a different view type under
      // guideline_left throws ClassCastException.
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.iv_setting_radio_btn;
      ImageView ivSettingRadioBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingRadioBtn == null) {
        break missingId;
      }

      id = R.id.tv_setting_title;
      TextView tvSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingTitle == null) {
        break missingId;
      }

      return new ListItemSettingRadioBinding((ConstraintLayout) rootView, guidelineLeft,
          guidelineRight, ivSettingRadioBtn, tvSettingTitle);
    }
    // Guidelines are checked first, so a layout missing both guideline_left and tv_setting_title
    // reports guideline_left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
