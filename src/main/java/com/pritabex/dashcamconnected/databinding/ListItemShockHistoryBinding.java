/*
 * Binds one shock-history list row, whose root is a RelativeLayout rather than a ConstraintLayout,
 * and exposes its checkbox, type icon, arrow, container and three text views as fields. inflate
 * creates the row from list_item_shock_history, attaches it when asked and passes it to bind. bind
 * finds the seven children in a fixed order and throws on the first absent one, so a returned
 * binding always holds them all.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pritabex.dashcamconnected.R;

/**
 * Binding for R.layout.list_item_shock_history. Every child field is non-null once the binding is built.
 */
public final class ListItemShockHistoryBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout to match the cast in bind; getRoot returns it with that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCheckboxShockList;

  @NonNull
  public final ImageView ivShockHistoryType;

  @NonNull
  public final LinearLayout llShockHistory;

  @NonNull
  public final TextView tvShockHistoryAddress;

  @NonNull
  public final TextView tvShockHistoryTimeLabel;

  @NonNull
  public final TextView tvShockHistoryTime;

  @NonNull
  public final ImageView ivShockHistoryArrow;

  /**
   * Private and reached only from bind, once all seven lookups succeed.
   */
  private ListItemShockHistoryBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCheckboxShockList, @NonNull ImageView ivShockHistoryType, @NonNull LinearLayout llShockHistory, @NonNull TextView tvShockHistoryAddress, @NonNull TextView tvShockHistoryTimeLabel, @NonNull TextView tvShockHistoryTime, @NonNull ImageView ivShockHistoryArrow) {
    this.rootView = rootView;
    this.ivCheckboxShockList = ivCheckboxShockList;
    this.ivShockHistoryType = ivShockHistoryType;
    this.llShockHistory = llShockHistory;
    this.tvShockHistoryAddress = tvShockHistoryAddress;
    this.tvShockHistoryTimeLabel = tvShockHistoryTimeLabel;
    this.tvShockHistoryTime = tvShockHistoryTime;
    this.ivShockHistoryArrow = ivShockHistoryArrow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemShockHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemShockHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the row itself. The optional parent only shapes
    // the row's layout params.
    View root = inflater.inflate(R.layout.list_item_shock_history, parent, false);
    // When true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemShockHistoryBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so a break from the labeled block leaves it on the first
    // missing child.
    int id;
    missingId: {
      id = R.id.iv_checkbox_shock_list;
      ImageView ivCheckboxShockList = ViewBindings.findChildViewById(rootView, id);
      if (ivCheckboxShockList == null) {
        break missingId;
      }

      id = R.id.iv_shock_history_type;
      ImageView ivShockHistoryType = ViewBindings.findChildViewById(rootView, id);
      if (ivShockHistoryType == null) {
        break missingId;
      }

      // The found view is assigned to a LinearLayout variable, so a view of a different type under
      // this id throws ClassCastException here.
      id = R.id.ll_shock_history;
      LinearLayout llShockHistory = ViewBindings.findChildViewById(rootView, id);
      if (llShockHistory == null) {
        break missingId;
      }

      id = R.id.tv_shock_history_address;
      TextView tvShockHistoryAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvShockHistoryAddress == null) {
        break missingId;
      }

      id = R.id.tv_shock_history_time_label;
      TextView tvShockHistoryTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvShockHistoryTimeLabel == null) {
        break missingId;
      }

      id = R.id.tv_shock_history_time;
      TextView tvShockHistoryTime = ViewBindings.findChildViewById(rootView, id);
      if (tvShockHistoryTime == null) {
        break missingId;
      }

      id = R.id.iv_shock_history_arrow;
      ImageView ivShockHistoryArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivShockHistoryArrow == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException if the row's top view is of
      // another type.
      return new ListItemShockHistoryBinding((RelativeLayout) rootView, ivCheckboxShockList, ivShockHistoryType, llShockHistory, tvShockHistoryAddress, tvShockHistoryTimeLabel, tvShockHistoryTime, ivShockHistoryArrow);
    }
    // Example: a row lacking iv_shock_history_arrow passes six lookups, and then id names the
    // arrow in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
