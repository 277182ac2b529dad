/*
 * Binds the views of layout_mydrive_detail_empty_history, a ConstraintLayout root with one
 * ImageView and one TextView, into final fields. Either inflate overload creates the view tree and
 * hands it to bind. bind looks up each child by id, then builds the object through the private
 * constructor. bind can also be called on a tree inflated elsewhere. After construction the fields
 * do not change, and no further lookups are made.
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

public final class LayoutMydriveDetailEmptyHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMydriveDetailEmptyAdas;

  /**
   * Holds the same object as rootView, because bind stores the root itself here rather than a
   * child.
   */
  @NonNull
  public final ConstraintLayout layoutMydriveDetailEmptyAdas;

  @NonNull
  public final TextView tvMydriveDetailEmptyAdas;

  private LayoutMydriveDetailEmptyHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMydriveDetailEmptyAdas,
      @NonNull ConstraintLayout layoutMydriveDetailEmptyAdas,
      @NonNull TextView tvMydriveDetailEmptyAdas) {
    this.rootView = rootView;
    this.ivMydriveDetailEmptyAdas = ivMydriveDetailEmptyAdas;
    this.layoutMydriveDetailEmptyAdas = layoutMydriveDetailEmptyAdas;
    this.tvMydriveDetailEmptyAdas = tvMydriveDetailEmptyAdas;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMydriveDetailEmptyHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMydriveDetailEmptyHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without adding the view, so the inflated root, not parent, is what comes back.
    View root = inflater.inflate(R.layout.layout_mydrive_detail_empty_history, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMydriveDetailEmptyHistoryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.iv_mydrive_detail_empty_adas;
      ImageView ivMydriveDetailEmptyAdas = ViewBindings.findChildViewById(rootView, id);
      if (ivMydriveDetailEmptyAdas == null) {
        break missingId;
      }

      // No lookup here: the root itself is cast, so a root that is not a ConstraintLayout throws
      // ClassCastException before the TextView is searched.
      ConstraintLayout layoutMydriveDetailEmptyAdas = (ConstraintLayout) rootView;

      id = R.id.tv_mydrive_detail_empty_adas;
      TextView tvMydriveDetailEmptyAdas = ViewBindings.findChildViewById(rootView, id);
      if (tvMydriveDetailEmptyAdas == null) {
        break missingId;
      }

      return new LayoutMydriveDetailEmptyHistoryBinding((ConstraintLayout) rootView,
          ivMydriveDetailEmptyAdas, layoutMydriveDetailEmptyAdas, tvMydriveDetailEmptyAdas);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
