/*
 * Gives typed, non-null access to the four child views of the include_impactalert_download layout:
 * two images, a progress bar and a text under a ConstraintLayout root. Both inflate overloads end
 * in bind, and bind can also wrap a hierarchy that already exists, so every instance is built by
 * bind after it has found all four views. Lookups happen once, up front. A layout without one of
 * the ids fails there with a NullPointerException naming that id, rather than later when a field
 * is used.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class IncludeImpactalertDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDownloadProgressCancelBtn;

  @NonNull
  public final ImageView ivDownloadProgressMain;

  @NonNull
  public final ProgressBar pbDownloadProgress;

  @NonNull
  public final TextView tvDownloadProgressTxt;

  private IncludeImpactalertDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivDownloadProgressCancelBtn, @NonNull ImageView ivDownloadProgressMain,
      @NonNull ProgressBar pbDownloadProgress, @NonNull TextView tvDownloadProgressTxt) {
    this.rootView = rootView;
    this.ivDownloadProgressCancelBtn = ivDownloadProgressCancelBtn;
    this.ivDownloadProgressMain = ivDownloadProgressMain;
    this.pbDownloadProgress = pbDownloadProgress;
    this.tvDownloadProgressTxt = tvDownloadProgressTxt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeImpactalertDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no ViewGroup to build LayoutParams from, so the root's
    // layout_ attributes are not turned into LayoutParams here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeImpactalertDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, and a given parent only shapes the root's
    // LayoutParams. With attachToRoot true the inflater would return the parent instead of the new
    // view, so attaching by hand keeps bind working on the layout's own root.
    View root = inflater.inflate(R.layout.include_impactalert_download, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; otherwise this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeImpactalertDownloadBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so the first missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_download_progress_cancel_btn;
      ImageView ivDownloadProgressCancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadProgressCancelBtn == null) {
        break missingId;
      }

      id = R.id.iv_download_progress_main;
      ImageView ivDownloadProgressMain = ViewBindings.findChildViewById(rootView, id);
      if (ivDownloadProgressMain == null) {
        break missingId;
      }

      id = R.id.pb_download_progress;
      ProgressBar pbDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbDownloadProgress == null) {
        break missingId;
      }

      id = R.id.tv_download_progress_txt;
      TextView tvDownloadProgressTxt = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadProgressTxt == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout. It runs only
      // after all four lookups, so a missing child is reported before a wrong root type.
      return new IncludeImpactalertDownloadBinding((ConstraintLayout) rootView,
          ivDownloadProgressCancelBtn, ivDownloadProgressMain, pbDownloadProgress,
          tvDownloadProgressTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
