/*
 * Gives typed access to the views of the SNS login screen: a BlurView, three images, an included
 * join layout, and four text views used as buttons and prompts. The inflate methods build the view
 * tree from the layout resource and hand its root to bind. bind resolves each child by id in a
 * fixed order, wraps the included join layout in its own binding, and constructs the instance. On
 * the first absent id, bind throws a NullPointerException naming that view, so a successfully
 * returned binding has every field non-null.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

import eightbitlab.com.blurview.BlurView;

public final class ActivitySnsLoginBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * BlurView comes from the eightbitlab BlurView library and draws a blurred copy of the content
     * behind it.
     */
    @NonNull
    public final BlurView blurViewSnsLogin;

    @NonNull
    public final ImageView ivLoginCarImage;

    @NonNull
    public final ImageView ivLoginImageIcon;

    @NonNull
    public final ImageView ivLoginLogo;

    /**
     * The included join layout is exposed as its own binding object, so its children are reached
     * through layoutJoin rather than directly on this class.
     */
    @NonNull
    public final LayoutJoinBinding layoutJoin;

    @NonNull
    public final TextView tvJoinBtn;

    @NonNull
    public final TextView tvLoginBtn;

    @NonNull
    public final TextView tvRequestJoinText;

    @NonNull
    public final TextView tvRequestLoginText;

    /**
     * Private; instances come only from bind after all nine lookups have succeeded.
     */
    private ActivitySnsLoginBinding(@NonNull ConstraintLayout rootView,
            @NonNull BlurView blurViewSnsLogin, @NonNull ImageView ivLoginCarImage,
            @NonNull ImageView ivLoginImageIcon, @NonNull ImageView ivLoginLogo,
            @NonNull LayoutJoinBinding layoutJoin, @NonNull TextView tvJoinBtn,
            @NonNull TextView tvLoginBtn, @NonNull TextView tvRequestJoinText,
            @NonNull TextView tvRequestLoginText) {
        this.rootView = rootView;
        this.blurViewSnsLogin = blurViewSnsLogin;
        this.ivLoginCarImage = ivLoginCarImage;
        this.ivLoginImageIcon = ivLoginImageIcon;
        this.ivLoginLogo = ivLoginLogo;
        this.layoutJoin = layoutJoin;
        this.tvJoinBtn = tvJoinBtn;
        this.tvLoginBtn = tvLoginBtn;
        this.tvRequestJoinText = tvRequestJoinText;
        this.tvRequestLoginText = tvRequestLoginText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySnsLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySnsLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the method can return this layout's root, then attached manually
        // if requested. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.activity_sns_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySnsLoginBinding bind(@NonNull View rootView) {
        // On the first missing view, break out with its id for the error message.
        int id;
        missingId: {
            // Order matters only for reporting. If blur_view_sns_login and tv_login_btn are both
            // missing, the exception names blur_view_sns_login, since the first break skips the
            // rest.
            id = R.id.blur_view_sns_login;
            BlurView blurViewSnsLogin = ViewBindings.findChildViewById(rootView, id);
            if (blurViewSnsLogin == null) {
                break missingId;
            }

            id = R.id.iv_login_car_image;
            ImageView ivLoginCarImage = ViewBindings.findChildViewById(rootView, id);
            if (ivLoginCarImage == null) {
                break missingId;
            }

            id = R.id.iv_login_image_icon;
            ImageView ivLoginImageIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivLoginImageIcon == null) {
                break missingId;
            }

            id = R.id.iv_login_logo;
            ImageView ivLoginLogo = ViewBindings.findChildViewById(rootView, id);
            if (ivLoginLogo == null) {
                break missingId;
            }

            id = R.id.layout_join;
            // Looked up as a plain View because it is an included layout's root.
            // LayoutJoinBinding.bind below resolves its inner views, and any exception it throws
            // propagates before tv_join_btn is checked.
            View layoutJoin = ViewBindings.findChildViewById(rootView, id);
            if (layoutJoin == null) {
                break missingId;
            }
            LayoutJoinBinding binding_layout_join = LayoutJoinBinding.bind(layoutJoin);

            id = R.id.tv_join_btn;
            TextView tvJoinBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvJoinBtn == null) {
                break missingId;
            }

            id = R.id.tv_login_btn;
            TextView tvLoginBtn = ViewBindings.findChildViewById(rootView, id);
            if (tvLoginBtn == null) {
                break missingId;
            }

            id = R.id.tv_request_join_text;
            TextView tvRequestJoinText = ViewBindings.findChildViewById(rootView, id);
            if (tvRequestJoinText == null) {
                break missingId;
            }

            id = R.id.tv_request_login_text;
            TextView tvRequestLoginText = ViewBindings.findChildViewById(rootView, id);
            if (tvRequestLoginText == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout root in the layout; a different root type
            // throws ClassCastException.
            return new ActivitySnsLoginBinding((ConstraintLayout) rootView, blurViewSnsLogin,
                    ivLoginCarImage, ivLoginImageIcon, ivLoginLogo, binding_layout_join, tvJoinBtn,
                    tvLoginBtn, tvRequestJoinText, tvRequestLoginText);
        }
        // getResourceName converts the numeric id still held in id into its package:type/entry
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
