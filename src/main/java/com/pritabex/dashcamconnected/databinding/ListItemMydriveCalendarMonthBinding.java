/*
 * Gives typed access to the month cell views of list_item_mydrive_calendar_month, with no data
 * binding. bind looks up the month text and a plain view inside the root and throws
 * NullPointerException naming the first id it cannot find. inflate builds the layout first and
 * then calls bind. The root ConstraintLayout is returned by getRoot and is also exposed as
 * mydriveCalendarMonth.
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

public final class ListItemMydriveCalendarMonthBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mydriveCalendarMonth;

  @NonNull
  public final TextView tvCalendarMonth;

  @NonNull
  public final View viewCalendarMonth;

  private ListItemMydriveCalendarMonthBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mydriveCalendarMonth, @NonNull TextView tvCalendarMonth,
      @NonNull View viewCalendarMonth) {
    this.rootView = rootView;
    this.mydriveCalendarMonth = mydriveCalendarMonth;
    this.tvCalendarMonth = tvCalendarMonth;
    this.viewCalendarMonth = viewCalendarMonth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMydriveCalendarMonthBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMydriveCalendarMonthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; it is added afterwards only when requested, and
    // then parent must not be null.
    View root = inflater.inflate(R.layout.list_item_mydrive_calendar_month, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMydriveCalendarMonthBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if it is missing
    int id;
    // Each failed lookup breaks out of this block, leaving id set to the view that could not be
    // found.
    missingId: {
      // The cast fails with ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout mydriveCalendarMonth = (ConstraintLayout) rootView;

      id = R.id.tv_calendar_month;
      TextView tvCalendarMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarMonth == null) {
        break missingId;
      }

      id = R.id.view_calendar_month;
      View viewCalendarMonth = ViewBindings.findChildViewById(rootView, id);
      if (viewCalendarMonth == null) {
        break missingId;
      }

      return new ListItemMydriveCalendarMonthBinding((ConstraintLayout) rootView,
          mydriveCalendarMonth, tvCalendarMonth, viewCalendarMonth);
    }
    // Converts the failing id to its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
