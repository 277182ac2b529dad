/*
 * Binds list_item_setting_subtitle: its ConstraintLayout root, one ImageView, two TextViews and a
 * plain View, each held in a final field set once by the private constructor. inflate builds the
 * view tree and passes it to bind, which looks each child up in a fixed order and returns the
 * binding only when all four exist. A layout lacking any of those ids makes bind throw
 * NullPointerException instead of returning a partial binding.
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

public final class ListItemSettingSubtitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivSettingRightBtn;

  @NonNull
  public final TextView tvSettingSubTitle;

  @NonNull
  public final TextView tvSettingTitle;

  /**
   * Typed as View, so any widget under view_divider is accepted.
   */
  @NonNull
  public final View viewDivider;

  private ListItemSettingSubtitleBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivSettingRightBtn, @NonNull TextView tvSettingSubTitle,
      @NonNull TextView tvSettingTitle, @NonNull View viewDivider) {
    this.root = root;
    this.ivSettingRightBtn = ivSettingRightBtn;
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
  public static ListItemSettingSubtitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false; the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingSubtitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-derived LayoutParams; the
    // attach step below needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_setting_subtitle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingSubtitleBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // id is reassigned before every lookup, keeping it equal to the id that the following break
    // refers to.
    missingId: {
      id = R.id.iv_setting_right_btn;
      ImageView ivSettingRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingRightBtn == null) {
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

      return new ListItemSettingSubtitleBinding((ConstraintLayout) rootView, ivSettingRightBtn,
          tvSettingSubTitle, tvSettingTitle, viewDivider);
    }
    // For example, if only view_divider is missing, the first three lookups pass and the message
    // names view_divider.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
