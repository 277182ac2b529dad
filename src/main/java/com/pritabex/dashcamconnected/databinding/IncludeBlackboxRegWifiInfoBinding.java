/*
 * Binds the six text views of the include_blackbox_reg_wifi_info layout to typed fields. The
 * inflate overloads create the layout and may add it to a parent, then delegate to bind. Bind
 * finds each child by ID, and a binding is built only when all six are present. Its only state is
 * these final references.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

/**
 * None of the public fields can be null, because construction happens only after every lookup in
 * bind succeeds.
 */
public final class IncludeBlackboxRegWifiInfoBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tvOval1;

    @NonNull
    public final TextView tvOval2;

    @NonNull
    public final TextView tvWifiNotice1;

    @NonNull
    public final TextView tvWifiNotice2;

    @NonNull
    public final TextView tvWifiNotice3;

    @NonNull
    public final TextView tvWifiNotice4;

    /**
     * Private constructor; bind is its only caller.
     */
    private IncludeBlackboxRegWifiInfoBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull TextView tvOval1, @NonNull TextView tvOval2, @NonNull TextView tvWifiNotice1,
            @NonNull TextView tvWifiNotice2, @NonNull TextView tvWifiNotice3,
            @NonNull TextView tvWifiNotice4) {
        this.rootLayout = rootLayout;
        this.tvOval1 = tvOval1;
        this.tvOval2 = tvOval2;
        this.tvWifiNotice1 = tvWifiNotice1;
        this.tvWifiNotice2 = tvWifiNotice2;
        this.tvWifiNotice3 = tvWifiNotice3;
        this.tvWifiNotice4 = tvWifiNotice4;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static IncludeBlackboxRegWifiInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is then called on it.
     */
    @NonNull
    public static IncludeBlackboxRegWifiInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left out of this call so the returned view is the layout root that bind
        // expects, not parent.
        View root = inflater.inflate(R.layout.include_blackbox_reg_wifi_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws rather than returning a partial binding when rootView lacks any of the six IDs.
     */
    @NonNull
    public static IncludeBlackboxRegWifiInfoBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // On a break, id holds the first missing ID in check order; if tv_oval2 and
        // tv_wifi_notice3 were both absent, only tv_oval2 would be reported.
        missingId: {
            id = R.id.tv_oval1;
            TextView tvOval1 = ViewBindings.findChildViewById(rootView, id);
            if (tvOval1 == null) {
                break missingId;
            }

            id = R.id.tv_oval2;
            TextView tvOval2 = ViewBindings.findChildViewById(rootView, id);
            if (tvOval2 == null) {
                break missingId;
            }

            id = R.id.tv_wifi_notice1;
            TextView tvWifiNotice1 = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiNotice1 == null) {
                break missingId;
            }

            id = R.id.tv_wifi_notice2;
            TextView tvWifiNotice2 = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiNotice2 == null) {
                break missingId;
            }

            id = R.id.tv_wifi_notice3;
            TextView tvWifiNotice3 = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiNotice3 == null) {
                break missingId;
            }

            id = R.id.tv_wifi_notice4;
            TextView tvWifiNotice4 = ViewBindings.findChildViewById(rootView, id);
            if (tvWifiNotice4 == null) {
                break missingId;
            }

            // Throws ClassCastException if rootView is not a ConstraintLayout.
            return new IncludeBlackboxRegWifiInfoBinding((ConstraintLayout) rootView, tvOval1,
                    tvOval2, tvWifiNotice1, tvWifiNotice2, tvWifiNotice3, tvWifiNotice4);
        }
        // Converts the numeric ID to its resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
