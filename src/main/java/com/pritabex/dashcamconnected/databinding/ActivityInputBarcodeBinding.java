/*
 * Gives the screen for typing a barcode typed, ready-made references to each view in the
 * activity_input_barcode layout, so callers never look views up by ID. Both inflate overloads
 * build the view tree and then pass it to bind. bind checks each required ID under the root in a
 * fixed order and binds the layout_title subtree through CommonTitleBinding. It builds the object
 * through the private constructor only when every lookup succeeds. The first ID that is not found
 * stops the sequence with a NullPointerException naming that ID.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivityInputBarcodeBinding implements ViewBinding {
  /**
   * Private root of the layout, exposed only through getRoot. It holds the same view that bind
   * received, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final EditText etInputBarcode;

  @NonNull
  public final ImageView ivUsimCardGuide;

  /**
   * Holds a nested binding rather than a raw View, so the title's own child views are reached
   * through this object.
   */
  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final AppCompatTextView tvInfo;

  @NonNull
  public final TextView tvInputBarcode;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvOval;

  @NonNull
  public final TextView tvReg;

  @NonNull
  public final TextView tvUsimCardGuide;

  private ActivityInputBarcodeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull EditText etInputBarcode, @NonNull ImageView ivUsimCardGuide,
      @NonNull CommonTitleBinding layoutTitle, @NonNull AppCompatTextView tvInfo,
      @NonNull TextView tvInputBarcode, @NonNull TextView tvNotice, @NonNull TextView tvOval,
      @NonNull TextView tvReg, @NonNull TextView tvUsimCardGuide) {
    this.rootLayout = rootLayout;
    this.etInputBarcode = etInputBarcode;
    this.ivUsimCardGuide = ivUsimCardGuide;
    this.layoutTitle = layoutTitle;
    this.tvInfo = tvInfo;
    this.tvInputBarcode = tvInputBarcode;
    this.tvNotice = tvNotice;
    this.tvOval = tvOval;
    this.tvReg = tvReg;
    this.tvUsimCardGuide = tvUsimCardGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityInputBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the new root is left detached and gets no layout
    // params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given here only so the inflater can create matching layout params; attaching
    // is deliberately done below instead. If attachToParent is true, parent must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.activity_input_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInputBarcodeBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and overwritten before each lookup, so after any break it
    // still names the view that was missing.
    int id;
    missingId: {
      id = R.id.et_input_barcode;
      EditText etInputBarcode = ViewBindings.findChildViewById(rootView, id);
      if (etInputBarcode == null) {
        break missingId;
      }

      id = R.id.iv_usim_card_guide;
      ImageView ivUsimCardGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivUsimCardGuide == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives the real included
      // root.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.tv_info;
      AppCompatTextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_input_barcode;
      TextView tvInputBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tvInputBarcode == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_oval;
      TextView tvOval = ViewBindings.findChildViewById(rootView, id);
      if (tvOval == null) {
        break missingId;
      }

      id = R.id.tv_reg;
      TextView tvReg = ViewBindings.findChildViewById(rootView, id);
      if (tvReg == null) {
        break missingId;
      }

      id = R.id.tv_usim_card_guide;
      TextView tvUsimCardGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvUsimCardGuide == null) {
        break missingId;
      }

      // Reached only after all nine lookups returned a view. The cast requires the layout's root
      // to be a ConstraintLayout; any other root type would throw ClassCastException here.
      return new ActivityInputBarcodeBinding((ConstraintLayout) rootView, etInputBarcode,
          ivUsimCardGuide, binding_layoutTitle, tvInfo, tvInputBarcode, tvNotice, tvOval, tvReg,
          tvUsimCardGuide);
    }
    // Example: if tv_reg is absent, id still equals R.id.tv_reg. getResourceName expands it to a
    // name of the form package:id/tv_reg, which ends the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
