/*
 * Gives typed access to the year cell of list_item_mydrive_calendar_year: its root
 * ConstraintLayout, the year text and a plain view. inflate builds the layout without attaching
 * it, optionally adds it to the parent, and then passes it to bind. bind resolves each child by id
 * and throws NullPointerException with the resource name of the first one missing. No data is
 * bound; callers set the views directly.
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

public final class ListItemMydriveCalendarYearBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mydriveCalendarYear;

  @NonNull
  public final TextView tvCalendarYear;

  @NonNull
  public final View viewCalendarYear;

  private ListItemMydriveCalendarYearBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mydriveCalendarYear, @NonNull TextView tvCalendarYear,
      @NonNull View viewCalendarYear) {
    this.rootView = rootView;
    this.mydriveCalendarYear = mydriveCalendarYear;
    this.tvCalendarYear = tvCalendarYear;
    this.viewCalendarYear = viewCalendarYear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMydriveCalendarYearBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMydriveCalendarYearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the cell root, not the parent, as the
    // view handed to bind.
    View root = inflater.inflate(R.layout.list_item_mydrive_calendar_year, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMydriveCalendarYearBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if it is missing
    int id;
    // A missing child exits this block early, and id keeps the id that was being looked up.
    missingId: {
      // The root itself is the year cell container; a non-ConstraintLayout root throws
      // ClassCastException.
      ConstraintLayout mydriveCalendarYear = (ConstraintLayout) rootView;

      id = R.id.tv_calendar_year;
      TextView tvCalendarYear = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarYear == null) {
        break missingId;
      }

      id = R.id.view_calendar_year;
      View viewCalendarYear = ViewBindings.findChildViewById(rootView, id);
      if (viewCalendarYear == null) {
        break missingId;
      }

      return new ListItemMydriveCalendarYearBinding((ConstraintLayout) rootView,
          mydriveCalendarYear, tvCalendarYear, viewCalendarYear);
    }
    // Looks up the resource name of the failing id so the exception says which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
