/*
 * Binds layout_login_device_register: a root ConstraintLayout holding a BlurView, a nested
 * ConstraintLayout, a Button, two Guidelines, two image views and a text view, each kept in a
 * public final field. The inflate overloads inflate the layout and pass the root to bind, which
 * resolves all eight children in a fixed order. It builds the binding only when every lookup
 * succeeds, and otherwise throws a NullPointerException naming the first missing id.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

import eightbitlab.com.blurview.BlurView;

public final class LayoutLoginDeviceRegisterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Comes from the eightbitlab BlurView library; bind only finds it and does not configure any
   * blur.
   */
  @NonNull
  public final BlurView blurViewDeviceRegister;

  @NonNull
  public final Button btnMainRequestButton;

  /**
   * A nested ConstraintLayout separate from the root; getRoot returns the outer one, not this.
   */
  @NonNull
  public final ConstraintLayout clDeviceRegisterContent;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView mainRequestCarImage;

  @NonNull
  public final ImageView mainRequestImageIcon;

  @NonNull
  public final TextView tvMainRequestText;

  /**
   * Private; bind has already confirmed every argument is non-null.
   */
  private LayoutLoginDeviceRegisterBinding(@NonNull ConstraintLayout rootView,
      @NonNull BlurView blurViewDeviceRegister, @NonNull Button btnMainRequestButton,
      @NonNull ConstraintLayout clDeviceRegisterContent, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull ImageView mainRequestCarImage,
      @NonNull ImageView mainRequestImageIcon, @NonNull TextView tvMainRequestText) {
    this.rootView = rootView;
    this.blurViewDeviceRegister = blurViewDeviceRegister;
    this.btnMainRequestButton = btnMainRequestButton;
    this.clDeviceRegisterContent = clDeviceRegisterContent;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.mainRequestCarImage = mainRequestCarImage;
    this.mainRequestImageIcon = mainRequestImageIcon;
    this.tvMainRequestText = tvMainRequestText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLoginDeviceRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes apply only once a container adds
    // it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLoginDeviceRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; adding is done by the explicit addView below.
    View root = inflater.inflate(R.layout.layout_login_device_register, parent, false);
    // Needs a non-null parent when true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLoginDeviceRegisterBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    // Order matters for the error only: if both guideline_left and tv_main_request_text were
    // absent, guideline_left is the one reported.
    missingId: {
      id = R.id.blur_view_device_register;
      BlurView blurViewDeviceRegister = ViewBindings.findChildViewById(rootView, id);
      if (blurViewDeviceRegister == null) {
        break missingId;
      }

      id = R.id.btn_main_request_button;
      Button btnMainRequestButton = ViewBindings.findChildViewById(rootView, id);
      if (btnMainRequestButton == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches through the root's children and their descendants,
      // so views nested inside this inner layout are found by the same lookups.
      id = R.id.cl_device_register_content;
      ConstraintLayout clDeviceRegisterContent = ViewBindings.findChildViewById(rootView, id);
      if (clDeviceRegisterContent == null) {
        break missingId;
      }

      id = R.id.guideline_left;
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guideline_right;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.main_request_car_image;
      ImageView mainRequestCarImage = ViewBindings.findChildViewById(rootView, id);
      if (mainRequestCarImage == null) {
        break missingId;
      }

      id = R.id.main_request_image_icon;
      ImageView mainRequestImageIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainRequestImageIcon == null) {
        break missingId;
      }

      id = R.id.tv_main_request_text;
      TextView tvMainRequestText = ViewBindings.findChildViewById(rootView, id);
      if (tvMainRequestText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new LayoutLoginDeviceRegisterBinding((ConstraintLayout) rootView,
          blurViewDeviceRegister, btnMainRequestButton, clDeviceRegisterContent, guidelineLeft,
          guidelineRight, mainRequestCarImage, mainRequestImageIcon, tvMainRequestText);
    }
    // id still holds the lookup that failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
