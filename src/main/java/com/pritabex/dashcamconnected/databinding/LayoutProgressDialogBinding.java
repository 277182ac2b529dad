/*
 * Gives typed access to the layout_progress_dialog views, a LinearLayout root holding a
 * ProgressBar and a TextView. The static inflate methods build the tree and delegate to bind. bind
 * resolves both children by id before calling the private constructor, and getRoot then returns
 * the LinearLayout.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class LayoutProgressDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar pbProgressDialogImageview;

  @NonNull
  public final TextView tvProgressDialogText;

  private LayoutProgressDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar pbProgressDialogImageview, @NonNull TextView tvProgressDialogText) {
    this.rootView = rootView;
    this.pbProgressDialogImageview = pbProgressDialogImageview;
    this.tvProgressDialogText = tvProgressDialogText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProgressDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params, so
    // whoever adds the root later must supply its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProgressDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_progress_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProgressDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.pb_progress_dialog_imageview;
      // The generic lookup result is cast to ProgressBar at this assignment, so a view of another
      // class under this id throws ClassCastException instead of yielding null.
      ProgressBar pbProgressDialogImageview = ViewBindings.findChildViewById(rootView, id);
      if (pbProgressDialogImageview == null) {
        break missingId;
      }

      id = R.id.tv_progress_dialog_text;
      TextView tvProgressDialogText = ViewBindings.findChildViewById(rootView, id);
      if (tvProgressDialogText == null) {
        break missingId;
      }

      // Requires the root to be a LinearLayout; any other root type throws ClassCastException
      // here.
      return new LayoutProgressDialogBinding((LinearLayout) rootView, pbProgressDialogImageview,
          tvProgressDialogText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
