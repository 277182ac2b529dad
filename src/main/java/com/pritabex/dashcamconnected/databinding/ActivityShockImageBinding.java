/*
 * Gives typed access to the views of the shock image screen: two zoomable PhotoView images, a
 * download button image, and the RelativeLayout containers around the top and bottom button areas.
 * The inflate methods create the view tree and pass its root to bind. bind resolves eight children
 * by id in a fixed order, then builds the instance. shockImgLayout is not looked up; it is the
 * root itself, so it refers to the same object that getRoot returns. If any of the eight ids is
 * absent, bind throws a NullPointerException naming the first one missing.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.pritabex.dashcamconnected.R;

public final class ActivityShockImageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivBtnImgDown;

    /**
     * PhotoView comes from the chrisbanes PhotoView library and adds pinch-zoom and pan to an
     * ImageView.
     */
    @NonNull
    public final PhotoView pvShockImageView;

    @NonNull
    public final PhotoView pvShockMotionImageView;

    @NonNull
    public final RelativeLayout rlBottomImgDownButtonLayout;

    @NonNull
    public final RelativeLayout rlImgBottomLayout;

    @NonNull
    public final RelativeLayout rlImgTopLayout;

    @NonNull
    public final RelativeLayout rlTopLeftCloseButtonLayout;

    @NonNull
    public final RelativeLayout rlTopRightRotationButtonLayout;

    /**
     * Same object as rootView, because bind fills it by casting the root rather than by an id
     * lookup.
     */
    @NonNull
    public final RelativeLayout shockImgLayout;

    /**
     * Private so that only bind can construct it; the parameter order matches the argument order
     * in bind's return statement.
     */
    private ActivityShockImageBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView ivBtnImgDown, @NonNull PhotoView pvShockImageView,
            @NonNull PhotoView pvShockMotionImageView,
            @NonNull RelativeLayout rlBottomImgDownButtonLayout,
            @NonNull RelativeLayout rlImgBottomLayout, @NonNull RelativeLayout rlImgTopLayout,
            @NonNull RelativeLayout rlTopLeftCloseButtonLayout,
            @NonNull RelativeLayout rlTopRightRotationButtonLayout,
            @NonNull RelativeLayout shockImgLayout) {
        this.rootView = rootView;
        this.ivBtnImgDown = ivBtnImgDown;
        this.pvShockImageView = pvShockImageView;
        this.pvShockMotionImageView = pvShockMotionImageView;
        this.rlBottomImgDownButtonLayout = rlBottomImgDownButtonLayout;
        this.rlImgBottomLayout = rlImgBottomLayout;
        this.rlImgTopLayout = rlImgTopLayout;
        this.rlTopLeftCloseButtonLayout = rlTopLeftCloseButtonLayout;
        this.rlTopRightRotationButtonLayout = rlTopRightRotationButtonLayout;
        this.shockImgLayout = shockImgLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityShockImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent and false means the returned root is detached, and the caller must
        // add it to a window or container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityShockImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated unattached and then added by hand when requested. This works only
        // with a non-null parent when attachToParent is true; otherwise addView throws.
        View root = inflater.inflate(R.layout.activity_shock_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityShockImageBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        missingId: {
            // Lookups run in field order, so the message reports the first absent id in that
            // order. For example, if both pv_shock_image_view and rl_img_top_layout are missing,
            // the exception names pv_shock_image_view and the later lookups never run.
            id = R.id.iv_btn_img_down;
            ImageView ivBtnImgDown = ViewBindings.findChildViewById(rootView, id);
            if (ivBtnImgDown == null) {
                break missingId;
            }

            id = R.id.pv_shock_image_view;
            PhotoView pvShockImageView = ViewBindings.findChildViewById(rootView, id);
            if (pvShockImageView == null) {
                break missingId;
            }

            id = R.id.pv_shock_motion_image_view;
            PhotoView pvShockMotionImageView = ViewBindings.findChildViewById(rootView, id);
            if (pvShockMotionImageView == null) {
                break missingId;
            }

            id = R.id.rl_bottom_img_down_button_layout;
            RelativeLayout rlBottomImgDownButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlBottomImgDownButtonLayout == null) {
                break missingId;
            }

            id = R.id.rl_img_bottom_layout;
            RelativeLayout rlImgBottomLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlImgBottomLayout == null) {
                break missingId;
            }

            id = R.id.rl_img_top_layout;
            RelativeLayout rlImgTopLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlImgTopLayout == null) {
                break missingId;
            }

            id = R.id.rl_top_left_close_button_layout;
            RelativeLayout rlTopLeftCloseButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlTopLeftCloseButtonLayout == null) {
                break missingId;
            }

            id = R.id.rl_top_right_rotation_button_layout;
            RelativeLayout rlTopRightRotationButtonLayout = ViewBindings.findChildViewById(rootView, id);
            if (rlTopRightRotationButtonLayout == null) {
                break missingId;
            }

            // The root's own id is not searched for among its children, so this cast is the only
            // way the field gets a value. A non-RelativeLayout root throws ClassCastException
            // here.
            RelativeLayout shockImgLayout = (RelativeLayout) rootView;

            return new ActivityShockImageBinding((RelativeLayout) rootView, ivBtnImgDown,
                    pvShockImageView, pvShockMotionImageView, rlBottomImgDownButtonLayout,
                    rlImgBottomLayout, rlImgTopLayout, rlTopLeftCloseButtonLayout,
                    rlTopRightRotationButtonLayout, shockImgLayout);
        }
        // id holds whichever resource id was assigned last before the break, so getResourceName
        // gives the name of the view that failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
