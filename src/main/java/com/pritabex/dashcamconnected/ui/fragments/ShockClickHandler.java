/*
 * Holds the views and flag that a click needs and forwards them, with the clicked view, to the
 * static ShockImageFragment.onFrontShockClick; the handler keeps no logic of its own.
 */
package com.pritabex.dashcamconnected.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Click on the front image in upload mode: runs the fragment's front click binding.
 */
class ShockClickHandler implements View.OnClickListener {
    private final ShockImageFragment fragment;
    private final ImageView imgPlayFront;
    private final ImageView imgPlayRear;
    private final boolean isSpecialType;
    private final TextView tvCheckUpload;

    /**
     * Every reference is captured at construction, so each click passes these same objects on.
     */
    ShockClickHandler(ShockImageFragment fragment, ImageView imgPlayFront, ImageView imgPlayRear, boolean isSpecialType, TextView tvCheckUpload) {
        this.fragment = fragment;
        this.imgPlayFront = imgPlayFront;
        this.imgPlayRear = imgPlayRear;
        this.isSpecialType = isSpecialType;
        this.tvCheckUpload = tvCheckUpload;
    }

    @Override
    public void onClick(View v) {
        ShockImageFragment.onFrontShockClick(fragment, imgPlayFront, imgPlayRear, isSpecialType, tvCheckUpload, v);
    }
}
