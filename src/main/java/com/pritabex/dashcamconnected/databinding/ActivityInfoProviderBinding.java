/*
 * Turns the activity_info_provider layout into an object holding the title, as a nested
 * CommonTitleBinding, and one text view. inflate builds the tree and passes its root to bind. bind
 * checks the title id before the text id and throws a NullPointerException naming the first one
 * missing.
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

public final class ActivityInfoProviderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final TextView tvInfoProviderText;

  /**
   * Private; instances come only from bind once both views were found.
   */
  private ActivityInfoProviderBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull CommonTitleBinding layoutTitle, @NonNull TextView tvInfoProviderText) {
    this.rootLayout = rootLayout;
    this.layoutTitle = layoutTitle;
    this.tvInfoProviderText = tvInfoProviderText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityInfoProviderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoProviderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never left to the inflater; addView does it afterwards when asked, so the
    // returned root is the layout's own top view.
    View root = inflater.inflate(R.layout.activity_info_provider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoProviderBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // Any failure inside CommonTitleBinding.bind is not caught and bypasses the missingId
      // report.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.tv_info_provider_text;
      TextView tvInfoProviderText = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoProviderText == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout or this cast throws ClassCastException.
      return new ActivityInfoProviderBinding((ConstraintLayout) rootView, binding_layoutTitle,
          tvInfoProviderText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
