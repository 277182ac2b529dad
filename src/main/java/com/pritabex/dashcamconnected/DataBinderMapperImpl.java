/*
 * Lets the data-binding runtime find bindings for six layouts. getLayoutId turns a root tag such
 * as "layout/fragment_geofence_main_0" into its R.layout id through LayoutIdHolder. getDataBinder
 * goes the other way: it maps an R.layout id to a local index 1 to 6 through
 * INTERNAL_LAYOUT_ID_LOOKUP, checks the root view's tag against the same string, and builds the
 * matching Impl. convertBrIdToString turns BR numbers back into names through BrIdHolder. The
 * three tables and the switch must list the same layouts and tags, or lookups fail in one
 * direction only.
 */
package com.pritabex.dashcamconnected;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pritabex.dashcamconnected.databinding.FragmentGeofenceMainBindingImpl;
import com.pritabex.dashcamconnected.databinding.FragmentGeofenceModifyBindingImpl;
import com.pritabex.dashcamconnected.databinding.FragmentGeofenceViewBindingImpl;
import com.pritabex.dashcamconnected.databinding.ListItemAdasEventBindingImpl;
import com.pritabex.dashcamconnected.databinding.ListItemGeofenceHistoryBindingImpl;
import com.pritabex.dashcamconnected.databinding.ListItemGeofenceZoneBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app's data-binding layouts to their Impl classes; other lookups resolve through the
 * base adapters mapper from collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is kept
   * to mean a layout this mapper does not own.
   */
  private static final int LAYOUT_FRAGMENTGEOFENCEMAIN = 1;

  private static final int LAYOUT_FRAGMENTGEOFENCEMODIFY = 2;

  private static final int LAYOUT_FRAGMENTGEOFENCEVIEW = 3;

  private static final int LAYOUT_LISTITEMADASEVENT = 4;

  private static final int LAYOUT_LISTITEMGEOFENCEHISTORY = 5;

  private static final int LAYOUT_LISTITEMGEOFENCEZONE = 6;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    // A new binding layout needs an entry here, a tag in LayoutIdHolder and a case in
    // getDataBinder.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_geofence_main, LAYOUT_FRAGMENTGEOFENCEMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_geofence_modify, LAYOUT_FRAGMENTGEOFENCEMODIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_geofence_view, LAYOUT_FRAGMENTGEOFENCEVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_adas_event, LAYOUT_LISTITEMADASEVENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_geofence_history, LAYOUT_LISTITEMGEOFENCEHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_geofence_zone, LAYOUT_LISTITEMGEOFENCEZONE);
  }

  /**
   * Builds a new one-element list on each call, holding the base adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * For example, 4 gives "zone", matching BR.zone.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside BR yield null.
    return BrIdHolder.brStrings.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    // Layouts that are not data-binding layouts map to 0 and return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive indexes, which are the six layouts above, go on to the tag check.
    if (localizedLayoutId > 0) {
      // A known layout whose root view has no tag is treated as an error, not as a null result.
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (localizedLayoutId) {
        case LAYOUT_FRAGMENTGEOFENCEMAIN: {
          // The tag must equal the exact string, including the "_0" suffix; any other tag throws
          // IllegalArgumentException naming the tag received.
          if ("layout/fragment_geofence_main_0".equals(tag)) {
            return new FragmentGeofenceMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_geofence_main is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTGEOFENCEMODIFY: {
          if ("layout/fragment_geofence_modify_0".equals(tag)) {
            return new FragmentGeofenceModifyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_geofence_modify is invalid. Received: " + tag);
        }
        case LAYOUT_FRAGMENTGEOFENCEVIEW: {
          if ("layout/fragment_geofence_view_0".equals(tag)) {
            return new FragmentGeofenceViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_geofence_view is invalid. Received: " + tag);
        }
        case LAYOUT_LISTITEMADASEVENT: {
          if ("layout/list_item_adas_event_0".equals(tag)) {
            return new ListItemAdasEventBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_adas_event is invalid. Received: " + tag);
        }
        case LAYOUT_LISTITEMGEOFENCEHISTORY: {
          if ("layout/list_item_geofence_history_0".equals(tag)) {
            return new ListItemGeofenceHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_geofence_history is invalid. Received: " + tag);
        }
        case LAYOUT_LISTITEMGEOFENCEZONE: {
          if ("layout/list_item_geofence_zone_0".equals(tag)) {
            return new ListItemGeofenceZoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_geofence_zone is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layouts not in INTERNAL_LAYOUT_ID_LOOKUP, since every known case returns or
    // throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // An unknown tag, like null, maps to 0.
    if (tag == null) {
      return 0;
    }
    // LayoutIdHolder is a nested class, so its map is built on the first call here rather than
    // when this class loads.
    Integer tmpVal = LayoutIdHolder.layoutIds.get(tag);
    // The null check avoids unboxing a missing entry into a NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // An absent or empty view array returns null before any lookup.
    if (views == null || views.length == 0) {
      return null;
    }
    // None of the app's layouts has a merge root, so there is no multi-view binding to create.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // For a known layout the first view must still carry a tag, or a RuntimeException is thrown;
    // otherwise the method returns null in every case.
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  private static class LayoutIdHolder {
    /**
     * Keys must match the tag strings that getDataBinder compares against.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(6);
    static {
      layoutIds.put("layout/fragment_geofence_main_0", R.layout.fragment_geofence_main);
      layoutIds.put("layout/fragment_geofence_modify_0", R.layout.fragment_geofence_modify);
      layoutIds.put("layout/fragment_geofence_view_0", R.layout.fragment_geofence_view);
      layoutIds.put("layout/list_item_adas_event_0", R.layout.list_item_adas_event);
      layoutIds.put("layout/list_item_geofence_history_0", R.layout.list_item_geofence_history);
      layoutIds.put("layout/list_item_geofence_zone_0", R.layout.list_item_geofence_zone);
    }
  }

  /**
   * Index i holds the name of the BR constant whose value is i, so a new BR field needs an entry
   * here.
   */
  private static class BrIdHolder {
    static final SparseArray<String> brStrings = new SparseArray<String>(5);
    static {
      brStrings.put(0, "_all");
      brStrings.put(1, "address");
      brStrings.put(2, "item");
      brStrings.put(3, "listener");
      brStrings.put(4, "zone");
    }
  }
}
