package com.pritabex.dashcamconnected.ui.custom.swipe;

/**
 * Fills the swipe menu of each row.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
