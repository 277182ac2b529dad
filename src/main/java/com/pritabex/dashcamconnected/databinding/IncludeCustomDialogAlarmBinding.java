/*
 * Binds the title and content text views of the include_custom_dialog_alarm layout to typed
 * fields. Inflating delegates to bind, which looks up both children by ID and builds the binding
 * only when both are found. Otherwise it throws with the missing ID's name.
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
 * Both public fields are non-null for the binding's lifetime, because bind throws before
 * construction if either is missing.
 */
public final class IncludeCustomDialogAlarmBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final TextView tvIncludeCustomDialogAlarmContent;

    @NonNull
    public final TextView tvIncludeCustomDialogAlarmTitle;

    private IncludeCustomDialogAlarmBinding(@NonNull ConstraintLayout rootLayout,
            @NonNull TextView tvIncludeCustomDialogAlarmContent,
            @NonNull TextView tvIncludeCustomDialogAlarmTitle) {
        this.rootLayout = rootLayout;
        this.tvIncludeCustomDialogAlarmContent = tvIncludeCustomDialogAlarmContent;
        this.tvIncludeCustomDialogAlarmTitle = tvIncludeCustomDialogAlarmTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static IncludeCustomDialogAlarmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; otherwise addView is called on it.
     */
    @NonNull
    public static IncludeCustomDialogAlarmBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.include_custom_dialog_alarm, parent, false);
        // The root is added here, not by the inflater, so bind receives the layout root rather
        // than parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static IncludeCustomDialogAlarmBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Content is checked before title, so if both are missing the error names the content
        // view.
        missingId: {
            id = R.id.tv_include_custom_dialog_alarm_content;
            TextView tvIncludeCustomDialogAlarmContent = ViewBindings.findChildViewById(rootView, id);
            if (tvIncludeCustomDialogAlarmContent == null) {
                break missingId;
            }

            id = R.id.tv_include_custom_dialog_alarm_title;
            TextView tvIncludeCustomDialogAlarmTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvIncludeCustomDialogAlarmTitle == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, or this cast throws ClassCastException.
            return new IncludeCustomDialogAlarmBinding((ConstraintLayout) rootView,
                    tvIncludeCustomDialogAlarmContent, tvIncludeCustomDialogAlarmTitle);
        }
        // Turns the numeric ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
