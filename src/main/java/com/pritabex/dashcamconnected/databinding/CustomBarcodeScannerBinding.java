/*
 * Wraps an inflated scanner layout whose root is a ConstraintLayout and holds typed references to
 * three children: an image view, a ZXing BarcodeView surface and a ViewfinderView. Both inflate
 * overloads build the view tree and hand it to bind. Bind looks up each child by id and either
 * returns a binding or throws, naming the first absent view. Callers keep the binding and reach
 * the whole tree through getRoot.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;
import com.pritabex.dashcamconnected.R;

public final class CustomBarcodeScannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivRect;

  @NonNull
  public final BarcodeView zxingBarcodeSurface;

  @NonNull
  public final ViewfinderView zxingViewfinderView;

  private CustomBarcodeScannerBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final AppCompatImageView ivRect, @NonNull final BarcodeView zxingBarcodeSurface,
      @NonNull final ViewfinderView zxingViewfinderView) {
    this.rootView = rootView;
    this.ivRect = ivRect;
    this.zxingBarcodeSurface = zxingBarcodeSurface;
    this.zxingViewfinderView = zxingViewfinderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomBarcodeScannerBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomBarcodeScannerBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // Passing false lets parent shape the layout params without attaching the view. Attachment is
    // done separately below, so parent must be non-null whenever attachToParent is true.
    final View root = inflater.inflate(R.layout.custom_barcode_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomBarcodeScannerBinding bind(@NonNull final View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // A break leaves the labeled block as soon as a lookup fails, so id still holds that view's
    // id. For example, if ivRect is found but zxing_barcode_surface is not, the message names
    // zxing_barcode_surface.
    missingId: {
      id = R.id.ivRect;
      final AppCompatImageView ivRect = ViewBindings.findChildViewById(rootView, id);
      if (ivRect == null) {
        break missingId;
      }

      id = R.id.zxing_barcode_surface;
      final BarcodeView zxingBarcodeSurface = ViewBindings.findChildViewById(rootView, id);
      if (zxingBarcodeSurface == null) {
        break missingId;
      }

      id = R.id.zxing_viewfinder_view;
      final ViewfinderView zxingViewfinderView = ViewBindings.findChildViewById(rootView, id);
      if (zxingViewfinderView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new CustomBarcodeScannerBinding((ConstraintLayout) rootView, ivRect,
          zxingBarcodeSurface, zxingViewfinderView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
