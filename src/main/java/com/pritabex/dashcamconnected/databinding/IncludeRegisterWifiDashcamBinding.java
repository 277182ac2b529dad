/*
 * Binds the thirteen child views of include_register_wifi_dashcam under a ConstraintLayout root:
 * two nested ConstraintLayouts, two images, eight texts and one plain View. Inflating and binding
 * are separate steps joined by bind, and every path to the private constructor goes through it.
 * bind checks all thirteen ids in a fixed order and throws a NullPointerException naming the first
 * absent one, so a returned binding never carries a null field. The binding adds no state of its
 * own beyond these references.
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

public final class IncludeRegisterWifiDashcamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout nested below the root. bind finds it, like every other field, by searching
   * beneath the root, so it need not be a direct child.
   */
  @NonNull
  public final ConstraintLayout clBarcodeImg;

  @NonNull
  public final ConstraintLayout clWifiMacImg;

  @NonNull
  public final ImageView ivBarcode;

  @NonNull
  public final ImageView ivWifiMac;

  @NonNull
  public final TextView tvBarcodeReg;

  @NonNull
  public final TextView tvBarcodeRegisterable;

  @NonNull
  public final TextView tvGuideLinkApp;

  @NonNull
  public final TextView tvMacRegisterable;

  @NonNull
  public final TextView tvRegOval1;

  @NonNull
  public final TextView tvRegisterBarcodeBtn;

  @NonNull
  public final TextView tvRegisterWifiMacBtn;

  @NonNull
  public final TextView tvWifiMacReg;

  /**
   * Declared as plain View, so bind accepts any view type with the view_barrier id. The other
   * fields fail with ClassCastException if their id belongs to a view of another type.
   */
  @NonNull
  public final View viewBarrier;

  /**
   * Parameters come in the order bind finds the views. Several share the TextView type, so swapped
   * arguments would still compile.
   */
  private IncludeRegisterWifiDashcamBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBarcodeImg, @NonNull ConstraintLayout clWifiMacImg,
      @NonNull ImageView ivBarcode, @NonNull ImageView ivWifiMac, @NonNull TextView tvBarcodeReg,
      @NonNull TextView tvBarcodeRegisterable, @NonNull TextView tvGuideLinkApp,
      @NonNull TextView tvMacRegisterable, @NonNull TextView tvRegOval1,
      @NonNull TextView tvRegisterBarcodeBtn, @NonNull TextView tvRegisterWifiMacBtn,
      @NonNull TextView tvWifiMacReg, @NonNull View viewBarrier) {
    this.rootView = rootView;
    this.clBarcodeImg = clBarcodeImg;
    this.clWifiMacImg = clWifiMacImg;
    this.ivBarcode = ivBarcode;
    this.ivWifiMac = ivWifiMac;
    this.tvBarcodeReg = tvBarcodeReg;
    this.tvBarcodeRegisterable = tvBarcodeRegisterable;
    this.tvGuideLinkApp = tvGuideLinkApp;
    this.tvMacRegisterable = tvMacRegisterable;
    this.tvRegOval1 = tvRegOval1;
    this.tvRegisterBarcodeBtn = tvRegisterBarcodeBtn;
    this.tvRegisterWifiMacBtn = tvRegisterWifiMacBtn;
    this.tvWifiMacReg = tvWifiMacReg;
    this.viewBarrier = viewBarrier;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeRegisterWifiDashcamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeRegisterWifiDashcamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed on purpose: with true the inflater returns the parent, and bind would then
    // search and cast the parent instead of this layout's root.
    View root = inflater.inflate(R.layout.include_register_wifi_dashcam, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true; otherwise this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeRegisterWifiDashcamBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view is reported by its resource name.
    int id;
    missingId: {
      // Lookups follow the alphabetical order of the ids, from cl_barcode_img to view_barrier. If
      // cl_wifi_mac_img and tv_wifi_mac_reg are both absent, the message names cl_wifi_mac_img,
      // the second lookup.
      id = R.id.cl_barcode_img;
      ConstraintLayout clBarcodeImg = ViewBindings.findChildViewById(rootView, id);
      if (clBarcodeImg == null) {
        break missingId;
      }

      id = R.id.cl_wifi_mac_img;
      ConstraintLayout clWifiMacImg = ViewBindings.findChildViewById(rootView, id);
      if (clWifiMacImg == null) {
        break missingId;
      }

      id = R.id.iv_barcode;
      ImageView ivBarcode = ViewBindings.findChildViewById(rootView, id);
      if (ivBarcode == null) {
        break missingId;
      }

      id = R.id.iv_wifi_mac;
      ImageView ivWifiMac = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiMac == null) {
        break missingId;
      }

      id = R.id.tv_barcode_reg;
      TextView tvBarcodeReg = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcodeReg == null) {
        break missingId;
      }

      id = R.id.tv_barcode_registerable;
      TextView tvBarcodeRegisterable = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcodeRegisterable == null) {
        break missingId;
      }

      id = R.id.tv_guide_link_app;
      TextView tvGuideLinkApp = ViewBindings.findChildViewById(rootView, id);
      if (tvGuideLinkApp == null) {
        break missingId;
      }

      id = R.id.tv_mac_registerable;
      TextView tvMacRegisterable = ViewBindings.findChildViewById(rootView, id);
      if (tvMacRegisterable == null) {
        break missingId;
      }

      id = R.id.tv_reg_oval1;
      TextView tvRegOval1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRegOval1 == null) {
        break missingId;
      }

      id = R.id.tv_register_barcode_btn;
      TextView tvRegisterBarcodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterBarcodeBtn == null) {
        break missingId;
      }

      id = R.id.tv_register_wifi_mac_btn;
      TextView tvRegisterWifiMacBtn = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterWifiMacBtn == null) {
        break missingId;
      }

      id = R.id.tv_wifi_mac_reg;
      TextView tvWifiMacReg = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiMacReg == null) {
        break missingId;
      }

      id = R.id.view_barrier;
      View viewBarrier = ViewBindings.findChildViewById(rootView, id);
      if (viewBarrier == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded. The root cast throws ClassCastException
      // if rootView is not a ConstraintLayout.
      return new IncludeRegisterWifiDashcamBinding((ConstraintLayout) rootView, clBarcodeImg,
          clWifiMacImg, ivBarcode, ivWifiMac, tvBarcodeReg, tvBarcodeRegisterable, tvGuideLinkApp,
          tvMacRegisterable, tvRegOval1, tvRegisterBarcodeBtn, tvRegisterWifiMacBtn, tvWifiMacReg,
          viewBarrier);
    }
    // id holds the id of the lookup that broke out, and getResourceName expands it to a
    // package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
