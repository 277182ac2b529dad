/*
 * Gives typed access to the views of the settings screen layout. Both inflate methods build the
 * view tree and pass its root to bind. bind looks up each required child by id and returns an
 * instance whose final public fields hold them. The two included layouts are wrapped in their own
 * binding objects, so their children are reached through layoutDashcam and layoutTitle. A layout
 * missing any of the three ids fails once, inside bind, rather than later when a field is used.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivitySettingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LayoutDashcamBinding layoutDashcam;

    @NonNull
    public final CommonTitleBinding layoutTitle;

    @NonNull
    public final ListView lvSettingList;

    /**
     * Private, so instances come only from bind, which has already checked that each argument was
     * found.
     */
    private ActivitySettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull LayoutDashcamBinding layoutDashcam, @NonNull CommonTitleBinding layoutTitle,
            @NonNull ListView lvSettingList) {
        this.rootView = rootView;
        this.layoutDashcam = layoutDashcam;
        this.layoutTitle = layoutTitle;
        this.lvSettingList = lvSettingList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the layout is inflated standalone, so the root's layout params from
        // the XML are not resolved against any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToParent false and adds the view manually. The parent still
        // supplies layout params. When attachToParent is true, parent must be non-null or addView
        // throws.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        missingId: {
            id = R.id.layout_dashcam;
            View layoutDashcam = ViewBindings.findChildViewById(rootView, id);
            if (layoutDashcam == null) {
                break missingId;
            }
            // Any exception from LayoutDashcamBinding.bind propagates out of this method before
            // layout_title or lv_setting_list is looked up.
            LayoutDashcamBinding binding_layout_dashcam = LayoutDashcamBinding.bind(layoutDashcam);

            id = R.id.layout_title;
            View layoutTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutTitle == null) {
                break missingId;
            }
            CommonTitleBinding binding_layout_title = CommonTitleBinding.bind(layoutTitle);

            id = R.id.lv_setting_list;
            ListView lvSettingList = ViewBindings.findChildViewById(rootView, id);
            if (lvSettingList == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout; any other root type
            // raises ClassCastException here.
            return new ActivitySettingBinding((ConstraintLayout) rootView, binding_layout_dashcam,
                    binding_layout_title, lvSettingList);
        }
        // id still holds the value assigned just before the failed lookup, and getResourceName
        // renders it in package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
