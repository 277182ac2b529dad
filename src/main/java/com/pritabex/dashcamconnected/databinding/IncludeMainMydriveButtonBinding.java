/*
 * Binds the single text view of include_main_mydrive_button beneath its ConstraintLayout root, so
 * callers can reach it as a typed, non-null field. Both inflate overloads create the view and pass
 * it to bind, which is also the way to wrap a hierarchy that already exists.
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

import com.pritabex.dashcamconnected.R;

public final class IncludeMainMydriveButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvMainMydrive;

  private IncludeMainMydriveButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvMainMydrive) {
    this.rootView = rootView;
    this.tvMainMydrive = tvMainMydrive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeMainMydriveButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeMainMydriveButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, and attaching by hand below keeps root pointing at this
    // layout's root. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.include_main_mydrive_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeMainMydriveButtonBinding bind(@NonNull View rootView) {
    // A missing view is reported by its resource name.
    int id;
    missingId: {
      id = R.id.tv_main_mydrive;
      TextView tvMainMydrive = ViewBindings.findChildViewById(rootView, id);
      if (tvMainMydrive == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new IncludeMainMydriveButtonBinding((ConstraintLayout) rootView, tvMainMydrive);
    }
    // Only one id is ever looked up, so the message always names tv_main_mydrive.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
