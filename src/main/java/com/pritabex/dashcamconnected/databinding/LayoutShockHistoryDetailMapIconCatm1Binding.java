/*
 * Binds layout_shock_history_detail_map_icon_catm1, a LinearLayout root whose fifteen children are
 * exposed as final fields. The children are of types ImageView, AnimatedImageView, RelativeLayout,
 * TextView and plain View. inflate builds the tree and hands it to bind. bind resolves the fifteen
 * ids one after another and builds the object through the private constructor only if every one is
 * found. After construction the fields are fixed; callers use them directly and never search the
 * tree again.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;
import com.pritabex.dashcamconnected.ui.custom.AnimatedImageView;

public final class LayoutShockHistoryDetailMapIconCatm1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDownloadBtnFront;

  @NonNull
  public final ImageView ivDownloadBtnRear;

  @NonNull
  public final ImageView ivPlayBtnFront;

  @NonNull
  public final ImageView ivPlayBtnRear;

  /**
   * Typed as the app's AnimatedImageView, so the view under this id must be of that class or a
   * subclass; a plain ImageView there makes bind fail with ClassCastException.
   */
  @NonNull
  public final AnimatedImageView ivShockFrontImage;

  @NonNull
  public final ImageView ivShockImageMapPin;

  @NonNull
  public final AnimatedImageView ivShockRearImage;

  @NonNull
  public final RelativeLayout rlShockFrontLayout;

  @NonNull
  public final RelativeLayout rlShockImageLayout;

  @NonNull
  public final RelativeLayout rlShockRearLayout;

  @NonNull
  public final TextView tvCheckUpload;

  @NonNull
  public final TextView tvShockFront;

  @NonNull
  public final TextView tvShockRear;

  /**
   * Declared as a plain View, so any view class under view_shock_front_back is accepted; only its
   * presence is checked.
   */
  @NonNull
  public final View viewShockFrontBack;

  @NonNull
  public final View viewShockRearBack;

  /**
   * Takes the fifteen children in the same order bind finds them. The arguments are positional, so
   * two swapped parameters of the same type would still compile but bind the wrong views.
   */
  private LayoutShockHistoryDetailMapIconCatm1Binding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDownloadBtnFront, @NonNull ImageView ivDownloadBtnRear,
      @NonNull ImageView ivPlayBtnFront, @NonNull ImageView ivPlayBtnRear,
      @NonNull AnimatedImageView ivShockFrontImage, @NonNull ImageView ivShockImageMapPin,
      @NonNull AnimatedImageView ivShockRearImage, @NonNull RelativeLayout rlShockFrontLayout,
      @NonNull RelativeLayout rlShockImageLayout, @NonNull RelativeLayout rlShockRearLayout,
      @NonNull TextView tvCheckUpload, @NonNull TextView tvShockFront,
      @NonNull TextView tvShockRear, @NonNull View viewShockFrontBack,
      @NonNull View viewShockRearBack) {
    this.rootView = rootView;
    this.ivDownloadBtnFront = ivDownloadBtnFront;
    this.ivDownloadBtnRear = ivDownloadBtnRear;
    this.ivPlayBtnFront = ivPlayBtnFront;
    this.ivPlayBtnRear = ivPlayBtnRear;
    this.ivShockFrontImage = ivShockFrontImage;
    this.ivShockImageMapPin = ivShockImageMapPin;
    this.ivShockRearImage = ivShockRearImage;
    this.rlShockFrontLayout = rlShockFrontLayout;
    this.rlShockImageLayout = rlShockImageLayout;
    this.rlShockRearLayout = rlShockRearLayout;
    this.tvCheckUpload = tvCheckUpload;
    this.tvShockFront = tvShockFront;
    this.tvShockRear = tvShockRear;
    this.viewShockFrontBack = viewShockFrontBack;
    this.viewShockRearBack = viewShockRearBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShockHistoryDetailMapIconCatm1Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShockHistoryDetailMapIconCatm1Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_shock_history_detail_map_icon_catm1, parent, false);
    if (attachToParent) {
      // If attachToParent is true, parent is dereferenced here, so passing null with true throws
      // NullPointerException before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShockHistoryDetailMapIconCatm1Binding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    // Ids are tried in alphabetical order of their names, from iv_download_btn_front to
    // view_shock_rear_back. For example, with both tv_check_upload and view_shock_rear_back
    // absent, the break happens at tv_check_upload and only that name is reported.
    missingId: {
      id = R.id.iv_download_btn_front;
      ImageView ivDownloadBtnFront = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadBtnFront == null) {
        break missingId;
      }

      id = R.id.iv_download_btn_rear;
      ImageView ivDownloadBtnRear = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadBtnRear == null) {
        break missingId;
      }

      id = R.id.iv_play_btn_front;
      ImageView ivPlayBtnFront = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayBtnFront == null) {
        break missingId;
      }

      id = R.id.iv_play_btn_rear;
      ImageView ivPlayBtnRear = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayBtnRear == null) {
        break missingId;
      }

      id = R.id.iv_shock_front_image;
      // The generic lookup is cast to AnimatedImageView at this assignment, before the null check,
      // so a view of the wrong class throws here instead of taking the missing-id path.
      AnimatedImageView ivShockFrontImage = ViewBindings.findChildViewById(rootView, id);
      if (ivShockFrontImage == null) {
        break missingId;
      }

      id = R.id.iv_shock_image_map_pin;
      ImageView ivShockImageMapPin = ViewBindings.findChildViewById(rootView, id);
      if (ivShockImageMapPin == null) {
        break missingId;
      }

      id = R.id.iv_shock_rear_image;
      AnimatedImageView ivShockRearImage = ViewBindings.findChildViewById(rootView, id);
      if (ivShockRearImage == null) {
        break missingId;
      }

      id = R.id.rl_shock_front_layout;
      RelativeLayout rlShockFrontLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlShockFrontLayout == null) {
        break missingId;
      }

      id = R.id.rl_shock_image_layout;
      RelativeLayout rlShockImageLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlShockImageLayout == null) {
        break missingId;
      }

      id = R.id.rl_shock_rear_layout;
      RelativeLayout rlShockRearLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlShockRearLayout == null) {
        break missingId;
      }

      id = R.id.tv_check_upload;
      TextView tvCheckUpload = ViewBindings.findChildViewById(rootView, id);
      if (tvCheckUpload == null) {
        break missingId;
      }

      id = R.id.tv_shock_front;
      TextView tvShockFront = ViewBindings.findChildViewById(rootView, id);
      if (tvShockFront == null) {
        break missingId;
      }

      id = R.id.tv_shock_rear;
      TextView tvShockRear = ViewBindings.findChildViewById(rootView, id);
      if (tvShockRear == null) {
        break missingId;
      }

      id = R.id.view_shock_front_back;
      View viewShockFrontBack = ViewBindings.findChildViewById(rootView, id);
      if (viewShockFrontBack == null) {
        break missingId;
      }

      id = R.id.view_shock_rear_back;
      View viewShockRearBack = ViewBindings.findChildViewById(rootView, id);
      if (viewShockRearBack == null) {
        break missingId;
      }

      // Every argument has passed its null check above, which is what the @NonNull fields rely on.
      return new LayoutShockHistoryDetailMapIconCatm1Binding((LinearLayout) rootView,
          ivDownloadBtnFront, ivDownloadBtnRear, ivPlayBtnFront, ivPlayBtnRear, ivShockFrontImage,
          ivShockImageMapPin, ivShockRearImage, rlShockFrontLayout, rlShockImageLayout,
          rlShockRearLayout, tvCheckUpload, tvShockFront, tvShockRear, viewShockFrontBack,
          viewShockRearBack);
    }
    // getResourceName yields the package-qualified form package:id/name, so the message names the
    // absent view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
