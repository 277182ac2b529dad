/*
 * Binds a second dialog layout whose only required child is a list view, using its own layout
 * resource and id, separate from the plain list binding. Inflation ends in bind, which throws a
 * NullPointerException naming the list id if that view is absent. A returned binding therefore
 * always has a non-null list field and a ConstraintLayout root.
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

public final class IncludeCustomDialogListCheckBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ListView lvCustomDialogListCheck;

  private IncludeCustomDialogListCheckBinding(@NonNull ConstraintLayout rootView,
      @NonNull ListView lvCustomDialogListCheck) {
    this.rootView = rootView;
    this.lvCustomDialogListCheck = lvCustomDialogListCheck;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeCustomDialogListCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and is left detached for
    // the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeCustomDialogListCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_custom_dialog_list_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeCustomDialogListCheckBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with id holding that view's id.
    int id;
    missingId: {
      id = R.id.lv_custom_dialog_list_check;
      ListView lvCustomDialogListCheck = ViewBindings.findChildViewById(rootView, id);
      if (lvCustomDialogListCheck == null) {
        break missingId;
      }

      return new IncludeCustomDialogListCheckBinding((ConstraintLayout) rootView,
          lvCustomDialogListCheck);
    }
    // This is reached only after the break, so id still holds the list's id and its resource name
    // goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
