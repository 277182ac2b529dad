/*
 * Binds the activity_open_source_license layout, a ConstraintLayout root holding an included title
 * and one text view; inflate defers to bind, which finds both children in that order and throws
 * with the resource name of the first missing one.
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

public final class ActivityOpenSourceLicenseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTitleBinding layoutTitle;

  /**
   * Holds the license text view; this class sets no text on it, so the owner fills it.
   */
  @NonNull
  public final TextView tvOpenSourceLicenseText;

  private ActivityOpenSourceLicenseBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitleBinding layoutTitle, @NonNull TextView tvOpenSourceLicenseText) {
    this.rootView = rootView;
    this.layoutTitle = layoutTitle;
    this.tvOpenSourceLicenseText = tvOpenSourceLicenseText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOpenSourceLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no layout params are built for the root and it is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOpenSourceLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params; attaching happens in the next step, which is why
    // false is fixed here.
    View root = inflater.inflate(R.layout.activity_open_source_license, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOpenSourceLicenseBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Example: if layout_title is absent, control breaks out with id equal to R.id.layout_title,
    // the text view is never looked up, and the message names layout_title.
    missingId: {
      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.tv_open_source_license_text;
      TextView tvOpenSourceLicenseText = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenSourceLicenseText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException after both
      // lookups succeed.
      return new ActivityOpenSourceLicenseBinding((ConstraintLayout) rootView, binding_layoutTitle,
          tvOpenSourceLicenseText);
    }
    // getResourceName gives a name of the form package:type/entry for the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
