/*
 * Binds the list_item_setting_check layout: a ConstraintLayout root, two ImageViews and two
 * TextViews. The inflate overloads create the view tree and pass it to bind. bind looks each child
 * up by id and builds the instance only when all four exist; otherwise it throws
 * NullPointerException with the missing id's resource name.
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

public final class ListItemSettingCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivSettingArrow;

  @NonNull
  public final ImageView ivSettingCheckBtn;

  /**
   * Typed TextView, so the view under iv_setting_terms_car_number must be a TextView or a
   * subclass. Any other type makes the assignment in bind throw ClassCastException rather than the
   * missing-view NullPointerException.
   */
  @NonNull
  public final TextView ivSettingTermsCarNumber;

  @NonNull
  public final TextView tvSettingTitle;

  private ListItemSettingCheckBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivSettingArrow, @NonNull ImageView ivSettingCheckBtn,
      @NonNull TextView ivSettingTermsCarNumber, @NonNull TextView tvSettingTitle) {
    this.root = root;
    this.ivSettingArrow = ivSettingArrow;
    this.ivSettingCheckBtn = ivSettingCheckBtn;
    this.ivSettingTermsCarNumber = ivSettingTermsCarNumber;
    this.tvSettingTitle = tvSettingTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListItemSettingCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root is detached and carries no LayoutParams from
    // its XML attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemSettingCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_setting_check, parent, false);
    // Attaching requires a non-null parent. The inflater call above never attaches, so this is the
    // only place the root joins parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemSettingCheckBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = R.id.iv_setting_arrow;
      ImageView ivSettingArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingArrow == null) {
        break missingId;
      }

      id = R.id.iv_setting_check_btn;
      ImageView ivSettingCheckBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingCheckBtn == null) {
        break missingId;
      }

      id = R.id.iv_setting_terms_car_number;
      // findChildViewById is generic, so the TextView type is checked only at this assignment.
      TextView ivSettingTermsCarNumber = ViewBindings.findChildViewById(rootView, id);
      if (ivSettingTermsCarNumber == null) {
        break missingId;
      }

      id = R.id.tv_setting_title;
      TextView tvSettingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSettingTitle == null) {
        break missingId;
      }

      return new ListItemSettingCheckBinding((ConstraintLayout) rootView, ivSettingArrow,
          ivSettingCheckBtn, ivSettingTermsCarNumber, tvSettingTitle);
    }
    // Runs only after a break, with id naming the view that broke. For example, it names
    // iv_setting_check_btn when the arrow was found but the check button was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
