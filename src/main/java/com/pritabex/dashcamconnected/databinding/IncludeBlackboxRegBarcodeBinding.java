/*
 * Wraps the views of the include_blackbox_reg_barcode layout in one object, so callers reach the
 * scanner, text and spacer views through typed final fields instead of repeated lookups. Either
 * inflate overload inflates the layout and may add it to a parent, then passes the root to bind.
 * Bind looks up each required child by ID and hands them all to the private constructor. A binding
 * is built only when all fifteen children are found, so every public field is non-null for its
 * lifetime. A layout that lacks one fails in bind with an exception naming the missing ID.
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

/**
 * Its only state is the references captured in bind; all fields are final, so the set of views
 * never changes after construction, though the views themselves stay mutable.
 */
public final class IncludeBlackboxRegBarcodeBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot as ViewBinding requires; it is the same object
     * passed to bind, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView ivInfoBarcode;

    @NonNull
    public final AppCompatTextView tvBlackboxRegInformation;

    @NonNull
    public final TextView tvBlackboxRegNotice1;

    @NonNull
    public final TextView tvBlackboxRegNotice2;

    @NonNull
    public final TextView tvBlackboxRegOval1;

    @NonNull
    public final TextView tvBlackboxRegOval2;

    @NonNull
    public final TextView tvGuide;

    @NonNull
    public final TextView tvInfoBarcode;

    @NonNull
    public final TextView tvInputBarcode;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvUseInputBarcode;

    /**
     * The three spacer fields are plain View, so callers get only base View methods on them unless
     * they cast.
     */
    @NonNull
    public final View viewBottomEmpty;

    @NonNull
    public final View viewLeftEmpty;

    @NonNull
    public final View viewRightEmpty;

    /**
     * Scanner view from the imported barcode scanner library; this class only holds the reference
     * and never starts or pauses it.
     */
    @NonNull
    public final DecoratedBarcodeView zxingBarcodeScanner;

    /**
     * Private so that bind is the only way to build an instance, which means each argument was
     * checked non-null before it is stored.
     */
    private IncludeBlackboxRegBarcodeBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull ImageView ivInfoBarcode, @NonNull AppCompatTextView tvBlackboxRegInformation,
            @NonNull TextView tvBlackboxRegNotice1, @NonNull TextView tvBlackboxRegNotice2,
            @NonNull TextView tvBlackboxRegOval1, @NonNull TextView tvBlackboxRegOval2,
            @NonNull TextView tvGuide, @NonNull TextView tvInfoBarcode,
            @NonNull TextView tvInputBarcode, @NonNull TextView tvTitle,
            @NonNull TextView tvUseInputBarcode, @NonNull View viewBottomEmpty,
            @NonNull View viewLeftEmpty, @NonNull View viewRightEmpty,
            @NonNull DecoratedBarcodeView zxingBarcodeScanner) {
        this.rootLayout = rootLayout;
        this.ivInfoBarcode = ivInfoBarcode;
        this.tvBlackboxRegInformation = tvBlackboxRegInformation;
        this.tvBlackboxRegNotice1 = tvBlackboxRegNotice1;
        this.tvBlackboxRegNotice2 = tvBlackboxRegNotice2;
        this.tvBlackboxRegOval1 = tvBlackboxRegOval1;
        this.tvBlackboxRegOval2 = tvBlackboxRegOval2;
        this.tvGuide = tvGuide;
        this.tvInfoBarcode = tvInfoBarcode;
        this.tvInputBarcode = tvInputBarcode;
        this.tvTitle = tvTitle;
        this.tvUseInputBarcode = tvUseInputBarcode;
        this.viewBottomEmpty = viewBottomEmpty;
        this.viewLeftEmpty = viewLeftEmpty;
        this.viewRightEmpty = viewRightEmpty;
        this.zxingBarcodeScanner = zxingBarcodeScanner;
    }

    /**
     * Returns the root captured in bind, the same instance on every call, narrowed from
     * ViewBinding's View to ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so the root has no layout params from a container until the caller
     * adds it somewhere.
     */
    @NonNull
    public static IncludeBlackboxRegBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because addView is called on it
     * directly.
     */
    @NonNull
    public static IncludeBlackboxRegBarcodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false even when attaching, so LayoutInflater returns the inflated root rather
        // than parent; bind needs that root, and parent, if given, still supplies layout params.
        View root = inflater.inflate(R.layout.include_blackbox_reg_barcode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be this layout's ConstraintLayout root and must contain every required ID;
     * otherwise this throws instead of returning a partial binding.
     */
    @NonNull
    public static IncludeBlackboxRegBarcodeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each step stores its ID in id before searching, so breaking out leaves id holding the
        // first missing view in check order; if both tv_guide and tv_title are absent, only
        // tv_guide is reported, because tv_title is never looked up.
        missingId: {
            id = R.id.iv_info_barcode;
            ImageView ivInfoBarcode = ViewBindings.findChildViewById(rootView, id);
            if (ivInfoBarcode == null) {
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

            id = R.id.tv_blackbox_reg_oval2;
            TextView tvBlackboxRegOval2 = ViewBindings.findChildViewById(rootView, id);
            if (tvBlackboxRegOval2 == null) {
                break missingId;
            }

            id = R.id.tv_guide;
            TextView tvGuide = ViewBindings.findChildViewById(rootView, id);
            if (tvGuide == null) {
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

            // Reached only when all fifteen lookups succeed; the cast throws ClassCastException if
            // rootView is not a ConstraintLayout.
            return new IncludeBlackboxRegBarcodeBinding((ConstraintLayout) rootView, ivInfoBarcode,
                    tvBlackboxRegInformation, tvBlackboxRegNotice1, tvBlackboxRegNotice2,
                    tvBlackboxRegOval1, tvBlackboxRegOval2, tvGuide, tvInfoBarcode, tvInputBarcode,
                    tvTitle, tvUseInputBarcode, viewBottomEmpty, viewLeftEmpty, viewRightEmpty,
                    zxingBarcodeScanner);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name, so the
        // message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
