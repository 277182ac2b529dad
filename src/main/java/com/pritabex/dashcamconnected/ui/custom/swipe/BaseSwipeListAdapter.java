/*
 * Supplies childless defaults for the expandable-list adapter so subclasses implement only the
 * group members; with zero children per group, the list shows only group rows.
 */
package com.pritabex.dashcamconnected.ui.custom.swipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Group adapter for {@link SwipeMenuListView}. Rows are groups; subclasses that show no child rows
 * need not override the child members.
 */
public abstract class BaseSwipeListAdapter extends BaseExpandableListAdapter {

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group reports zero children, so the list lays out no child rows under any group.
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Returns an empty placeholder View, reusing convertView when one is given.
        return convertView != null ? convertView : new View(parent.getContext());
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
