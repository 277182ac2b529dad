/*
 * Resolves the twelve views of the include_join_step layout, four images and eight texts under a
 * ConstraintLayout root, into final public fields. The inflate overloads only create the hierarchy
 * and hand it to bind. bind is the sole route to the private constructor and checks each id in
 * turn, so a returned binding never holds a null view. The binding keeps no other state, and its
 * fields refer to the layout's own view objects, so setting text or images through them changes
 * those views.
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

public final class IncludeJoinStepBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivJoinTermStep1;

  @NonNull
  public final ImageView ivJoinTermStep2;

  @NonNull
  public final ImageView ivJoinTermStep3;

  @NonNull
  public final ImageView ivJoinTermStep4;

  /**
   * Its id has no tv_ prefix, unlike the other seven texts, so bind looks it up fifth, between the
   * images and the tv_ texts; the lookups follow the alphabetical order of the ids.
   */
  @NonNull
  public final TextView joinTermStep4Text1;

  @NonNull
  public final TextView tvJoinTermStep1Text1;

  @NonNull
  public final TextView tvJoinTermStep1Text2;

  @NonNull
  public final TextView tvJoinTermStep2Text1;

  @NonNull
  public final TextView tvJoinTermStep2Text2;

  @NonNull
  public final TextView tvJoinTermStep3Text1;

  @NonNull
  public final TextView tvJoinTermStep3Text2;

  @NonNull
  public final TextView tvJoinTermStep4Text2;

  /**
   * All TextView parameters share one type and are passed by position, so two swapped arguments
   * here or in bind would compile and quietly bind the wrong view.
   */
  private IncludeJoinStepBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivJoinTermStep1, @NonNull ImageView ivJoinTermStep2,
      @NonNull ImageView ivJoinTermStep3, @NonNull ImageView ivJoinTermStep4,
      @NonNull TextView joinTermStep4Text1, @NonNull TextView tvJoinTermStep1Text1,
      @NonNull TextView tvJoinTermStep1Text2, @NonNull TextView tvJoinTermStep2Text1,
      @NonNull TextView tvJoinTermStep2Text2, @NonNull TextView tvJoinTermStep3Text1,
      @NonNull TextView tvJoinTermStep3Text2, @NonNull TextView tvJoinTermStep4Text2) {
    this.rootView = rootView;
    this.ivJoinTermStep1 = ivJoinTermStep1;
    this.ivJoinTermStep2 = ivJoinTermStep2;
    this.ivJoinTermStep3 = ivJoinTermStep3;
    this.ivJoinTermStep4 = ivJoinTermStep4;
    this.joinTermStep4Text1 = joinTermStep4Text1;
    this.tvJoinTermStep1Text1 = tvJoinTermStep1Text1;
    this.tvJoinTermStep1Text2 = tvJoinTermStep1Text2;
    this.tvJoinTermStep2Text1 = tvJoinTermStep2Text1;
    this.tvJoinTermStep2Text2 = tvJoinTermStep2Text2;
    this.tvJoinTermStep3Text1 = tvJoinTermStep3Text1;
    this.tvJoinTermStep3Text2 = tvJoinTermStep3Text2;
    this.tvJoinTermStep4Text2 = tvJoinTermStep4Text2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeJoinStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's layout_ attributes have no
    // LayoutParams until a parent adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeJoinStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching is wanted, because the inflater would then return the
    // parent and bind would search and cast the wrong view. The parent still supplies LayoutParams
    // for the root.
    View root = inflater.inflate(R.layout.include_join_step, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, so callers that
      // attach must pass a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeJoinStepBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view is reported by its resource name.
    int id;
    missingId: {
      // If both iv_join_term_step2 and tv_join_term_step3_text1 are absent, the block breaks at
      // the second lookup and the message names only iv_join_term_step2. The later gap shows up
      // only once that view exists.
      id = R.id.iv_join_term_step1;
      // findChildViewById returns a generic type, so a view with this id that is not an ImageView
      // throws ClassCastException at this assignment rather than yielding null.
      ImageView ivJoinTermStep1 = ViewBindings.findChildViewById(rootView, id);
      if (ivJoinTermStep1 == null) {
        break missingId;
      }

      id = R.id.iv_join_term_step2;
      ImageView ivJoinTermStep2 = ViewBindings.findChildViewById(rootView, id);
      if (ivJoinTermStep2 == null) {
        break missingId;
      }

      id = R.id.iv_join_term_step3;
      ImageView ivJoinTermStep3 = ViewBindings.findChildViewById(rootView, id);
      if (ivJoinTermStep3 == null) {
        break missingId;
      }

      id = R.id.iv_join_term_step4;
      ImageView ivJoinTermStep4 = ViewBindings.findChildViewById(rootView, id);
      if (ivJoinTermStep4 == null) {
        break missingId;
      }

      id = R.id.join_term_step4_text1;
      TextView joinTermStep4Text1 = ViewBindings.findChildViewById(rootView, id);
      if (joinTermStep4Text1 == null) {
        break missingId;
      }

      id = R.id.tv_join_term_step1_text1;
      TextView tvJoinTermStep1Text1 = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinTermStep1Text1 == null) {
        break missingId;
      }

      id = R.id.tv_join_term_step1_text2;
      TextView tvJoinTermStep1Text2 = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinTermStep1Text2 == null) {
        break missingId;
      }

      id = R.id.tv_join_term_step2_text1;
      TextView tvJoinTermStep2Text1 = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinTermStep2Text1 == null) {
        break missingId;
      }

      id = R.id.tv_join_term_step2_text2;
      TextView tvJoinTermStep2Text2 = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinTermStep2Text2 == null) {
        break missingId;
      }

      id = R.id.tv_join_term_step3_text1;
      TextView tvJoinTermStep3Text1 = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinTermStep3Text1 == null) {
        break missingId;
      }

      id = R.id.tv_join_term_step3_text2;
      TextView tvJoinTermStep3Text2 = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinTermStep3Text2 == null) {
        break missingId;
      }

      id = R.id.tv_join_term_step4_text2;
      TextView tvJoinTermStep4Text2 = ViewBindings.findChildViewById(rootView, id);
      if (tvJoinTermStep4Text2 == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new IncludeJoinStepBinding((ConstraintLayout) rootView, ivJoinTermStep1, ivJoinTermStep2,
          ivJoinTermStep3, ivJoinTermStep4, joinTermStep4Text1, tvJoinTermStep1Text1,
          tvJoinTermStep1Text2, tvJoinTermStep2Text1, tvJoinTermStep2Text2, tvJoinTermStep3Text1,
          tvJoinTermStep3Text2, tvJoinTermStep4Text2);
    }
    // id still holds the id whose lookup failed, and getResourceName turns that integer into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
