/*
 * Gives typed access to the twelve required children of the include_blackbox_reg_ctn layout, among
 * them one EditText and two AppCompatTextView fields. Either inflate overload builds the view tree
 * and passes its root to bind. Bind checks each ID in turn and calls the private constructor only
 * when none is missing. The resulting object holds nothing but these final references, and it
 * fails loudly on a layout that lacks any one of them.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

/**
 * Each public field is non-null for as long as the binding exists, because bind throws before
 * construction if any lookup fails.
 */
public final class IncludeBlackboxRegCtnBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * The only editable view in this binding; this class never reads or writes its text.
     */
    @NonNull
    public final EditText etBlackboxRegNbiotNumInput;

    @NonNull
    public final TextView tvBlackboxRegBtn;

    @NonNull
    public final AppCompatTextView tvBlackboxRegInformation;

    @NonNull
    public final TextView tvBlackboxRegNbiotNum;

    @NonNull
    public final TextView tvBlackboxRegNotice1;

    @NonNull
    public final TextView tvBlackboxRegNotice2;

    @NonNull
    public final TextView tvBlackboxRegNotice3;

    @NonNull
    public final TextView tvBlackboxRegOval1;

    @NonNull
    public final TextView tvBlackboxRegOval2;

    @NonNull
    public final TextView tvBlackboxRegOval3;

    @NonNull
    public final TextView tvCtnRegisterable;

    /**
     * Like every field, its declared type must match the widget in the layout; a mismatch fails
     * with ClassCastException at the assignment in bind, not later.
     */
    @NonNull
    public final AppCompatTextView tvRegisterBarcode;

    /**
     * Private, so an instance can only come from bind, after all twelve views were found.
     */
    private IncludeBlackboxRegCtnBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull EditText etBlackboxRegNbiotNumInput, @NonNull TextView tvBlackboxRegBtn,
            @NonNull AppCompatTextView tvBlackboxRegInformation,
            @NonNull TextView tvBlackboxRegNbiotNum, @NonNull TextView tvBlackboxRegNotice1,
            @NonNull TextView tvBlackboxRegNotice2, @NonNull TextView tvBlackboxRegNotice3,
            @NonNull TextView tvBlackboxRegOval1, @NonNull TextView tvBlackboxRegOval2,
            @NonNull TextView tvBlackboxRegOval3, @NonNull TextView tvCtnRegisterable,
            @NonNull AppCompatTextView tvRegisterBarcode) {
        this.rootLayout = rootLayout;
        this.etBlackboxRegNbiotNumInput = etBlackboxRegNbiotNumInput;
        this.tvBlackboxRegBtn = tvBlackboxRegBtn;
        this.tvBlackboxRegInformation = tvBlackboxRegInformation;
        this.tvBlackboxRegNbiotNum = tvBlackboxRegNbiotNum;
        this.tvBlackboxRegNotice1 = tvBlackboxRegNotice1;
        this.tvBlackboxRegNotice2 = tvBlackboxRegNotice2;
        this.tvBlackboxRegNotice3 = tvBlackboxRegNotice3;
        this.tvBlackboxRegOval1 = tvBlackboxRegOval1;
        this.tvBlackboxRegOval2 = tvBlackboxRegOval2;
        this.tvBlackboxRegOval3 = tvBlackboxRegOval3;
        this.tvCtnRegisterable = tvCtnRegisterable;
        this.tvRegisterBarcode = tvRegisterBarcode;
    }

    /**
     * Always returns the root handed to bind, typed as ConstraintLayout.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    /**
     * Same as the three-argument form with no parent and no attaching, so the caller must place
     * the returned root itself.
     */
    @NonNull
    public static IncludeBlackboxRegCtnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates include_blackbox_reg_ctn and binds it in one call; parent may be null only when
     * attachToParent is false.
     */
    @NonNull
    public static IncludeBlackboxRegCtnBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed so the returned view is the layout root; attaching, when asked, happens
        // separately so bind still receives that root.
        View root = inflater.inflate(R.layout.include_blackbox_reg_ctn, parent, false);
        if (attachToParent) {
            // With a null parent this line would throw NullPointerException before any binding is
            // made.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on a tree that is already inflated, such as one reached through an include, provided
     * its root is a ConstraintLayout holding all twelve IDs.
     */
    @NonNull
    public static IncludeBlackboxRegCtnBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is reassigned before each search, so after a break it names the first view that
        // failed; the checks run in the order written here.
        missingId: {
            id = R.id.et_blackbox_reg_nbiot_num_input;
            EditText etBlackboxRegNbiotNumInput = ViewBindings.findChildViewById(rootView, id);
            if (etBlackboxRegNbiotNumInput == null) {
                break missingId;
            }

            id = R.id.tv_blackbox_reg_btn;
            TextView tvBlackboxRegBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvBlackboxRegBtn == null) {
                break missingId;
            }

            id = R.id.tv_blackbox_reg_information;
            AppCompatTextView tvBlackboxRegInformation = ViewBindings.findChildViewById(rootView, id);
            if (tvBlackboxRegInformation == null) {
                break missingId;
            }

            id = R.id.tv_blackbox_reg_nbiot_num;
            TextView tvBlackboxRegNbiotNum = ViewBindings.findChildViewById(rootView, id);
            if (tvBlackboxRegNbiotNum == null) {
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

            id = R.id.tv_blackbox_reg_notice3;
            TextView tvBlackboxRegNotice3 = ViewBindings.findChildViewById(rootView, id);
            if (tvBlackboxRegNotice3 == null) {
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

            id = R.id.tv_blackbox_reg_oval3;
            TextView tvBlackboxRegOval3 = ViewBindings.findChildViewById(rootView, id);
            if (tvBlackboxRegOval3 == null) {
                break missingId;
            }

            id = R.id.tv_ctn_registerable;
            TextView tvCtnRegisterable = ViewBindings.findChildViewById(rootView, id);
            if (tvCtnRegisterable == null) {
                break missingId;
            }

            id = R.id.tv_register_barcode;
            AppCompatTextView tvRegisterBarcode = ViewBindings.findChildViewById(rootView, id);
            if (tvRegisterBarcode == null) {
                break missingId;
            }

            // Every lookup has succeeded once control reaches this point; the cast of rootView is
            // the last thing that can fail.
            return new IncludeBlackboxRegCtnBinding((ConstraintLayout) rootView,
                    etBlackboxRegNbiotNumInput, tvBlackboxRegBtn, tvBlackboxRegInformation,
                    tvBlackboxRegNbiotNum, tvBlackboxRegNotice1, tvBlackboxRegNotice2,
                    tvBlackboxRegNotice3, tvBlackboxRegOval1, tvBlackboxRegOval2,
                    tvBlackboxRegOval3, tvCtnRegisterable, tvRegisterBarcode);
        }
        // The numeric ID is turned into its resource name so the exception text identifies the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
