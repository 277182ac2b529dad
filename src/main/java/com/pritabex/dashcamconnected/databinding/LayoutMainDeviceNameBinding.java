/*
 * Binds the layout_main_device_name layout. bind finds the two guidelines, the two images and the
 * name text under the given root, then either builds a binding from them or throws with the id of
 * the first one missing. The root is a ConstraintLayout and is exposed both through getRoot and
 * through the layoutMainDeviceName field. LayoutMainBinding.bind calls bind on the included view,
 * and the inflate overloads let the layout be used on its own.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class LayoutMainDeviceNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ImageView ivMainDeviceArrow;

  @NonNull
  public final ImageView ivMainDeviceConnect;

  /**
   * Same object as rootView; bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final ConstraintLayout layoutMainDeviceName;

  @NonNull
  public final TextView tvMainDeviceName;

  private LayoutMainDeviceNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull ImageView ivMainDeviceArrow, @NonNull ImageView ivMainDeviceConnect,
      @NonNull ConstraintLayout layoutMainDeviceName, @NonNull TextView tvMainDeviceName) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivMainDeviceArrow = ivMainDeviceArrow;
    this.ivMainDeviceConnect = ivMainDeviceConnect;
    this.layoutMainDeviceName = layoutMainDeviceName;
    this.tvMainDeviceName = tvMainDeviceName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainDeviceNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only supplies layout params and bind receives the layout
    // root. Pass a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_main_device_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainDeviceNameBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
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

      id = R.id.iv_main_device_arrow;
      ImageView ivMainDeviceArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivMainDeviceArrow == null) {
        break missingId;
      }

      id = R.id.iv_main_device_connect;
      ImageView ivMainDeviceConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivMainDeviceConnect == null) {
        break missingId;
      }

      // No lookup is done here: the root itself fills this field, so it can never be the missing
      // view. The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout layoutMainDeviceName = (ConstraintLayout) rootView;

      id = R.id.tv_main_device_name;
      TextView tvMainDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvMainDeviceName == null) {
        break missingId;
      }

      return new LayoutMainDeviceNameBinding((ConstraintLayout) rootView, guidelineLeft,
          guidelineRight, ivMainDeviceArrow, ivMainDeviceConnect, layoutMainDeviceName,
          tvMainDeviceName);
    }
    // id is the last value assigned before the break. For example, it is iv_main_device_connect
    // when that image is absent and the guidelines and arrow were found first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
