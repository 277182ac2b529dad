/*
 * Binds fragment_tutorial to a holder of its root ConstraintLayout and the tutorial image. Both
 * inflate overloads end in bind, which looks the image up by id and fails with the id's resource
 * name when it is absent.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

/**
 * Holds the children of fragment_tutorial. It is built only through bind, so every field is non-null.
 */
public final class FragmentTutorialBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the given root to ConstraintLayout, so a root of another type
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivTutorialImage;

  private FragmentTutorialBinding(@NonNull ConstraintLayout root, @NonNull ImageView ivTutorialImage) {
    this.root = root;
    this.ivTutorialImage = ivTutorialImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind runs on the layout's own root. When attachToParent
    // is true, the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The labeled block lets a failed lookup jump past the return to the error below, with id
    // still naming the missing view.
    missingId: {
      id = R.id.iv_tutorial_image;
      ImageView ivTutorialImage = ViewBindings.findChildViewById(rootView, id);
      if (ivTutorialImage == null) {
        break missingId;
      }

      return new FragmentTutorialBinding((ConstraintLayout) rootView, ivTutorialImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
