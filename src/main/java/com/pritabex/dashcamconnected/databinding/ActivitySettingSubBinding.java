/*
 * Gives typed access to the views of the settings sub-screen layout: an included title bar, a list
 * and a help text view. The inflate methods create the view tree from the layout resource and
 * delegate to bind. bind resolves each child by id in a fixed order, wraps the included title
 * layout in its own binding, and builds the instance. A missing id ends bind with a
 * NullPointerException that names the absent view; no partially filled binding is returned.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivitySettingSubBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CommonTitleBinding layoutTitle;

    @NonNull
    public final ListView lvSettingSubList;

    @NonNull
    public final TextView tvHelpPopup;

    private ActivitySettingSubBinding(@NonNull ConstraintLayout rootView,
            @NonNull CommonTitleBinding layoutTitle, @NonNull ListView lvSettingSubList,
            @NonNull TextView tvHelpPopup) {
        this.rootView = rootView;
        this.layoutTitle = layoutTitle;
        this.lvSettingSubList = lvSettingSubList;
        this.tvHelpPopup = tvHelpPopup;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingSubBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form is the usual call for an activity's content view, since nothing is
        // attached and the caller passes getRoot() on.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingSubBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached and then calling addView keeps parent-derived layout params while
        // returning this layout's own root rather than the parent. A null parent with
        // attachToParent true makes addView throw.
        View root = inflater.inflate(R.layout.activity_setting_sub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingSubBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        missingId: {
            id = R.id.layout_title;
            View layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }
            // A failure from CommonTitleBinding.bind propagates before lv_setting_sub_list and
            // tv_help_popup are checked.
            CommonTitleBinding binding_layout_title = CommonTitleBinding.bind(layoutTitle);

            id = R.id.lv_setting_sub_list;
            ListView lvSettingSubList = ViewBindings.findChildViewById(rootView, id);
            if (lvSettingSubList == null) {
                break missingId;
            }

            // For example, if only tv_help_popup is absent, the two earlier lookups succeed and
            // the exception message names tv_help_popup.
            id = R.id.tv_help_popup;
            TextView tvHelpPopup = ViewBindings.findChildViewById(rootView, id);
            if (tvHelpPopup == null) {
                break missingId;
            }

            // Casting to ConstraintLayout assumes that root type in the layout; a different root
            // throws ClassCastException.
            return new ActivitySettingSubBinding((ConstraintLayout) rootView,
                    binding_layout_title, lvSettingSubList, tvHelpPopup);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
