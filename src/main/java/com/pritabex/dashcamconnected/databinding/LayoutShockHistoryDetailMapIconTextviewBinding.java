/*
 * Binds layout_shock_history_detail_map_icon_textview, a ConstraintLayout root containing a nested
 * ConstraintLayout, two ImageViews and three TextViews, each exposed as a final field. inflate
 * produces the tree and delegates to bind. bind fetches the six children by id in order and
 * constructs the object only after all are present. Otherwise it throws NullPointerException
 * naming the first absent id.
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

public final class LayoutShockHistoryDetailMapIconTextviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Distinct from rootView; because lookups search every descendant, the views bound after it are
   * found whether or not they sit inside it.
   */
  @NonNull
  public final ConstraintLayout clBubble;

  @NonNull
  public final ImageView ivLiveRequestArrow;

  @NonNull
  public final ImageView ivRequest;

  @NonNull
  public final TextView tvRequest;

  @NonNull
  public final TextView tvRequestRemain;

  @NonNull
  public final TextView tvRequestTime;

  private LayoutShockHistoryDetailMapIconTextviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBubble, @NonNull ImageView ivLiveRequestArrow,
      @NonNull ImageView ivRequest, @NonNull TextView tvRequest, @NonNull TextView tvRequestRemain,
      @NonNull TextView tvRequestTime) {
    this.rootView = rootView;
    this.clBubble = clBubble;
    this.ivLiveRequestArrow = ivLiveRequestArrow;
    this.ivRequest = ivRequest;
    this.tvRequest = tvRequest;
    this.tvRequestRemain = tvRequestRemain;
    this.tvRequestTime = tvRequestTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShockHistoryDetailMapIconTextviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShockHistoryDetailMapIconTextviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_shock_history_detail_map_icon_textview, parent, false);
    // The root is added before bind runs, so if a child is absent the NullPointerException is
    // thrown with the root already placed inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShockHistoryDetailMapIconTextviewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    // For example, with cl_bubble present and iv_live_request_arrow absent, the block breaks on
    // the second lookup, id is R.id.iv_live_request_arrow, and the four later ids are never
    // searched.
    missingId: {
      id = R.id.cl_bubble;
      // A lookup returns the first view in the tree carrying the id, so if an id were used twice,
      // the earlier view would be the one bound.
      ConstraintLayout clBubble = ViewBindings.findChildViewById(rootView, id);
      if (clBubble == null) {
        break missingId;
      }

      id = R.id.iv_live_request_arrow;
      ImageView ivLiveRequestArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivLiveRequestArrow == null) {
        break missingId;
      }

      id = R.id.iv_request;
      ImageView ivRequest = ViewBindings.findChildViewById(rootView, id);
      if (ivRequest == null) {
        break missingId;
      }

      id = R.id.tv_request;
      TextView tvRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvRequest == null) {
        break missingId;
      }

      id = R.id.tv_request_remain;
      TextView tvRequestRemain = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestRemain == null) {
        break missingId;
      }

      id = R.id.tv_request_time;
      TextView tvRequestTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestTime == null) {
        break missingId;
      }

      // Builds the binding only once all six children are known to be non-null; the root's cast to
      // ConstraintLayout is the last check.
      return new LayoutShockHistoryDetailMapIconTextviewBinding((ConstraintLayout) rootView,
          clBubble, ivLiveRequestArrow, ivRequest, tvRequest, tvRequestRemain, tvRequestTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
