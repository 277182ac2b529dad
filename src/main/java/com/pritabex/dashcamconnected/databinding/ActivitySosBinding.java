/*
 * Maps the views of the activity_sos layout to typed, final fields so callers reach them without
 * repeated lookups. Either inflate overload inflates the layout without attaching it and then
 * calls bind. bind looks up each required id under the root, wraps the two included views in their
 * own binding objects, and hands everything to the private constructor. The object holds no other
 * state, and getRoot returns the inflated root as the view to display. If any lookup fails, bind
 * throws instead of returning a partly filled binding, so every public field is non-null once
 * construction succeeds.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;
import com.pritabex.dashcamconnected.ui.custom.CustomScrollListView;

public final class ActivitySosBinding implements ViewBinding {
  /**
   * Root of the inflated tree, stored from the cast in bind; kept private and exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clSosReg;

  @NonNull
  public final ImageView ivEditSenderNum;

  @NonNull
  public final ImageView ivSosReg;

  /**
   * Holds a nested binding built from the included view, not the view itself; reach that view
   * through the nested binding's own members.
   */
  @NonNull
  public final DividerSettingListBinding layoutDivider;

  /**
   * Nested binding for the view found under layout_title, created in bind right after its null
   * check.
   */
  @NonNull
  public final CommonTitleBinding layoutTitle;

  /**
   * Project list class found under lv_sos_list; bind's assignment throws ClassCastException if the
   * layout puts a different class under that id.
   */
  @NonNull
  public final CustomScrollListView lvSosList;

  @NonNull
  public final ScrollView svSos;

  @NonNull
  public final TextView tvSenderNum;

  @NonNull
  public final TextView tvSenderNumInfo;

  @NonNull
  public final TextView tvSosReg;

  @NonNull
  public final AppCompatTextView tvSosRegInformation;

  @NonNull
  public final TextView tvSosRegNotice1;

  @NonNull
  public final TextView tvSosRegNotice2;

  @NonNull
  public final TextView tvSosRegNotice3;

  @NonNull
  public final TextView tvSosRegNotice4;

  @NonNull
  public final TextView tvSosRegNotice5;

  @NonNull
  public final TextView tvSosRegOval1;

  @NonNull
  public final TextView tvSosRegOval2;

  @NonNull
  public final TextView tvSosRegOval3;

  @NonNull
  public final TextView tvSosRegOval4;

  @NonNull
  public final TextView tvSosRegOval5;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed only as View, so any view class under view_sender_num is accepted.
   */
  @NonNull
  public final View viewSenderNum;

  private ActivitySosBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clSosReg, @NonNull ImageView ivEditSenderNum,
      @NonNull ImageView ivSosReg, @NonNull DividerSettingListBinding layoutDivider,
      @NonNull CommonTitleBinding layoutTitle, @NonNull CustomScrollListView lvSosList,
      @NonNull ScrollView svSos, @NonNull TextView tvSenderNum, @NonNull TextView tvSenderNumInfo,
      @NonNull TextView tvSosReg, @NonNull AppCompatTextView tvSosRegInformation,
      @NonNull TextView tvSosRegNotice1, @NonNull TextView tvSosRegNotice2,
      @NonNull TextView tvSosRegNotice3, @NonNull TextView tvSosRegNotice4,
      @NonNull TextView tvSosRegNotice5, @NonNull TextView tvSosRegOval1,
      @NonNull TextView tvSosRegOval2, @NonNull TextView tvSosRegOval3,
      @NonNull TextView tvSosRegOval4, @NonNull TextView tvSosRegOval5, @NonNull TextView tvTitle,
      @NonNull View viewSenderNum) {
    this.rootView = rootView;
    this.clSosReg = clSosReg;
    this.ivEditSenderNum = ivEditSenderNum;
    this.ivSosReg = ivSosReg;
    this.layoutDivider = layoutDivider;
    this.layoutTitle = layoutTitle;
    this.lvSosList = lvSosList;
    this.svSos = svSos;
    this.tvSenderNum = tvSenderNum;
    this.tvSenderNumInfo = tvSenderNumInfo;
    this.tvSosReg = tvSosReg;
    this.tvSosRegInformation = tvSosRegInformation;
    this.tvSosRegNotice1 = tvSosRegNotice1;
    this.tvSosRegNotice2 = tvSosRegNotice2;
    this.tvSosRegNotice3 = tvSosRegNotice3;
    this.tvSosRegNotice4 = tvSosRegNotice4;
    this.tvSosRegNotice5 = tvSosRegNotice5;
    this.tvSosRegOval1 = tvSosRegOval1;
    this.tvSosRegOval2 = tvSosRegOval2;
    this.tvSosRegOval3 = tvSosRegOval3;
    this.tvSosRegOval4 = tvSosRegOval4;
    this.tvSosRegOval5 = tvSosRegOval5;
    this.tvTitle = tvTitle;
    this.viewSenderNum = viewSenderNum;
  }

  /**
   * Returns the same root on each call; the binding only keeps references and never looks views up
   * again.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySosBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the caller must place the root in a hierarchy, for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for the root from it, while false
    // keeps the inflater from attaching; attaching is decided on the next lines.
    View root = inflater.inflate(R.layout.activity_sos, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a missing id throws after the root may already have been
    // added to parent.
    return bind(root);
  }

  /**
   * Precondition: rootView must be a ConstraintLayout, or the cast at the constructor call throws
   * ClassCastException after all lookups have passed.
   */
  @NonNull
  public static ActivitySosBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets each failed lookup jump past the return to the error code below, with
    // id still holding the id that failed.
    missingId: {
      // Lookups run in this fixed order and stop at the first null, so when several views are
      // missing only the first one in this order is reported.
      id = R.id.cl_sos_reg;
      ConstraintLayout clSosReg = ViewBindings.findChildViewById(rootView, id);
      if (clSosReg == null) {
        break missingId;
      }

      id = R.id.iv_edit_sender_num;
      ImageView ivEditSenderNum = ViewBindings.findChildViewById(rootView, id);
      if (ivEditSenderNum == null) {
        break missingId;
      }

      id = R.id.iv_sos_reg;
      ImageView ivSosReg = ViewBindings.findChildViewById(rootView, id);
      if (ivSosReg == null) {
        break missingId;
      }

      id = R.id.layout_divider;
      View layoutDivider = ViewBindings.findChildViewById(rootView, id);
      if (layoutDivider == null) {
        break missingId;
      }
      // Wrapped only after the null check above, so the nested bind never receives null; an
      // exception from that nested bind surfaces here before the later lookups run.
      DividerSettingListBinding binding_layoutDivider = DividerSettingListBinding.bind(layoutDivider);

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.lv_sos_list;
      CustomScrollListView lvSosList = ViewBindings.findChildViewById(rootView, id);
      if (lvSosList == null) {
        break missingId;
      }

      id = R.id.sv_sos;
      ScrollView svSos = ViewBindings.findChildViewById(rootView, id);
      if (svSos == null) {
        break missingId;
      }

      id = R.id.tv_sender_num;
      TextView tvSenderNum = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderNum == null) {
        break missingId;
      }

      id = R.id.tv_sender_num_info;
      TextView tvSenderNumInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSenderNumInfo == null) {
        break missingId;
      }

      id = R.id.tv_sos_reg;
      TextView tvSosReg = ViewBindings.findChildViewById(rootView, id);
      if (tvSosReg == null) {
        break missingId;
      }

      id = R.id.tv_sos_reg_information;
      AppCompatTextView tvSosRegInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvSosRegInformation == null) {
        break missingId;
      }

      id = R.id.tv_sos_reg_notice1;
      TextView tvSosRegNotice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSosRegNotice1 == null) {
        break missingId;
      }

      id = R.id.tv_sos_reg_notice2;
      TextView tvSosRegNotice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSosRegNotice2 == null) {
        break missingId;
      }

      id = R.id.tv_sos_reg_notice3;
      TextView tvSosRegNotice3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSosRegNotice3 == null) {
        break missingId;
      }

      id = R.id.tv_sos_reg_notice4;
      TextView tvSosRegNotice4 = ViewBindings.findChildViewById(rootView, id);
      if (tvSosRegNotice4 == null) {
        break missingId;
      }

      id = R.id.tv_sos_reg_notice5;
      TextView tvSosRegNotice5 = ViewBindings.findChildViewById(rootView, id);
      if (tvSosRegNotice5 == null) {
        break missingId;
      }

      id = R.id.tv_sos_reg_oval1;
      TextView tvSosRegOval1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSosRegOval1 == null) {
        break missingId;
      }

      id = R.id.tv_sos_reg_oval2;
      TextView tvSosRegOval2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSosRegOval2 == null) {
        break missingId;
      }

      id = R.id.tv_sos_reg_oval3;
      TextView tvSosRegOval3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSosRegOval3 == null) {
        break missingId;
      }

      id = R.id.tv_sos_reg_oval4;
      TextView tvSosRegOval4 = ViewBindings.findChildViewById(rootView, id);
      if (tvSosRegOval4 == null) {
        break missingId;
      }

      id = R.id.tv_sos_reg_oval5;
      TextView tvSosRegOval5 = ViewBindings.findChildViewById(rootView, id);
      if (tvSosRegOval5 == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_sender_num;
      View viewSenderNum = ViewBindings.findChildViewById(rootView, id);
      if (viewSenderNum == null) {
        break missingId;
      }

      // Reached only when all 23 lookups succeeded; the two included views are passed as their
      // nested bindings, not as raw views.
      return new ActivitySosBinding((ConstraintLayout) rootView, clSosReg, ivEditSenderNum,
          ivSosReg, binding_layoutDivider, binding_layoutTitle, lvSosList, svSos, tvSenderNum,
          tvSenderNumInfo, tvSosReg, tvSosRegInformation, tvSosRegNotice1, tvSosRegNotice2,
          tvSosRegNotice3, tvSosRegNotice4, tvSosRegNotice5, tvSosRegOval1, tvSosRegOval2,
          tvSosRegOval3, tvSosRegOval4, tvSosRegOval5, tvTitle, viewSenderNum);
    }
    // Example: if tv_sos_reg_notice3 is the first absent id, the 12 lookups before it succeeded,
    // id holds R.id.tv_sos_reg_notice3, and getResourceName returns its full package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The unchecked NullPointerException reports a layout that lacks a required view, and callers
    // are not forced to catch it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
