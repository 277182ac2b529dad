/*
 * Holds typed references to the views of the common_title layout. The root is a ConstraintLayout
 * holding two guidelines, five image views and four text views. Either inflate overload loads the
 * layout and passes its root to bind. bind finds each of the eleven children by id and hands them
 * to the private constructor, so an instance exists only once every child was found. Callers then
 * read the public final fields and use getRoot to place the header on a screen.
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

public final class CommonTitleBinding implements ViewBinding {
  /**
   * Returned by getRoot; the cast in bind requires the layout's top view to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guideTitleLeft;

  @NonNull
  public final Guideline guideTitleRight;

  @NonNull
  public final ImageView ivButtonLeft;

  @NonNull
  public final ImageView ivButtonRight;

  @NonNull
  public final ImageView ivButtonRightBadge;

  @NonNull
  public final ImageView ivButtonRightHelp;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final TextView tvHistoryAlarmBadge;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so instances come only from bind, which passes a non-null view for every argument.
   */
  private CommonTitleBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideTitleLeft,
      @NonNull Guideline guideTitleRight, @NonNull ImageView ivButtonLeft,
      @NonNull ImageView ivButtonRight, @NonNull ImageView ivButtonRightBadge,
      @NonNull ImageView ivButtonRightHelp, @NonNull ImageView ivTitle,
      @NonNull TextView tvHistoryAlarmBadge, @NonNull TextView tvLeft, @NonNull TextView tvRight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.guideTitleLeft = guideTitleLeft;
    this.guideTitleRight = guideTitleRight;
    this.ivButtonLeft = ivButtonLeft;
    this.ivButtonRight = ivButtonRight;
    this.ivButtonRightBadge = ivButtonRightBadge;
    this.ivButtonRightHelp = ivButtonRightHelp;
    this.ivTitle = ivTitle;
    this.tvHistoryAlarmBadge = tvHistoryAlarmBadge;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params for the root. The
    // attach flag is always false here, so attaching is done below with addView; attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.common_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonTitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // id is set before each search, so after a break it still holds the failing view's id. Later
    // views are not searched, so the error names only the first gap even when several views are
    // absent.
    missingId: {
      id = R.id.guide_title_left;
      Guideline guideTitleLeft = ViewBindings.findChildViewById(rootView, id);
      if (guideTitleLeft == null) {
        break missingId;
      }

      id = R.id.guide_title_right;
      Guideline guideTitleRight = ViewBindings.findChildViewById(rootView, id);
      if (guideTitleRight == null) {
        break missingId;
      }

      id = R.id.iv_button_left;
      ImageView ivButtonLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivButtonLeft == null) {
        break missingId;
      }

      id = R.id.iv_button_right;
      ImageView ivButtonRight = ViewBindings.findChildViewById(rootView, id);
      if (ivButtonRight == null) {
        break missingId;
      }

      id = R.id.iv_button_right_badge;
      ImageView ivButtonRightBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivButtonRightBadge == null) {
        break missingId;
      }

      id = R.id.iv_button_right_help;
      ImageView ivButtonRightHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivButtonRightHelp == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.tv_history_alarm_badge;
      TextView tvHistoryAlarmBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvHistoryAlarmBadge == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new CommonTitleBinding((ConstraintLayout) rootView, guideTitleLeft, guideTitleRight,
          ivButtonLeft, ivButtonRight, ivButtonRightBadge, ivButtonRightHelp, ivTitle,
          tvHistoryAlarmBadge, tvLeft, tvRight, tvTitle);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message. For
    // example, a layout lacking tv_title yields a message ending in id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
