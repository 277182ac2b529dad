/*
 * Binds the activity_locale layout's title include and list view, reached through inflate or bind;
 * a missing ID makes bind throw a NullPointerException naming it.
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

public final class ActivityLocaleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final CommonTitleBinding layoutTitle;

  /**
   * The ListView is only referenced here; filling it with items is left to the caller.
   */
  @NonNull
  public final ListView lvLocaleList;

  private ActivityLocaleBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull CommonTitleBinding layoutTitle, @NonNull ListView lvLocaleList) {
    this.rootLayout = rootLayout;
    this.layoutTitle = layoutTitle;
    this.lvLocaleList = lvLocaleList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityLocaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. When attachToParent is true, parent must be
    // non-null because addView is called on it below.
    View root = inflater.inflate(R.layout.activity_locale, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocaleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.layout_title;
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The title include is bound as its own layout before the list is looked up. A missing list
      // therefore still reports lv_locale_list.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.lv_locale_list;
      ListView lvLocaleList = ViewBindings.findChildViewById(rootView, id);
      if (lvLocaleList == null) {
        break missingId;
      }

      // Requires the root to be a ConstraintLayout and both lookups to have succeeded.
      return new ActivityLocaleBinding((ConstraintLayout) rootView, binding_layoutTitle,
          lvLocaleList);
    }
    // Example: without layout_title, the first check breaks with id equal to R.id.layout_title,
    // and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
