/*
 * Inflates or wraps the dashcam layout and exposes its root ConstraintLayout plus one image view
 * and two text views as typed fields. Both inflate overloads end in bind, which looks up each
 * child by id and builds an instance only when all three are found, so every field is non-null
 * once an instance exists.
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

public final class LayoutDashcamBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDashcam;

  @NonNull
  public final TextView tvDashcam1;

  @NonNull
  public final TextView tvDashcam2h;

  /**
   * Private, so instances come only from bind, after every view has been found.
   */
  private LayoutDashcamBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDashcam,
      @NonNull TextView tvDashcam1, @NonNull TextView tvDashcam2h) {
    this.rootView = rootView;
    this.ivDashcam = ivDashcam;
    this.tvDashcam1 = tvDashcam1;
    this.tvDashcam2h = tvDashcam2h;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDashcamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDashcamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater build layout params from
    // parent without adding the view; the view is added just below when asked.
    View root = inflater.inflate(R.layout.layout_dashcam, parent, false);
    // A true flag requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDashcamBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    // Any failed lookup breaks out of this block to the throw, with id still holding the view that
    // was missing; e.g. if tv_dashcam1 is absent, the message names that id and tv_dashcam2h is
    // never searched.
    missingId: {
      id = R.id.iv_dashcam;
      ImageView ivDashcam = ViewBindings.findChildViewById(rootView, id);
      if (ivDashcam == null) {
        break missingId;
      }

      id = R.id.tv_dashcam1;
      TextView tvDashcam1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDashcam1 == null) {
        break missingId;
      }

      id = R.id.tv_dashcam2h;
      TextView tvDashcam2h = ViewBindings.findChildViewById(rootView, id);
      if (tvDashcam2h == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new LayoutDashcamBinding((ConstraintLayout) rootView, ivDashcam, tvDashcam1,
          tvDashcam2h);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
