/*
 * Binds the tutorial screen layout to typed fields: three page indicator images, a top image, a
 * close button image and a ViewPager2, all under a ConstraintLayout root. The inflate overloads
 * inflate activity_tutorial and pass its root to bind. Bind looks up the six children one by one
 * and either builds the binding or throws a NullPointerException naming the first missing id. The
 * fields are final and set once in the private constructor, which bind calls only after every
 * lookup has succeeded.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.pritabex.dashcamconnected.R;

public final class ActivityTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIndicatorOne;

  @NonNull
  public final ImageView ivIndicatorThree;

  @NonNull
  public final ImageView ivIndicatorTwo;

  @NonNull
  public final ImageView ivLayoutTutorialTop;

  @NonNull
  public final ImageView ivTopLeftCloseButtonTutorial;

  @NonNull
  public final ViewPager2 vpTutorial;

  private ActivityTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIndicatorOne, @NonNull ImageView ivIndicatorThree,
      @NonNull ImageView ivIndicatorTwo, @NonNull ImageView ivLayoutTutorialTop,
      @NonNull ImageView ivTopLeftCloseButtonTutorial, @NonNull ViewPager2 vpTutorial) {
    this.rootView = rootView;
    this.ivIndicatorOne = ivIndicatorOne;
    this.ivIndicatorThree = ivIndicatorThree;
    this.ivIndicatorTwo = ivIndicatorTwo;
    this.ivLayoutTutorialTop = ivLayoutTutorialTop;
    this.ivTopLeftCloseButtonTutorial = ivTopLeftCloseButtonTutorial;
    this.vpTutorial = vpTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only informs inflation. The view is attached below only when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTutorialBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Lookup order is one, three, two. If both iv_indicator_two and iv_indicator_three are
    // missing, the exception names iv_indicator_three, because that lookup runs first and breaks
    // out.
    missingId: {
      id = R.id.iv_indicator_one;
      ImageView ivIndicatorOne = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicatorOne == null) {
        break missingId;
      }

      id = R.id.iv_indicator_three;
      ImageView ivIndicatorThree = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicatorThree == null) {
        break missingId;
      }

      id = R.id.iv_indicator_two;
      ImageView ivIndicatorTwo = ViewBindings.findChildViewById(rootView, id);
      if (ivIndicatorTwo == null) {
        break missingId;
      }

      id = R.id.iv_layout_tutorial_top;
      ImageView ivLayoutTutorialTop = ViewBindings.findChildViewById(rootView, id);
      if (ivLayoutTutorialTop == null) {
        break missingId;
      }

      id = R.id.iv_top_left_close_button_tutorial;
      ImageView ivTopLeftCloseButtonTutorial = ViewBindings.findChildViewById(rootView, id);
      if (ivTopLeftCloseButtonTutorial == null) {
        break missingId;
      }

      id = R.id.vp_tutorial;
      ViewPager2 vpTutorial = ViewBindings.findChildViewById(rootView, id);
      if (vpTutorial == null) {
        break missingId;
      }

      // The cast needs the inflated root to be a ConstraintLayout. A different root type throws
      // ClassCastException instead of the missing-view error.
      return new ActivityTutorialBinding((ConstraintLayout) rootView, ivIndicatorOne, ivIndicatorThree, ivIndicatorTwo, ivLayoutTutorialTop, ivTopLeftCloseButtonTutorial, vpTutorial);
    }
    // Reached only through a break, so id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
