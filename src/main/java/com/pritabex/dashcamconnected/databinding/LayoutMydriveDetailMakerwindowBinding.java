/*
 * Wraps the layout_mydrive_detail_makerwindow view tree, a ConstraintLayout root with an ImageView
 * and a TextView exposed as final fields. inflate creates the tree and passes it to bind. bind
 * finds both children by id and only then calls the private constructor, so a returned binding
 * always has every field set.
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

public final class LayoutMydriveDetailMakerwindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMydriveDetailBubble;

  @NonNull
  public final TextView tvMydriveDetailMarkerTitle;

  private LayoutMydriveDetailMakerwindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMydriveDetailBubble, @NonNull TextView tvMydriveDetailMarkerTitle) {
    this.rootView = rootView;
    this.ivMydriveDetailBubble = ivMydriveDetailBubble;
    this.tvMydriveDetailMarkerTitle = tvMydriveDetailMarkerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMydriveDetailMakerwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMydriveDetailMakerwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only supplies layout params for the root; attachToRoot is false, so bind
    // receives the layout's own top view rather than parent.
    View root = inflater.inflate(R.layout.layout_mydrive_detail_makerwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMydriveDetailMakerwindowBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.iv_mydrive_detail_bubble;
      ImageView ivMydriveDetailBubble = ViewBindings.findChildViewById(rootView, id);
      if (ivMydriveDetailBubble == null) {
        break missingId;
      }

      id = R.id.tv_mydrive_detail_marker_title;
      TextView tvMydriveDetailMarkerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMydriveDetailMarkerTitle == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root of another type throws ClassCastException
      // only after both children were found.
      return new LayoutMydriveDetailMakerwindowBinding((ConstraintLayout) rootView,
          ivMydriveDetailBubble, tvMydriveDetailMarkerTitle);
    }
    // Reached only through a break, with id left at the lookup that failed. For example, if the
    // bubble is found but the title is not, id is R.id.tv_mydrive_detail_marker_title and its full
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
