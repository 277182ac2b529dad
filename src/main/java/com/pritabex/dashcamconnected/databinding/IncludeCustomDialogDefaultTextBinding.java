/*
 * Binds the one text view of the include_custom_dialog_default_text layout to a typed field.
 * Inflating delegates to bind, which finds the child by ID and throws with the ID's name if it is
 * absent.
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
 * With a single required child, the binding is either complete or never built, so
 * tvCustomDialogDefaultText is never null.
 */
public final class IncludeCustomDialogDefaultTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tvCustomDialogDefaultText;

    private IncludeCustomDialogDefaultTextBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull TextView tvCustomDialogDefaultText) {
        this.rootLayout = rootLayout;
        this.tvCustomDialogDefaultText = tvCustomDialogDefaultText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static IncludeCustomDialogDefaultTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null; the root is added after inflating, so
     * bind still receives the layout root.
     */
    @NonNull
    public static IncludeCustomDialogDefaultTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.include_custom_dialog_default_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeCustomDialogDefaultTextBinding bind(@NonNull View rootView) {
        // Only one ID is checked, so a plain if stands in for the labelled block the larger
        // bindings use.
        int id = R.id.tv_custom_dialog_default_text;
        TextView tvCustomDialogDefaultText = ViewBindings.findChildViewById(rootView, id);
        if (tvCustomDialogDefaultText == null) {
            // The numeric ID is converted to its resource name, so the message says which view was
            // missing.
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
        return new IncludeCustomDialogDefaultTextBinding((ConstraintLayout) rootView,
                tvCustomDialogDefaultText);
    }
}
