/*
 * Binds the black-box management screen: a scroll container holding the device list, a
 * registration icon, label and view, a divider and a title bar. inflate creates the layout and
 * delegates to bind, which resolves all eight children by id in one pass and hands them to the
 * private constructor. The object then only holds these references and exposes the root through
 * getRoot.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;
import com.pritabex.dashcamconnected.ui.custom.CustomScrollListView;

public final class ActivityBlackboxManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBlackboxReg;

  /**
   * Not a view but the binding of an included layout, built by its own bind from the included
   * root; layoutTitle works the same way.
   */
  @NonNull
  public final DividerSettingListBinding layoutDivider;

  @NonNull
  public final CommonTitleBinding layoutTitle;

  /**
   * Uses the project's own CustomScrollListView type, so a view of another type under this id
   * fails with ClassCastException at the lookup's assignment.
   */
  @NonNull
  public final CustomScrollListView lvBlackboxList;

  @NonNull
  public final ScrollView svBlackboxManage;

  @NonNull
  public final TextView tvBlackboxReg;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBlackboxReg;

  private ActivityBlackboxManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBlackboxReg, @NonNull DividerSettingListBinding layoutDivider,
      @NonNull CommonTitleBinding layoutTitle, @NonNull CustomScrollListView lvBlackboxList,
      @NonNull ScrollView svBlackboxManage, @NonNull TextView tvBlackboxReg,
      @NonNull TextView tvTitle, @NonNull View vBlackboxReg) {
    this.rootView = rootView;
    this.ivBlackboxReg = ivBlackboxReg;
    this.layoutDivider = layoutDivider;
    this.layoutTitle = layoutTitle;
    this.lvBlackboxList = lvBlackboxList;
    this.svBlackboxManage = svBlackboxManage;
    this.tvBlackboxReg = tvBlackboxReg;
    this.tvTitle = tvTitle;
    this.vBlackboxReg = vBlackboxReg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlackboxManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Equal to inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlackboxManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout-param resolution; attachment is handled below, so bind
    // always receives the inflated root itself.
    View root = inflater.inflate(R.layout.activity_blackbox_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlackboxManageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block acts as a single failure exit: any null lookup breaks out with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.iv_blackbox_reg;
      ImageView ivBlackboxReg = ViewBindings.findChildViewById(rootView, id);
      if (ivBlackboxReg == null) {
        break missingId;
      }

      id = R.id.layout_divider;
      View layoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (layoutDivider == null) {
        break missingId;
      }
      // This nested bind can throw for children missing inside the divider layout, so a failure
      // message may name an id from that layout rather than this one.
      DividerSettingListBinding binding_layoutDivider = DividerSettingListBinding.bind(layoutDivider);

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.lv_blackbox_list;
      CustomScrollListView lvBlackboxList = ViewBindings.findChildViewById(rootView, id);
      if (lvBlackboxList == null) {
        break missingId;
      }

      id = R.id.sv_blackbox_manage;
      ScrollView svBlackboxManage = ViewBindings.findChildViewById(rootView, id);
      if (svBlackboxManage == null) {
        break missingId;
      }

      id = R.id.tv_blackbox_reg;
      TextView tvBlackboxReg = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackboxReg == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_blackbox_reg;
      View vBlackboxReg = ViewBindings.findChildViewById(rootView, id);
      if (vBlackboxReg == null) {
        break missingId;
      }

      return new ActivityBlackboxManageBinding((ConstraintLayout) rootView, ivBlackboxReg,
          binding_layoutDivider, binding_layoutTitle, lvBlackboxList, svBlackboxManage,
          tvBlackboxReg, tvTitle, vBlackboxReg);
    }
    // Reached only through a break; for example, when the list is absent the message names
    // lv_blackbox_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
