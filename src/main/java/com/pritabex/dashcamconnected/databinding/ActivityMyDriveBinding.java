/*
 * Binds the activity_my_drive layout to typed fields, so callers reach its child views without
 * doing their own id lookups. Either inflate overload produces the layout's root view and passes
 * it to bind. bind looks up each required child by id, wraps the title include in its own
 * CommonTitleBinding, and hands every result to the private constructor. The constructor stores
 * them in final fields, so one instance always refers to one fixed set of views. If a child is
 * absent from the layout, bind throws instead of returning a partly filled binding, and getRoot
 * gives back the ConstraintLayout that everything was found under.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.gms.maps.MapView;
import com.pritabex.dashcamconnected.R;
import com.pritabex.dashcamconnected.ui.custom.interactiveinfowindow.customview.TouchInterceptFrameLayout;

/**
 * Instances come only from bind, called directly or through inflate, because the constructor is
 * private; each public field is therefore non-null whenever an instance exists.
 */
public final class ActivityMyDriveBinding implements ViewBinding {
  /**
   * The root the children were searched under; it is kept private and exposed only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * The declared type decides the cast: findChildViewById is generic, so if the element with this
   * id were another class, the assignment in bind would fail with a ClassCastException instead of
   * breaking to the missing-id error.
   */
  @NonNull
  public final TouchInterceptFrameLayout flMapViewMyDriveDailyContainer;

  /**
   * Group is a ConstraintLayout helper that draws nothing itself; setting its visibility applies
   * that visibility to every view it references in the layout.
   */
  @NonNull
  public final Group groupLayoutAdas;

  @NonNull
  public final Group groupLayoutCalendar;

  @NonNull
  public final Group groupMyDriveDailyCount;

  @NonNull
  public final Group groupViewMyDriveCalDays;

  @NonNull
  public final Group groupViewMyDriveCalMonths;

  @NonNull
  public final Group groupViewMyDriveCalYears;

  /**
   * A Guideline is an invisible anchor that other constraints attach to, so moving it moves the
   * views constrained to it.
   */
  @NonNull
  public final Guideline guidelineBottom;

  @NonNull
  public final ImageView ivMyDriveCalMonthsLine;

  /**
   * Unlike the other fields, this is a nested binding and not a view; the title bar's own children
   * are reached through its fields.
   */
  @NonNull
  public final CommonTitleBinding layoutTitle;

  /**
   * MapView needs its host to forward lifecycle calls such as onCreate, onResume, onPause and
   * onDestroy to it; this binding only holds the reference and forwards nothing.
   */
  @NonNull
  public final MapView mapViewMyDriveDaily;

  @NonNull
  public final View myDriveCalDaysLine;

  /**
   * The two drive lists and the three selectors are bare RecyclerView references; adapters have to
   * be set by whoever uses the binding, as nothing here assigns them.
   */
  @NonNull
  public final RecyclerView rvDriveListDaily;

  @NonNull
  public final RecyclerView rvDriveListMonthly;

  @NonNull
  public final RecyclerView rvLayoutDaySelector;

  @NonNull
  public final RecyclerView rvLayoutMonthSelector;

  @NonNull
  public final RecyclerView rvLayoutYearSelector;

  @NonNull
  public final TextView tvMonthDate;

  /**
   * These four are typed AppCompatTextView rather than TextView, so code using them gets the
   * AppCompat methods directly; the cast in bind requires the inflated view to be of that class.
   */
  @NonNull
  public final AppCompatTextView tvMyDriveAdasFc;

  @NonNull
  public final AppCompatTextView tvMyDriveAdasLc;

  @NonNull
  public final AppCompatTextView tvMyDriveAdasSpeeddown;

  @NonNull
  public final AppCompatTextView tvMyDriveAdasSpeedup;

  @NonNull
  public final TextView tvMyDriveCalDays;

  @NonNull
  public final TextView tvMyDriveCalMonths;

  @NonNull
  public final TextView tvMyDriveCalYears;

  @NonNull
  public final TextView tvMyDriveCount;

  @NonNull
  public final TextView tvMyDriveDay;

  @NonNull
  public final TextView tvMyDriveHelpPopup;

  @NonNull
  public final TextView tvMyDriveMonth;

  /**
   * The plain View fields carry no class requirement, so a view of any class under these ids
   * binds.
   */
  @NonNull
  public final View viewLayoutCalendar;

  @NonNull
  public final View viewLayoutDaysMonths;

  @NonNull
  public final View viewLayoutMyDriveAdas;

  @NonNull
  public final View viewLayoutMyDriveCount;

  @NonNull
  public final View viewMyDriveCalDays;

  @NonNull
  public final View viewMyDriveCalMonths;

  @NonNull
  public final View viewMyDriveCalYears;

  @NonNull
  public final View viewMyDriveDaySelectLine;

  @NonNull
  public final View viewMyDriveMonthSelectLine;

  private ActivityMyDriveBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull TouchInterceptFrameLayout flMapViewMyDriveDailyContainer,
      @NonNull Group groupLayoutAdas, @NonNull Group groupLayoutCalendar,
      @NonNull Group groupMyDriveDailyCount, @NonNull Group groupViewMyDriveCalDays,
      @NonNull Group groupViewMyDriveCalMonths, @NonNull Group groupViewMyDriveCalYears,
      @NonNull Guideline guidelineBottom, @NonNull ImageView ivMyDriveCalMonthsLine,
      @NonNull CommonTitleBinding layoutTitle, @NonNull MapView mapViewMyDriveDaily,
      @NonNull View myDriveCalDaysLine, @NonNull RecyclerView rvDriveListDaily,
      @NonNull RecyclerView rvDriveListMonthly, @NonNull RecyclerView rvLayoutDaySelector,
      @NonNull RecyclerView rvLayoutMonthSelector, @NonNull RecyclerView rvLayoutYearSelector,
      @NonNull TextView tvMonthDate, @NonNull AppCompatTextView tvMyDriveAdasFc,
      @NonNull AppCompatTextView tvMyDriveAdasLc, @NonNull AppCompatTextView tvMyDriveAdasSpeeddown,
      @NonNull AppCompatTextView tvMyDriveAdasSpeedup, @NonNull TextView tvMyDriveCalDays,
      @NonNull TextView tvMyDriveCalMonths, @NonNull TextView tvMyDriveCalYears,
      @NonNull TextView tvMyDriveCount, @NonNull TextView tvMyDriveDay,
      @NonNull TextView tvMyDriveHelpPopup, @NonNull TextView tvMyDriveMonth,
      @NonNull View viewLayoutCalendar, @NonNull View viewLayoutDaysMonths,
      @NonNull View viewLayoutMyDriveAdas, @NonNull View viewLayoutMyDriveCount,
      @NonNull View viewMyDriveCalDays, @NonNull View viewMyDriveCalMonths,
      @NonNull View viewMyDriveCalYears, @NonNull View viewMyDriveDaySelectLine,
      @NonNull View viewMyDriveMonthSelectLine) {
    this.rootLayout = rootLayout;
    this.flMapViewMyDriveDailyContainer = flMapViewMyDriveDailyContainer;
    this.groupLayoutAdas = groupLayoutAdas;
    this.groupLayoutCalendar = groupLayoutCalendar;
    this.groupMyDriveDailyCount = groupMyDriveDailyCount;
    this.groupViewMyDriveCalDays = groupViewMyDriveCalDays;
    this.groupViewMyDriveCalMonths = groupViewMyDriveCalMonths;
    this.groupViewMyDriveCalYears = groupViewMyDriveCalYears;
    this.guidelineBottom = guidelineBottom;
    this.ivMyDriveCalMonthsLine = ivMyDriveCalMonthsLine;
    this.layoutTitle = layoutTitle;
    this.mapViewMyDriveDaily = mapViewMyDriveDaily;
    this.myDriveCalDaysLine = myDriveCalDaysLine;
    this.rvDriveListDaily = rvDriveListDaily;
    this.rvDriveListMonthly = rvDriveListMonthly;
    this.rvLayoutDaySelector = rvLayoutDaySelector;
    this.rvLayoutMonthSelector = rvLayoutMonthSelector;
    this.rvLayoutYearSelector = rvLayoutYearSelector;
    this.tvMonthDate = tvMonthDate;
    this.tvMyDriveAdasFc = tvMyDriveAdasFc;
    this.tvMyDriveAdasLc = tvMyDriveAdasLc;
    this.tvMyDriveAdasSpeeddown = tvMyDriveAdasSpeeddown;
    this.tvMyDriveAdasSpeedup = tvMyDriveAdasSpeedup;
    this.tvMyDriveCalDays = tvMyDriveCalDays;
    this.tvMyDriveCalMonths = tvMyDriveCalMonths;
    this.tvMyDriveCalYears = tvMyDriveCalYears;
    this.tvMyDriveCount = tvMyDriveCount;
    this.tvMyDriveDay = tvMyDriveDay;
    this.tvMyDriveHelpPopup = tvMyDriveHelpPopup;
    this.tvMyDriveMonth = tvMyDriveMonth;
    this.viewLayoutCalendar = viewLayoutCalendar;
    this.viewLayoutDaysMonths = viewLayoutDaysMonths;
    this.viewLayoutMyDriveAdas = viewLayoutMyDriveAdas;
    this.viewLayoutMyDriveCount = viewLayoutMyDriveCount;
    this.viewMyDriveCalDays = viewMyDriveCalDays;
    this.viewMyDriveCalMonths = viewMyDriveCalMonths;
    this.viewMyDriveCalYears = viewMyDriveCalYears;
    this.viewMyDriveDaySelectLine = viewMyDriveDaySelectLine;
    this.viewMyDriveMonthSelectLine = viewMyDriveMonthSelectLine;
  }

  /**
   * Returns the same object bind received as rootView, cast to ConstraintLayout; the covariant
   * return type narrows ViewBinding's View result.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is not
   * attached to anything.
   */
  @NonNull
  public static ActivityMyDriveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false is needed even when attaching. With true, LayoutInflater returns the parent
    // instead of the inflated root, and bind would then search and cast the wrong view. Passing
    // parent still lets the root take layout parameters generated from it.
    View root = inflater.inflate(R.layout.activity_my_drive, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after the optional attach, so an absent child throws while the root is
    // already in the parent's hierarchy.
    return bind(root);
  }

  /**
   * Never returns null: it either returns a complete binding or throws. rootView must be the
   * ConstraintLayout at the top of activity_my_drive, because the final step casts it.
   */
  @NonNull
  public static ActivityMyDriveBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one leaves the block
    // with its id set, and the error below names it.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first failure, so only one id is ever
      // reported. For example, if both group_layout_adas and tv_month_date were absent, id would
      // still hold group_layout_adas when the break happens, and the message would name that one
      // alone.
      id = R.id.fl_map_view_my_drive_daily_container;
      // findChildViewById searches the views below rootView by id and returns null when none
      // matches; that null, not an exception, is what triggers each break.
      TouchInterceptFrameLayout flMapViewMyDriveDailyContainer = ViewBindings.findChildViewById(rootView, id);
      if (flMapViewMyDriveDailyContainer == null) {
        break missingId;
      }

      id = R.id.group_layout_adas;
      Group groupLayoutAdas = ViewBindings.findChildViewById(rootView, id);
      if (groupLayoutAdas == null) {
        break missingId;
      }

      id = R.id.group_layout_calendar;
      Group groupLayoutCalendar = ViewBindings.findChildViewById(rootView, id);
      if (groupLayoutCalendar == null) {
        break missingId;
      }

      id = R.id.group_my_drive_daily_count;
      Group groupMyDriveDailyCount = ViewBindings.findChildViewById(rootView, id);
      if (groupMyDriveDailyCount == null) {
        break missingId;
      }

      id = R.id.group_view_my_drive_cal_days;
      Group groupViewMyDriveCalDays = ViewBindings.findChildViewById(rootView, id);
      if (groupViewMyDriveCalDays == null) {
        break missingId;
      }

      id = R.id.group_view_my_drive_cal_months;
      Group groupViewMyDriveCalMonths = ViewBindings.findChildViewById(rootView, id);
      if (groupViewMyDriveCalMonths == null) {
        break missingId;
      }

      id = R.id.group_view_my_drive_cal_years;
      Group groupViewMyDriveCalYears = ViewBindings.findChildViewById(rootView, id);
      if (groupViewMyDriveCalYears == null) {
        break missingId;
      }

      id = R.id.guideline_bottom;
      Guideline guidelineBottom = ViewBindings.findChildViewById(rootView, id);
      if (guidelineBottom == null) {
        break missingId;
      }

      id = R.id.iv_my_drive_cal_months_line;
      ImageView ivMyDriveCalMonthsLine = ViewBindings.findChildViewById(rootView, id);
      if (ivMyDriveCalMonthsLine == null) {
        break missingId;
      }

      id = R.id.layout_title;
      // Found as a plain View, because only its children are typed, through the nested binding
      // below.
      View layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }
      // The found view is handed to CommonTitleBinding.bind, and the constructor stores the
      // returned nested binding, not the raw view.
      CommonTitleBinding binding_layoutTitle = CommonTitleBinding.bind(layoutTitle);

      id = R.id.map_view_my_drive_daily;
      MapView mapViewMyDriveDaily = ViewBindings.findChildViewById(rootView, id);
      if (mapViewMyDriveDaily == null) {
        break missingId;
      }

      id = R.id.my_drive_cal_days_line;
      View myDriveCalDaysLine = ViewBindings.findChildViewById(rootView, id);
      if (myDriveCalDaysLine == null) {
        break missingId;
      }

      id = R.id.rv_drive_list_daily;
      RecyclerView rvDriveListDaily = ViewBindings.findChildViewById(rootView, id);
      if (rvDriveListDaily == null) {
        break missingId;
      }

      id = R.id.rv_drive_list_monthly;
      RecyclerView rvDriveListMonthly = ViewBindings.findChildViewById(rootView, id);
      if (rvDriveListMonthly == null) {
        break missingId;
      }

      id = R.id.rv_layout_day_selector;
      RecyclerView rvLayoutDaySelector = ViewBindings.findChildViewById(rootView, id);
      if (rvLayoutDaySelector == null) {
        break missingId;
      }

      id = R.id.rv_layout_month_selector;
      RecyclerView rvLayoutMonthSelector = ViewBindings.findChildViewById(rootView, id);
      if (rvLayoutMonthSelector == null) {
        break missingId;
      }

      id = R.id.rv_layout_year_selector;
      RecyclerView rvLayoutYearSelector = ViewBindings.findChildViewById(rootView, id);
      if (rvLayoutYearSelector == null) {
        break missingId;
      }

      id = R.id.tv_month_date;
      TextView tvMonthDate = ViewBindings.findChildViewById(rootView, id);
      if (tvMonthDate == null) {
        break missingId;
      }

      id = R.id.tv_my_drive_adas_fc;
      AppCompatTextView tvMyDriveAdasFc = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDriveAdasFc == null) {
        break missingId;
      }

      id = R.id.tv_my_drive_adas_lc;
      AppCompatTextView tvMyDriveAdasLc = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDriveAdasLc == null) {
        break missingId;
      }

      id = R.id.tv_my_drive_adas_speeddown;
      AppCompatTextView tvMyDriveAdasSpeeddown = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDriveAdasSpeeddown == null) {
        break missingId;
      }

      id = R.id.tv_my_drive_adas_speedup;
      AppCompatTextView tvMyDriveAdasSpeedup = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDriveAdasSpeedup == null) {
        break missingId;
      }

      id = R.id.tv_my_drive_cal_days;
      TextView tvMyDriveCalDays = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDriveCalDays == null) {
        break missingId;
      }

      id = R.id.tv_my_drive_cal_months;
      TextView tvMyDriveCalMonths = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDriveCalMonths == null) {
        break missingId;
      }

      id = R.id.tv_my_drive_cal_years;
      TextView tvMyDriveCalYears = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDriveCalYears == null) {
        break missingId;
      }

      id = R.id.tv_my_drive_count;
      TextView tvMyDriveCount = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDriveCount == null) {
        break missingId;
      }

      id = R.id.tv_my_drive_day;
      TextView tvMyDriveDay = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDriveDay == null) {
        break missingId;
      }

      id = R.id.tv_my_drive_help_popup;
      TextView tvMyDriveHelpPopup = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDriveHelpPopup == null) {
        break missingId;
      }

      id = R.id.tv_my_drive_month;
      TextView tvMyDriveMonth = ViewBindings.findChildViewById(rootView, id);
      if (tvMyDriveMonth == null) {
        break missingId;
      }

      id = R.id.view_layout_calendar;
      View viewLayoutCalendar = ViewBindings.findChildViewById(rootView, id);
      if (viewLayoutCalendar == null) {
        break missingId;
      }

      id = R.id.view_layout_days_months;
      View viewLayoutDaysMonths = ViewBindings.findChildViewById(rootView, id);
      if (viewLayoutDaysMonths == null) {
        break missingId;
      }

      id = R.id.view_layout_my_drive_adas;
      View viewLayoutMyDriveAdas = ViewBindings.findChildViewById(rootView, id);
      if (viewLayoutMyDriveAdas == null) {
        break missingId;
      }

      id = R.id.view_layout_my_drive_count;
      View viewLayoutMyDriveCount = ViewBindings.findChildViewById(rootView, id);
      if (viewLayoutMyDriveCount == null) {
        break missingId;
      }

      id = R.id.view_my_drive_cal_days;
      View viewMyDriveCalDays = ViewBindings.findChildViewById(rootView, id);
      if (viewMyDriveCalDays == null) {
        break missingId;
      }

      id = R.id.view_my_drive_cal_months;
      View viewMyDriveCalMonths = ViewBindings.findChildViewById(rootView, id);
      if (viewMyDriveCalMonths == null) {
        break missingId;
      }

      id = R.id.view_my_drive_cal_years;
      View viewMyDriveCalYears = ViewBindings.findChildViewById(rootView, id);
      if (viewMyDriveCalYears == null) {
        break missingId;
      }

      // These two ids have camel case inside the resource name, and resource names are
      // case-sensitive, so the layout must use exactly this casing for the lookup to match.
      id = R.id.view_my_drive_day_selectLine;
      View viewMyDriveDaySelectLine = ViewBindings.findChildViewById(rootView, id);
      if (viewMyDriveDaySelectLine == null) {
        break missingId;
      }

      id = R.id.view_my_drive_month_selectLine;
      View viewMyDriveMonthSelectLine = ViewBindings.findChildViewById(rootView, id);
      if (viewMyDriveMonthSelectLine == null) {
        break missingId;
      }

      // Arguments are positional, and many share the type View or TextView, so swapping two of
      // them would still compile yet leave fields pointing at the wrong views; the order must
      // follow the constructor's parameter list. The cast comes last, so a root of another class
      // fails only after every lookup has succeeded.
      return new ActivityMyDriveBinding((ConstraintLayout) rootView,
          flMapViewMyDriveDailyContainer, groupLayoutAdas, groupLayoutCalendar,
          groupMyDriveDailyCount, groupViewMyDriveCalDays, groupViewMyDriveCalMonths,
          groupViewMyDriveCalYears, guidelineBottom, ivMyDriveCalMonthsLine, binding_layoutTitle,
          mapViewMyDriveDaily, myDriveCalDaysLine, rvDriveListDaily, rvDriveListMonthly,
          rvLayoutDaySelector, rvLayoutMonthSelector, rvLayoutYearSelector, tvMonthDate,
          tvMyDriveAdasFc, tvMyDriveAdasLc, tvMyDriveAdasSpeeddown, tvMyDriveAdasSpeedup,
          tvMyDriveCalDays, tvMyDriveCalMonths, tvMyDriveCalYears, tvMyDriveCount, tvMyDriveDay,
          tvMyDriveHelpPopup, tvMyDriveMonth, viewLayoutCalendar, viewLayoutDaysMonths,
          viewLayoutMyDriveAdas, viewLayoutMyDriveCount, viewMyDriveCalDays, viewMyDriveCalMonths,
          viewMyDriveCalYears, viewMyDriveDaySelectLine, viewMyDriveMonthSelectLine);
    }
    // Reached only through a break, when id holds the first id that findChildViewById could not
    // find. getResourceName turns it into the full package:type/entry name, so the message names
    // the view in the layout instead of giving a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required child makes callers get this NullPointerException; throwing
    // instead of returning null means no caller can hold a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
