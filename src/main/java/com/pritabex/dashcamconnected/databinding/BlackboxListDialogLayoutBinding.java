/*
 * Binds a dialog layout, a LinearLayout root holding a bottom Button and two ListViews, to typed
 * fields. Both inflate overloads inflate blackbox_list_dialog_layout and call bind. Bind looks up
 * the button first, then the two lists. It either returns a binding with all three or throws a
 * NullPointerException naming the first absent id.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

public final class BlackboxListDialogLayoutBinding implements ViewBinding {
  /**
   * The root type here is LinearLayout, so getRoot and the cast in bind use that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBlackboxListDialogBottom;

  /**
   * The two list fields are bound to separate ids, ll_blackbox_list_dialog_listview and
   * ll_blackbox_list_dialog_listview_2, and the layout must contain both.
   */
  @NonNull
  public final ListView llBlackboxListDialogListview;

  @NonNull
  public final ListView llBlackboxListDialogListview2;

  private BlackboxListDialogLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBlackboxListDialogBottom, @NonNull ListView llBlackboxListDialogListview,
      @NonNull ListView llBlackboxListDialogListview2) {
    this.rootView = rootView;
    this.btnBlackboxListDialogBottom = btnBlackboxListDialogBottom;
    this.llBlackboxListDialogListview = llBlackboxListDialogListview;
    this.llBlackboxListDialogListview2 = llBlackboxListDialogListview2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlackboxListDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlackboxListDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, the return value is the dialog root. It is attached below only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.blackbox_list_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlackboxListDialogLayoutBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_blackbox_list_dialog_bottom;
      Button btnBlackboxListDialogBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnBlackboxListDialogBottom == null) {
        break missingId;
      }

      id = R.id.ll_blackbox_list_dialog_listview;
      ListView llBlackboxListDialogListview = ViewBindings.findChildViewById(rootView, id);
      if (llBlackboxListDialogListview == null) {
        break missingId;
      }

      id = R.id.ll_blackbox_list_dialog_listview_2;
      ListView llBlackboxListDialogListview2 = ViewBindings.findChildViewById(rootView, id);
      if (llBlackboxListDialogListview2 == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws a ClassCastException here, after all three
      // lookups have succeeded.
      return new BlackboxListDialogLayoutBinding((LinearLayout) rootView,
          btnBlackboxListDialogBottom, llBlackboxListDialogListview, llBlackboxListDialogListview2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
