/*
 * Binds the custom_dialog layout, a ConstraintLayout with a barrier, two text-view buttons and
 * eight included sub-layouts. Each sub-layout is exposed through its own binding type. bind finds
 * every child by id in a fixed order. It wraps each included view at once with that type's bind,
 * so the nested bindings are built in the same pass as the outer one. The private constructor runs
 * only after all eleven children are resolved; a missing id ends the pass with a
 * NullPointerException naming it.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class CustomDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier barrierDialogBtn;

  /**
   * Built in bind by passing the view found under layout_alarm to
   * IncludeCustomDialogAlarmBinding.bind; the other seven layout fields are built the same way
   * from their own ids.
   */
  @NonNull
  public final IncludeCustomDialogAlarmBinding layoutAlarm;

  @NonNull
  public final IncludeCustomDialogDefaultTextBinding layoutDefaultText;

  @NonNull
  public final IncludeCustomDialogDefaultTextTitleBinding layoutDefaultTextTitle;

  @NonNull
  public final IncludeCustomDialogEditTextBinding layoutEditText;

  @NonNull
  public final IncludeCustomDialogListBinding layoutList;

  @NonNull
  public final IncludeCustomDialogListCheckBinding layoutListCheck;

  @NonNull
  public final IncludeCustomDialogTermsBinding layoutTerms;

  @NonNull
  public final IncludeCustomDialogWithdrawalBinding layoutWithdrawal;

  @NonNull
  public final TextView tvDialogLeftBtn;

  @NonNull
  public final TextView tvDialogRightBtn;

  /**
   * Private so every instance comes from bind with all nested bindings already constructed.
   */
  private CustomDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrierDialogBtn, @NonNull IncludeCustomDialogAlarmBinding layoutAlarm,
      @NonNull IncludeCustomDialogDefaultTextBinding layoutDefaultText,
      @NonNull IncludeCustomDialogDefaultTextTitleBinding layoutDefaultTextTitle,
      @NonNull IncludeCustomDialogEditTextBinding layoutEditText,
      @NonNull IncludeCustomDialogListBinding layoutList,
      @NonNull IncludeCustomDialogListCheckBinding layoutListCheck,
      @NonNull IncludeCustomDialogTermsBinding layoutTerms,
      @NonNull IncludeCustomDialogWithdrawalBinding layoutWithdrawal,
      @NonNull TextView tvDialogLeftBtn, @NonNull TextView tvDialogRightBtn) {
    this.rootView = rootView;
    this.barrierDialogBtn = barrierDialogBtn;
    this.layoutAlarm = layoutAlarm;
    this.layoutDefaultText = layoutDefaultText;
    this.layoutDefaultTextTitle = layoutDefaultTextTitle;
    this.layoutEditText = layoutEditText;
    this.layoutList = layoutList;
    this.layoutListCheck = layoutListCheck;
    this.layoutTerms = layoutTerms;
    this.layoutWithdrawal = layoutWithdrawal;
    this.tvDialogLeftBtn = tvDialogLeftBtn;
    this.tvDialogRightBtn = tvDialogRightBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params; attaching is left to addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Outer ids and nested binds alternate. A sub-layout is therefore bound before the next outer
    // id is even looked up.
    missingId: {
      id = R.id.barrier_dialogBtn;
      Barrier barrierDialogBtn = ViewBindings.findChildViewById(rootView, id);
      if (barrierDialogBtn == null) {
        break missingId;
      }

      id = R.id.layout_alarm;
      // Included layouts are found as plain Views first, because only their own binding class maps
      // the views inside them.
      View layoutAlarm = ViewBindings.findChildViewById(rootView, id);
      if (layoutAlarm == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind propagates from here, before the remaining
      // outer ids are checked. A fault deep inside a sub-layout is then reported ahead of a later
      // missing outer view.
      IncludeCustomDialogAlarmBinding binding_layoutAlarm = IncludeCustomDialogAlarmBinding.bind(layoutAlarm);

      id = R.id.layout_default_text;
      View layoutDefaultText = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefaultText == null) {
        break missingId;
      }
      IncludeCustomDialogDefaultTextBinding binding_layoutDefaultText = IncludeCustomDialogDefaultTextBinding.bind(layoutDefaultText);

      id = R.id.layout_default_text_title;
      View layoutDefaultTextTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutDefaultTextTitle == null) {
        break missingId;
      }
      IncludeCustomDialogDefaultTextTitleBinding binding_layoutDefaultTextTitle = IncludeCustomDialogDefaultTextTitleBinding.bind(layoutDefaultTextTitle);

      id = R.id.layout_edit_text;
      View layoutEditText = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditText == null) {
        break missingId;
      }
      IncludeCustomDialogEditTextBinding binding_layoutEditText = IncludeCustomDialogEditTextBinding.bind(layoutEditText);

      id = R.id.layout_list;
      View layoutList = ViewBindings.findChildViewById(rootView, id);
      if (layoutList == null) {
        break missingId;
      }
      IncludeCustomDialogListBinding binding_layoutList = IncludeCustomDialogListBinding.bind(layoutList);

      id = R.id.layout_list_check;
      View layoutListCheck = ViewBindings.findChildViewById(rootView, id);
      if (layoutListCheck == null) {
        break missingId;
      }
      IncludeCustomDialogListCheckBinding binding_layoutListCheck = IncludeCustomDialogListCheckBinding.bind(layoutListCheck);

      id = R.id.layout_terms;
      View layoutTerms = ViewBindings.findChildViewById(rootView, id);
      if (layoutTerms == null) {
        break missingId;
      }
      IncludeCustomDialogTermsBinding binding_layoutTerms = IncludeCustomDialogTermsBinding.bind(layoutTerms);

      id = R.id.layout_withdrawal;
      View layoutWithdrawal = ViewBindings.findChildViewById(rootView, id);
      if (layoutWithdrawal == null) {
        break missingId;
      }
      IncludeCustomDialogWithdrawalBinding binding_layoutWithdrawal = IncludeCustomDialogWithdrawalBinding.bind(layoutWithdrawal);

      id = R.id.tv_dialog_left_btn;
      TextView tvDialogLeftBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogLeftBtn == null) {
        break missingId;
      }

      id = R.id.tv_dialog_right_btn;
      TextView tvDialogRightBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogRightBtn == null) {
        break missingId;
      }

      // Reached only when every outer id was found and every nested bind returned. The cast fails
      // with ClassCastException if the root is not a ConstraintLayout.
      return new CustomDialogBinding((ConstraintLayout) rootView, barrierDialogBtn,
          binding_layoutAlarm, binding_layoutDefaultText, binding_layoutDefaultTextTitle,
          binding_layoutEditText, binding_layoutList, binding_layoutListCheck, binding_layoutTerms,
          binding_layoutWithdrawal, tvDialogLeftBtn, tvDialogRightBtn);
    }
    // The message carries the resource name of the last id assigned, which is the first one not
    // found, e.g. a missing tv_dialog_right_btn ends in id/tv_dialog_right_btn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
