/*
 * Binds the three views of include_main_car_bottom_ptime, two images and a text, under a
 * ConstraintLayout root. Inflation and binding are split: the inflate overloads create the views
 * and call bind, which finds each child by id and builds the instance only when all three are
 * present.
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

public final class IncludeMainCarBottomPtimeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMainPtime;

  @NonNull
  public final ImageView ivMainPtimeArrow;

  @NonNull
  public final TextView tvMainPtime;

  private IncludeMainCarBottomPtimeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMainPtime, @NonNull ImageView ivMainPtimeArrow,
      @NonNull TextView tvMainPtime) {
    this.rootView = rootView;
    this.ivMainPtime = ivMainPtime;
    this.ivMainPtimeArrow = ivMainPtimeArrow;
    this.tvMainPtime = tvMainPtime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMainCarBottomPtimeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing no parent and false: the view is created detached, and its root layout_
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMainCarBottomPtimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, which would then return the parent rather than this
    // layout's root and break the cast in bind.
    View root = inflater.inflate(R.layout.include_main_car_bottom_ptime, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMainCarBottomPtimeBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_main_ptime;
      ImageView ivMainPtime = ViewBindings.findChildViewById(rootView, id);
      if (ivMainPtime == null) {
        break missingId;
      }

      id = R.id.iv_main_ptime_arrow;
      ImageView ivMainPtimeArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivMainPtimeArrow == null) {
        break missingId;
      }

      // This is the last lookup, so a missing tv_main_ptime is reported only when both images were
      // found.
      id = R.id.tv_main_ptime;
      TextView tvMainPtime = ViewBindings.findChildViewById(rootView, id);
      if (tvMainPtime == null) {
        break missingId;
      }

      return new IncludeMainCarBottomPtimeBinding((ConstraintLayout) rootView, ivMainPtime,
          ivMainPtimeArrow, tvMainPtime);
    }
    // Reached only by break, with id holding the failed lookup's id, which getResourceName expands
    // to a package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
