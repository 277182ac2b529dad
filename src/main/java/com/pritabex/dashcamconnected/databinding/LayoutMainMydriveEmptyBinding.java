/*
 * Binds the layout_main_mydrive_empty layout. bind looks up the two guidelines, two images and
 * five text views under the given root in field order, and builds the binding only if all of them
 * are present; otherwise it throws, naming the first missing id. The root also fills
 * layoutMainMydriveEmptyOn. LayoutMainBinding.bind uses this class for the view it finds under
 * layout_main_mydrive_empty, and the inflate overloads create the layout directly.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class LayoutMainMydriveEmptyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  /**
   * Declared as plain View, so any View subclass in the layout satisfies the assignment.
   */
  @NonNull
  public final View ivMainDriveEmptyAdas;

  @NonNull
  public final ImageView ivMainMydriveEmpty;

  /**
   * Not a child view: bind assigns the root itself here, so this field and getRoot return the same
   * object.
   */
  @NonNull
  public final ConstraintLayout layoutMainMydriveEmptyOn;

  @NonNull
  public final AppCompatTextView tvMainDriveEmptyAdasFc;

  @NonNull
  public final AppCompatTextView tvMainDriveEmptyAdasLc;

  @NonNull
  public final AppCompatTextView tvMainDriveEmptyAdasSpeeddown;

  @NonNull
  public final AppCompatTextView tvMainDriveEmptyAdasSpeedup;

  @NonNull
  public final TextView tvMainMydriveEmpty;

  /**
   * Four AppCompatTextView parameters sit next to each other, so the call in bind must keep their
   * order; a swap would compile but bind the wrong views.
   */
  private LayoutMainMydriveEmptyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineLeft, @NonNull Guideline guidelineRight,
      @NonNull View ivMainDriveEmptyAdas, @NonNull ImageView ivMainMydriveEmpty,
      @NonNull ConstraintLayout layoutMainMydriveEmptyOn,
      @NonNull AppCompatTextView tvMainDriveEmptyAdasFc,
      @NonNull AppCompatTextView tvMainDriveEmptyAdasLc,
      @NonNull AppCompatTextView tvMainDriveEmptyAdasSpeeddown,
      @NonNull AppCompatTextView tvMainDriveEmptyAdasSpeedup, @NonNull TextView tvMainMydriveEmpty) {
    this.rootView = rootView;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.ivMainDriveEmptyAdas = ivMainDriveEmptyAdas;
    this.ivMainMydriveEmpty = ivMainMydriveEmpty;
    this.layoutMainMydriveEmptyOn = layoutMainMydriveEmptyOn;
    this.tvMainDriveEmptyAdasFc = tvMainDriveEmptyAdasFc;
    this.tvMainDriveEmptyAdasLc = tvMainDriveEmptyAdasLc;
    this.tvMainDriveEmptyAdasSpeeddown = tvMainDriveEmptyAdasSpeeddown;
    this.tvMainDriveEmptyAdasSpeedup = tvMainDriveEmptyAdasSpeedup;
    this.tvMainMydriveEmpty = tvMainMydriveEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMainMydriveEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMainMydriveEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens afterwards so that the inflater
    // returns the layout root. A null parent with attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.layout_main_mydrive_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMainMydriveEmptyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is updated before every lookup so that after a break it names the failed one. With all
    // nine children present the block returns and the throw below is skipped.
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

      id = R.id.iv_main_drive_empty_adas;
      View ivMainDriveEmptyAdas = ViewBindings.findChildViewById(rootView, id);
      if (ivMainDriveEmptyAdas == null) {
        break missingId;
      }

      id = R.id.iv_main_mydrive_empty;
      ImageView ivMainMydriveEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivMainMydriveEmpty == null) {
        break missingId;
      }

      // This cast runs after four lookups have succeeded; a root that is not a ConstraintLayout
      // throws ClassCastException here rather than the missing-view error.
      ConstraintLayout layoutMainMydriveEmptyOn = (ConstraintLayout) rootView;

      id = R.id.tv_main_drive_empty_adas_fc;
      // The generic lookup is checked against AppCompatTextView on assignment, so a view of
      // another class for this id throws ClassCastException.
      AppCompatTextView tvMainDriveEmptyAdasFc = ViewBindings.findChildViewById(rootView, id);
      if (tvMainDriveEmptyAdasFc == null) {
        break missingId;
      }

      id = R.id.tv_main_drive_empty_adas_lc;
      AppCompatTextView tvMainDriveEmptyAdasLc = ViewBindings.findChildViewById(rootView, id);
      if (tvMainDriveEmptyAdasLc == null) {
        break missingId;
      }

      id = R.id.tv_main_drive_empty_adas_speeddown;
      AppCompatTextView tvMainDriveEmptyAdasSpeeddown = ViewBindings.findChildViewById(rootView, id);
      if (tvMainDriveEmptyAdasSpeeddown == null) {
        break missingId;
      }

      id = R.id.tv_main_drive_empty_adas_speedup;
      AppCompatTextView tvMainDriveEmptyAdasSpeedup = ViewBindings.findChildViewById(rootView, id);
      if (tvMainDriveEmptyAdasSpeedup == null) {
        break missingId;
      }

      id = R.id.tv_main_mydrive_empty;
      TextView tvMainMydriveEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvMainMydriveEmpty == null) {
        break missingId;
      }

      return new LayoutMainMydriveEmptyBinding((ConstraintLayout) rootView, guidelineLeft,
          guidelineRight, ivMainDriveEmptyAdas, ivMainMydriveEmpty, layoutMainMydriveEmptyOn,
          tvMainDriveEmptyAdasFc, tvMainDriveEmptyAdasLc, tvMainDriveEmptyAdasSpeeddown,
          tvMainDriveEmptyAdasSpeedup, tvMainMydriveEmpty);
    }
    // Builds the message from the resource name, for example package:id/tv_main_mydrive_empty when
    // only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the constructor's non-null contract: no instance exists unless all nine
    // lookups succeeded.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
