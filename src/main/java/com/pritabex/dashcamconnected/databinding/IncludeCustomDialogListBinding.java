/*
 * Binds a dialog layout holding a single list view, so callers get the root and the list without
 * searching by id. The inflate overloads build the view tree and hand it to bind, which can also
 * be used on its own for a view inflated elsewhere. Only one child id is checked, so the only
 * failures are a missing list or a root of the wrong type.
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

public final class IncludeCustomDialogListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView lvCustomDialogList;

  private IncludeCustomDialogListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView lvCustomDialogList) {
    this.rootView = rootView;
    this.lvCustomDialogList = lvCustomDialogList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCustomDialogListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCustomDialogListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_custom_dialog_list, parent, false);
    // Attaching after inflation keeps the inflater from returning the parent instead of the new
    // root, which is what bind needs to receive.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCustomDialogListBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's id.
    int id;
    missingId: {
      id = R.id.lv_custom_dialog_list;
      ListView lvCustomDialogList = ViewBindings.findChildViewById(rootView, id);
      if (lvCustomDialogList == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root type throws
      // ClassCastException even when the list is present.
      return new IncludeCustomDialogListBinding((ConstraintLayout) rootView, lvCustomDialogList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
