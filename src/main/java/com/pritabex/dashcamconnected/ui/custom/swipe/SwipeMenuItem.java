/*
 * Plain holder for one swipe-menu button, read by SwipeMenuListView when it builds a row's menu.
 */
package com.pritabex.dashcamconnected.ui.custom.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: background resource, icon and width in pixels.
 */
public class SwipeMenuItem {
    private final Context context;
    /**
     * A drawable resource id; 0 means none, and the row then sets no background on the button.
     */
    private int background;
    private Drawable icon;
    /**
     * Used as the button's layout width and added into the row's menu width that the content
     * slides by; 0 gives a zero-width button.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int resId) {
        this.background = resId;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
