package com.pritabex.dashcamconnected.ui.custom.swipe;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The menu items of one list row, filled by a {@link SwipeMenuCreator}.
 */
public class SwipeMenu {
    private final Context context;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    public SwipeMenu(Context context) {
        this.context = context;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }
}
