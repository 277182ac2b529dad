/*
 * Holds direct references to the views of one calendar day cell from
 * list_item_mydrive_calendar_day, with no bound data. inflate creates the layout and hands its
 * root to bind. bind checks each required child id in turn and throws with the resource name of
 * the first missing one. The root view doubles as mydriveCalendarDay, so both fields refer to the
 * same ConstraintLayout.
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

public final class ListItemMydriveCalendarDayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout mydriveCalendarDay;

  @NonNull
  public final TextView tvCalendarDayDate;

  @NonNull
  public final TextView tvCalendarDayWeek;

  @NonNull
  public final View viewCalendarDay;

  private ListItemMydriveCalendarDayBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout mydriveCalendarDay, @NonNull TextView tvCalendarDayDate,
      @NonNull TextView tvCalendarDayWeek, @NonNull View viewCalendarDay) {
    this.rootView = rootView;
    this.mydriveCalendarDay = mydriveCalendarDay;
    this.tvCalendarDayDate = tvCalendarDayDate;
    this.tvCalendarDayWeek = tvCalendarDayWeek;
    this.viewCalendarDay = viewCalendarDay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMydriveCalendarDayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the cell gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMydriveCalendarDayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view itself, so bind always receives the cell root
    // rather than the parent. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.list_item_mydrive_calendar_day, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMydriveCalendarDayBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, reported if it is missing
    int id;
    // The labeled block lets any failed lookup skip the constructor and reach the single error
    // path, with id still holding the id that failed.
    missingId: {
      // Assumes the layout root is a ConstraintLayout; any other root throws ClassCastException
      // here.
      ConstraintLayout mydriveCalendarDay = (ConstraintLayout) rootView;

      id = R.id.tv_calendar_day_date;
      TextView tvCalendarDayDate = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarDayDate == null) {
        break missingId;
      }

      id = R.id.tv_calendar_day_week;
      TextView tvCalendarDayWeek = ViewBindings.findChildViewById(rootView, id);
      if (tvCalendarDayWeek == null) {
        break missingId;
      }

      id = R.id.view_calendar_day;
      View viewCalendarDay = ViewBindings.findChildViewById(rootView, id);
      if (viewCalendarDay == null) {
        break missingId;
      }

      return new ListItemMydriveCalendarDayBinding((ConstraintLayout) rootView, mydriveCalendarDay,
          tvCalendarDayDate, tvCalendarDayWeek, viewCalendarDay);
    }
    // Turns the numeric id into its resource name, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
