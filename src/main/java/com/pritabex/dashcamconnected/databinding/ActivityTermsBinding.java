/*
 * Binds the terms screen layout, a ConstraintLayout root with an included title bar and a
 * ListView, to typed fields. Both inflate overloads end in bind, which finds each child by id in a
 * fixed order. It then either returns a binding that holds all of them or throws, naming the first
 * id it could not find.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class ActivityTermsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CommonTitleBinding layoutTitle;

  @NonNull
  public final ListView lvTermsList;

  private ActivityTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CommonTitleBinding layoutTitle, @NonNull ListView lvTermsList) {
    this.rootView = rootView;
    this.layoutTitle = layoutTitle;
    this.lvTermsList = lvTermsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so that inflate returns the layout root itself rather than the
    // parent. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_terms, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTermsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The nested title binding is built as soon as its root view is found, before the list
      // lookup runs.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.lv_terms_list;
      ListView lvTermsList = ViewBindings.findChildViewById(rootView, id);
      if (lvTermsList == null) {
        break missingId;
      }

      return new ActivityTermsBinding((ConstraintLayout) rootView, binding_layoutTitle,
          lvTermsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
