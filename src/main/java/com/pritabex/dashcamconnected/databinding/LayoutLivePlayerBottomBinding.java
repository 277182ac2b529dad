/*
 * Binds the bottom bar of a live player layout: an ExoPlayer DefaultTimeBar and two text views
 * inside a root ConstraintLayout. Each inflate overload creates layout_live_player_bottom and
 * passes it to bind, which throws a NullPointerException naming the first id it cannot find.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.DefaultTimeBar;
import com.pritabex.dashcamconnected.R;

public final class LayoutLivePlayerBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the ExoPlayer library's DefaultTimeBar, so the view under exo_progress must be that
   * class or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final DefaultTimeBar exoProgress;

  @NonNull
  public final TextView tvLiveMonitoring;

  @NonNull
  public final TextView tvLivePosition;

  private LayoutLivePlayerBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull DefaultTimeBar exoProgress, @NonNull TextView tvLiveMonitoring,
      @NonNull TextView tvLivePosition) {
    this.rootView = rootView;
    this.exoProgress = exoProgress;
    this.tvLiveMonitoring = tvLiveMonitoring;
    this.tvLivePosition = tvLivePosition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLivePlayerBottomBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLivePlayerBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens via addView.
    View root = inflater.inflate(R.layout.layout_live_player_bottom, parent, false);
    // A true flag with a null parent would fail on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLivePlayerBottomBinding bind(@NonNull View rootView) {
    // Track the id being looked up so a missing view can be named in the error.
    int id;
    // Lookups stop at the first null; if exo_progress is missing, the text views are never
    // searched and the error names exo_progress.
    missingId: {
      id = R.id.exo_progress;
      DefaultTimeBar exoProgress = ViewBindings.findChildViewById(rootView, id);
      if (exoProgress == null) {
        break missingId;
      }

      id = R.id.tv_live_monitoring;
      TextView tvLiveMonitoring = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveMonitoring == null) {
        break missingId;
      }

      id = R.id.tv_live_position;
      TextView tvLivePosition = ViewBindings.findChildViewById(rootView, id);
      if (tvLivePosition == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a ConstraintLayout.
      return new LayoutLivePlayerBottomBinding((ConstraintLayout) rootView, exoProgress,
          tvLiveMonitoring, tvLivePosition);
    }
    // Converts the id of the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
