/*
 * Binds the activity_splash layout's image and progress bar to typed fields. inflate inflates the
 * layout, optionally adds it to a parent, and calls bind. bind requires both ids under a
 * ConstraintLayout root and otherwise throws, naming the missing one.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSplashCar;

  @NonNull
  public final ProgressBar pbProgressSplash;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivSplashCar,
      @NonNull ProgressBar pbProgressSplash) {
    this.rootView = rootView;
    this.ivSplashCar = ivSplashCar;
    this.pbProgressSplash = pbProgressSplash;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Example: if pb_progress_splash is missing, iv_splash_car was found first, id holds
    // R.id.pb_progress_splash, and that name appears in the exception.
    missingId: {
      id = R.id.iv_splash_car;
      ImageView ivSplashCar = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashCar == null) {
        break missingId;
      }

      id = R.id.pb_progress_splash;
      ProgressBar pbProgressSplash = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressSplash == null) {
        break missingId;
      }

      // Both views are non-null here; the cast throws ClassCastException if the root is not a
      // ConstraintLayout.
      return new ActivitySplashBinding((ConstraintLayout) rootView, ivSplashCar, pbProgressSplash);
    }
    // Only reached by break, with id set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
