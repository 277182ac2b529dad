/*
 * Declares the typed handle for the ADAS event page layout: three view fields plus a bindable item
 * that a concrete subclass writes into the views. Every factory ends in the data-binding runtime,
 * either inflating list_item_adas_event or binding an existing view. The overloads without a
 * component argument pass DataBindingUtil's default component.
 */
package com.pritabex.dashcamconnected.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pritabex.dashcamconnected.R;
import com.pritabex.dashcamconnected.ui.data.AdasEventPagerItem;

/**
 * Binding for one ADAS event page: the event's icon, time and message come from item.
 */
public abstract class ListItemAdasEventBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAdasEventIcon;

  @NonNull
  public final TextView tvAdasEventMessage;

  @NonNull
  public final TextView tvAdasEventTime;

  /**
   * Written by the subclass's setItem and read back unchanged by getItem. It is null until an item
   * is set.
   */
  @Bindable
  protected AdasEventPagerItem mItem;

  protected ListItemAdasEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivAdasEventIcon, TextView tvAdasEventMessage, TextView tvAdasEventTime) {
    // localFieldCount is how many observable fields the binding tracks; the Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAdasEventIcon = ivAdasEventIcon;
    this.tvAdasEventMessage = tvAdasEventMessage;
    this.tvAdasEventTime = tvAdasEventTime;
  }

  public abstract void setItem(@Nullable AdasEventPagerItem item);

  @Nullable
  public AdasEventPagerItem getItem() {
    return mItem;
  }

  @NonNull
  public static ListItemAdasEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAdasEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed straight through, so attaching happens inside the runtime's
    // inflate rather than through a separate addView call.
    return ViewDataBinding.<ListItemAdasEventBinding>inflateInternal(inflater, R.layout.list_item_adas_event, root, attachToRoot, component);
  }

  @NonNull
  public static ListItemAdasEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListItemAdasEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned binding's root is unattached
    // and has no parent-derived layout params.
    return ViewDataBinding.<ListItemAdasEventBinding>inflateInternal(inflater, R.layout.list_item_adas_event, null, false, component);
  }

  public static ListItemAdasEventBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListItemAdasEventBinding bind(@NonNull View view, @Nullable Object component) {
    // The runtime's result is cast to this class. Unlike the inflate overloads, this method
    // carries no @NonNull on its result.
    return (ListItemAdasEventBinding)bind(component, view, R.layout.list_item_adas_event);
  }
}
