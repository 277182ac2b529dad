/*
 * Binds a layout whose root view is itself a DecoratedBarcodeView, exposing it both through
 * getRoot and as zxingBarcodeScanner. The inflate overloads build the tree and pass it to bind.
 * Bind casts the root rather than searching for a child.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.pritabex.dashcamconnected.R;

public final class LayoutCustomBarcodeScannerBinding implements ViewBinding {
  @NonNull
  private final DecoratedBarcodeView rootView;

  @NonNull
  public final DecoratedBarcodeView zxingBarcodeScanner;

  private LayoutCustomBarcodeScannerBinding(@NonNull final DecoratedBarcodeView rootView,
      @NonNull final DecoratedBarcodeView zxingBarcodeScanner) {
    this.rootView = rootView;
    this.zxingBarcodeScanner = zxingBarcodeScanner;
  }

  @Override
  @NonNull
  public DecoratedBarcodeView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomBarcodeScannerBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomBarcodeScannerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The view is inflated unattached and added to parent afterwards, so parent must be non-null
    // whenever attachToParent is true.
    final View root = inflater.inflate(R.layout.layout_custom_barcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomBarcodeScannerBinding bind(@NonNull final View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No lookup happens because the scanner is the root itself. A root of any other type fails
    // this cast with ClassCastException, and both fields end up referring to the same object.
    final DecoratedBarcodeView zxingBarcodeScanner = (DecoratedBarcodeView) rootView;

    return new LayoutCustomBarcodeScannerBinding((DecoratedBarcodeView) rootView,
        zxingBarcodeScanner);
  }
}
