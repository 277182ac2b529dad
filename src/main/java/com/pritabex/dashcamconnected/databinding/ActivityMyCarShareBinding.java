/*
 * Binds the activity_my_car_share layout: nine required children under a ConstraintLayout root,
 * among them a button, two RecyclerViews and the included title layout's own binding. Both inflate
 * overloads funnel into bind. bind checks the ids in a fixed order and either throws at the first
 * absent one or builds the instance through the private constructor.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivityMyCarShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnShare;

  /**
   * The included title is stored as its own binding, and its inner views were checked when bind
   * ran.
   */
  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final RecyclerView rvShareFront;

  @NonNull
  public final RecyclerView rvShareRear;

  @NonNull
  public final TextView tvFrontImage;

  @NonNull
  public final TextView tvRearImage;

  /**
   * The only AppCompatTextView here, so bind accepts only a view of that class under
   * tv_share_information.
   */
  @NonNull
  public final AppCompatTextView tvShareInformation;

  @NonNull
  public final TextView tvShareNotice;

  @NonNull
  public final TextView tvShareOval;

  private ActivityMyCarShareBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnShare,
      @NonNull CommonTitleBinding layoutTitle, @NonNull RecyclerView rvShareFront,
      @NonNull RecyclerView rvShareRear, @NonNull TextView tvFrontImage,
      @NonNull TextView tvRearImage, @NonNull AppCompatTextView tvShareInformation,
      @NonNull TextView tvShareNotice, @NonNull TextView tvShareOval) {
    this.rootView = rootView;
    this.btnShare = btnShare;
    this.layoutTitle = layoutTitle;
    this.rvShareFront = rvShareFront;
    this.rvShareRear = rvShareRear;
    this.tvFrontImage = tvFrontImage;
    this.tvRearImage = tvRearImage;
    this.tvShareInformation = tvShareInformation;
    this.tvShareNotice = tvShareNotice;
    this.tvShareOval = tvShareOval;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCarShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Forwards with a null parent and no attach, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCarShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; if attachToParent is true and the parent is null, addView below
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_my_car_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCarShareBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id set.
    int id;
    missingId: {
      id = R.id.btn_share;
      Button btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // A view missing inside the title layout throws from CommonTitleBinding.bind before
      // rv_share_front is looked up.
      CommonTitleBinding bindingLayoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.rv_share_front;
      // The RecyclerView type is inferred from the variable, so a view of another class under
      // rv_share_front throws ClassCastException before the null check.
      RecyclerView rvShareFront = ViewBindings.findChildViewById(rootView, id);
      if (rvShareFront == null) {
        break missingId;
      }

      id = R.id.rv_share_rear;
      RecyclerView rvShareRear = ViewBindings.findChildViewById(rootView, id);
      if (rvShareRear == null) {
        break missingId;
      }

      id = R.id.tv_front_image;
      TextView tvFrontImage = ViewBindings.findChildViewById(rootView, id);
      if (tvFrontImage == null) {
        break missingId;
      }

      id = R.id.tv_rear_image;
      TextView tvRearImage = ViewBindings.findChildViewById(rootView, id);
      if (tvRearImage == null) {
        break missingId;
      }

      id = R.id.tv_share_information;
      AppCompatTextView tvShareInformation = ViewBindings.findChildViewById(rootView, id);
      if (tvShareInformation == null) {
        break missingId;
      }

      id = R.id.tv_share_notice;
      TextView tvShareNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvShareNotice == null) {
        break missingId;
      }

      id = R.id.tv_share_oval;
      TextView tvShareOval = ViewBindings.findChildViewById(rootView, id);
      if (tvShareOval == null) {
        break missingId;
      }

      // Reached only when all nine ids resolve; the root cast needs a ConstraintLayout.
      return new ActivityMyCarShareBinding((ConstraintLayout) rootView, btnShare, bindingLayoutTitle,
          rvShareFront, rvShareRear, tvFrontImage, tvRearImage, tvShareInformation, tvShareNotice,
          tvShareOval);
    }
    // With tv_share_notice absent, the seven lookups before it succeed, id holds
    // R.id.tv_share_notice, and the message carries its resource name ending in
    // id/tv_share_notice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
