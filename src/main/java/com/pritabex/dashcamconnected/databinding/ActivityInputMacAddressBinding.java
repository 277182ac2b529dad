/*
 * Binds the activity_input_mac_address layout: it turns one inflated view tree into an object
 * whose public final fields point at the MAC address entry field, guide image, notices and labels.
 * Either inflate overload creates the tree and then calls bind. bind resolves twelve IDs one after
 * another, wraps the included title through CommonTitleBinding, and calls the private constructor
 * with all results. An absent ID ends the lookup at once and surfaces as a NullPointerException
 * that carries that ID's resource name. Fields are assigned once and never change afterward.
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

public final class ActivityInputMacAddressBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final EditText etInputMacAddress;

  @NonNull
  public final ImageView ivMacAddressGuide;

  /**
   * Binding object for the included title block, created from the view found under layout_title.
   */
  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final AppCompatTextView tvInfo;

  /**
   * Refers to the view with ID tv_input_barcode in this layout; the name matches the ID as it
   * stands.
   */
  @NonNull
  public final TextView tvInputBarcode;

  @NonNull
  public final TextView tvNotice1;

  @NonNull
  public final TextView tvNotice2;

  @NonNull
  public final TextView tvNotice3;

  @NonNull
  public final TextView tvOval1;

  @NonNull
  public final TextView tvOval2;

  @NonNull
  public final TextView tvOval3;

  @NonNull
  public final TextView tvReg;

  private ActivityInputMacAddressBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull EditText etInputMacAddress, @NonNull ImageView ivMacAddressGuide,
      @NonNull CommonTitleBinding layoutTitle, @NonNull AppCompatTextView tvInfo,
      @NonNull TextView tvInputBarcode, @NonNull TextView tvNotice1, @NonNull TextView tvNotice2,
      @NonNull TextView tvNotice3, @NonNull TextView tvOval1, @NonNull TextView tvOval2,
      @NonNull TextView tvOval3, @NonNull TextView tvReg) {
    this.rootLayout = rootLayout;
    this.etInputMacAddress = etInputMacAddress;
    this.ivMacAddressGuide = ivMacAddressGuide;
    this.layoutTitle = layoutTitle;
    this.tvInfo = tvInfo;
    this.tvInputBarcode = tvInputBarcode;
    this.tvNotice1 = tvNotice1;
    this.tvNotice2 = tvNotice2;
    this.tvNotice3 = tvNotice3;
    this.tvOval1 = tvOval1;
    this.tvOval2 = tvOval2;
    this.tvOval3 = tvOval3;
    this.tvReg = tvReg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityInputMacAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attachment, for callers that set the root as their
    // content view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInputMacAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate flag is always false so that attaching happens in one place below. With
    // attachToParent true, parent must not be null, because addView is called on it directly.
    View root = inflater.inflate(R.layout.activity_input_mac_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The same bind path used by callers that already hold an inflated root, so every route shares
    // the same checks.
    return bind(root);
  }

  @NonNull
  public static ActivityInputMacAddressBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so that the code after the labeled block can report which one
    // failed.
    int id;
    missingId: {
      id = R.id.et_input_mac_address;
      // The generic lookup returns whatever type the assignment expects; a view of another class
      // under this ID would throw ClassCastException here rather than break out.
      EditText etInputMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (etInputMacAddress == null) {
        break missingId;
      }

      id = R.id.iv_mac_address_guide;
      ImageView ivMacAddressGuide = ViewBindings.findChildViewById(rootView, id);
      if (ivMacAddressGuide == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The nested binding is created before the remaining lookups. A later missing ID therefore
      // discards it together with the partially gathered views.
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

      // The three notice and three oval views are looked up in numbered order. The first missing
      // one determines the ID that is reported.
      id = R.id.tv_notice_1;
      TextView tvNotice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice1 == null) {
        break missingId;
      }

      id = R.id.tv_notice_2;
      TextView tvNotice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice2 == null) {
        break missingId;
      }

      id = R.id.tv_notice_3;
      TextView tvNotice3 = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice3 == null) {
        break missingId;
      }

      id = R.id.tv_oval_1;
      TextView tvOval1 = ViewBindings.findChildViewById(rootView, id);
      if (tvOval1 == null) {
        break missingId;
      }

      id = R.id.tv_oval_2;
      TextView tvOval2 = ViewBindings.findChildViewById(rootView, id);
      if (tvOval2 == null) {
        break missingId;
      }

      id = R.id.tv_oval_3;
      TextView tvOval3 = ViewBindings.findChildViewById(rootView, id);
      if (tvOval3 == null) {
        break missingId;
      }

      id = R.id.tv_reg;
      TextView tvReg = ViewBindings.findChildViewById(rootView, id);
      if (tvReg == null) {
        break missingId;
      }

      // Only reached with all twelve views found. The root itself is cast, not searched, so the
      // layout's top element must be a ConstraintLayout.
      return new ActivityInputMacAddressBinding((ConstraintLayout) rootView, etInputMacAddress,
          ivMacAddressGuide, binding_layoutTitle, tvInfo, tvInputBarcode, tvNotice1, tvNotice2,
          tvNotice3, tvOval1, tvOval2, tvOval3, tvReg);
    }
    // Example: if tv_notice_2 is missing, the earlier lookups succeed, id holds R.id.tv_notice_2,
    // and its full resource name is appended to the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
