/*
 * Binds the barcode-scan layout. inflate builds R.layout.activity_scan_barcode and passes its root
 * to bind, which looks up each required child by ID in declaration order and passes them to the
 * private constructor. The title area is not kept as a plain view: bind finds the view with ID
 * layout_title and wraps it with CommonTitleBinding.bind, so callers reach its children through a
 * nested binding. The scanner is a DecoratedBarcodeView from the com.journeyapps.barcodescanner
 * package, held like any other child. A missing child makes bind throw a NullPointerException
 * naming its ID.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.pritabex.dashcamconnected.R;

public final class ActivityScanBarcodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivInfoBarcode;

  /**
   * A nested binding built from the layout_title view, not the view itself; that view's children
   * are reached through this object.
   */
  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final TextView tvBarcodeGuide;

  /**
   * Declared as AppCompatTextView, so the view with ID tv_blackbox_reg_information must be that
   * class or a subclass, or its typed lookup throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView tvBlackboxRegInformation;

  @NonNull
  public final TextView tvBlackboxRegNotice1;

  /**
   * Looked up under tv_blackbox_reg_notice1_2, just as tvBlackboxRegOval12 maps to
   * tv_blackbox_reg_oval1_2.
   */
  @NonNull
  public final TextView tvBlackboxRegNotice12;

  @NonNull
  public final TextView tvBlackboxRegNotice2;

  @NonNull
  public final TextView tvBlackboxRegOval1;

  @NonNull
  public final TextView tvBlackboxRegOval12;

  @NonNull
  public final TextView tvBlackboxRegOval2;

  @NonNull
  public final TextView tvInfoBarcode;

  @NonNull
  public final TextView tvInputBarcode;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUseInputBarcode;

  @NonNull
  public final View viewBottomEmpty;

  @NonNull
  public final View viewLeftEmpty;

  @NonNull
  public final View viewRightEmpty;

  /**
   * Found by ID zxing_barcode_scanner and must be a DecoratedBarcodeView or subclass for the typed
   * lookup to succeed.
   */
  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  /**
   * Only bind calls this, after every lookup, including the nested title binding, has succeeded.
   */
  private ActivityScanBarcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivInfoBarcode, @NonNull CommonTitleBinding layoutTitle,
      @NonNull TextView tvBarcodeGuide, @NonNull AppCompatTextView tvBlackboxRegInformation,
      @NonNull TextView tvBlackboxRegNotice1, @NonNull TextView tvBlackboxRegNotice12,
      @NonNull TextView tvBlackboxRegNotice2, @NonNull TextView tvBlackboxRegOval1,
      @NonNull TextView tvBlackboxRegOval12, @NonNull TextView tvBlackboxRegOval2,
      @NonNull TextView tvInfoBarcode, @NonNull TextView tvInputBarcode, @NonNull TextView tvTitle,
      @NonNull TextView tvUseInputBarcode, @NonNull View viewBottomEmpty,
      @NonNull View viewLeftEmpty, @NonNull View viewRightEmpty,
      @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.ivInfoBarcode = ivInfoBarcode;
    this.layoutTitle = layoutTitle;
    this.tvBarcodeGuide = tvBarcodeGuide;
    this.tvBlackboxRegInformation = tvBlackboxRegInformation;
    this.tvBlackboxRegNotice1 = tvBlackboxRegNotice1;
    this.tvBlackboxRegNotice12 = tvBlackboxRegNotice12;
    this.tvBlackboxRegNotice2 = tvBlackboxRegNotice2;
    this.tvBlackboxRegOval1 = tvBlackboxRegOval1;
    this.tvBlackboxRegOval12 = tvBlackboxRegOval12;
    this.tvBlackboxRegOval2 = tvBlackboxRegOval2;
    this.tvInfoBarcode = tvInfoBarcode;
    this.tvInputBarcode = tvInputBarcode;
    this.tvTitle = tvTitle;
    this.tvUseInputBarcode = tvUseInputBarcode;
    this.viewBottomEmpty = viewBottomEmpty;
    this.viewLeftEmpty = viewLeftEmpty;
    this.viewRightEmpty = viewRightEmpty;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the new root, not parent; parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.activity_scan_barcode, parent, false);
    // Needs a non-null parent whenever the flag is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up children in declaration order and stops at the first absent one; the title view is
   * wrapped as soon as it is found, before the remaining lookups.
   */
  @NonNull
  public static ActivityScanBarcodeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_info_barcode;
      ImageView ivInfoBarcode = ViewBindings.findChildViewById(rootView, id);
      if (ivInfoBarcode == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Typed as plain View because only the nested binding uses it, and the null check comes
      // first so a missing title is reported under layout_title rather than passing null on.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Runs mid-chain with no try block, so any exception from this call leaves bind at once,
      // before the later children are searched.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.tv_barcode_guide;
      TextView tvBarcodeGuide = ViewBindings.findChildViewById(rootView, id);
      if (tvBarcodeGuide == null) {
        break missingId;
      }

      id = R.id.tv_blackbox_reg_information;
      AppCompatTextView tvBlackboxRegInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackboxRegInformation == null) {
        break missingId;
      }

      id = R.id.tv_blackbox_reg_notice1;
      TextView tvBlackboxRegNotice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackboxRegNotice1 == null) {
        break missingId;
      }

      id = R.id.tv_blackbox_reg_notice1_2;
      TextView tvBlackboxRegNotice12 = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackboxRegNotice12 == null) {
        break missingId;
      }

      id = R.id.tv_blackbox_reg_notice2;
      TextView tvBlackboxRegNotice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackboxRegNotice2 == null) {
        break missingId;
      }

      id = R.id.tv_blackbox_reg_oval1;
      TextView tvBlackboxRegOval1 = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackboxRegOval1 == null) {
        break missingId;
      }

      id = R.id.tv_blackbox_reg_oval1_2;
      TextView tvBlackboxRegOval12 = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackboxRegOval12 == null) {
        break missingId;
      }

      id = R.id.tv_blackbox_reg_oval2;
      TextView tvBlackboxRegOval2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBlackboxRegOval2 == null) {
        break missingId;
      }

      id = R.id.tv_info_barcode;
      TextView tvInfoBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoBarcode == null) {
        break missingId;
      }

      id = R.id.tv_input_barcode;
      TextView tvInputBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tvInputBarcode == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_use_input_barcode;
      TextView tvUseInputBarcode = ViewBindings.findChildViewById(rootView, id);
      if (tvUseInputBarcode == null) {
        break missingId;
      }

      id = R.id.view_bottom_empty;
      View viewBottomEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomEmpty == null) {
        break missingId;
      }

      id = R.id.view_left_empty;
      View viewLeftEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewLeftEmpty == null) {
        break missingId;
      }

      id = R.id.view_right_empty;
      View viewRightEmpty = ViewBindings.findChildViewById(rootView, id);
      if (viewRightEmpty == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_scanner;
      DecoratedBarcodeView zxingBarcodeScanner = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeScanner == null) {
        break missingId;
      }

      // Reached only when all lookups succeeded; the root must itself be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new ActivityScanBarcodeBinding((ConstraintLayout) rootView, ivInfoBarcode,
          binding_layoutTitle, tvBarcodeGuide, tvBlackboxRegInformation, tvBlackboxRegNotice1,
          tvBlackboxRegNotice12, tvBlackboxRegNotice2, tvBlackboxRegOval1, tvBlackboxRegOval12,
          tvBlackboxRegOval2, tvInfoBarcode, tvInputBarcode, tvTitle, tvUseInputBarcode,
          viewBottomEmpty, viewLeftEmpty, viewRightEmpty, zxingBarcodeScanner);
    }
    // Example: if tv_title is absent, id holds R.id.tv_title, the five lookups after it are
    // skipped, and the message ends in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
