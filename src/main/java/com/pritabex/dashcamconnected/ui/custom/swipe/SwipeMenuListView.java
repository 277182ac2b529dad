/*
 * Wraps each group view from the caller's adapter, through MenuAdapter, in a MenuRow that holds a
 * button strip from the SwipeMenuCreator behind the content. Touch handling remembers the group
 * under ACTION_DOWN, claims the gesture once it moves horizontally past the touch slop, and
 * reports left swipes to the OnSwipeListener. Opening and closing slide the content by the menu's
 * width. openGroup is the state shared by touch handling, the open and close methods and
 * MenuAdapter, which re-applies it on every bind so recycled rows show the right state.
 */
package com.pritabex.dashcamconnected.ui.custom.swipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * An expandable list whose group rows open a menu (built by a {@link SwipeMenuCreator}) at their
 * right edge. A left swipe on a row is reported through {@link OnSwipeListener}; the listener opens
 * the menu with {@link #smoothOpenMenu(int)}. A right swipe or a touch on another row closes it.
 * Positions passed to the listeners are group positions.
 */
public class SwipeMenuListView extends ExpandableListView {

    /**
     * onSwipeStart fires when a leftward move first passes the slop; onSwipeEnd fires when the
     * swipe lifts or is cancelled left of its down point. Both receive the group position from
     * ACTION_DOWN.
     */
    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    /**
     * index is the tapped button's position in the menu; returning true keeps the menu open, while
     * false closes it.
     */
    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnSwipeListener onSwipeListener;
    private OnMenuItemClickListener onMenuItemClickListener;
    /**
     * The platform distance in pixels a finger must travel before a move counts as a drag.
     */
    private final int touchSlop;
    private float downX;
    private float downY;
    /**
     * Group position under the last ACTION_DOWN, or −1 when it fell on a child row or on no row;
     * −1 disables swiping for that gesture.
     */
    private int touchGroup = -1;
    /**
     * Set once the current gesture is recognised as horizontal; from then on onTouchEvent consumes
     * its moves and its lift.
     */
    private boolean swiping;
    /**
     * Group position whose menu is open, or −1 for none; at most one row is open at a time.
     */
    private int openGroup = -1;
    private boolean editMode;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /** In edit mode rows don't swipe, and an open menu closes. */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (editMode) {
            closeMenu();
        }
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // Reset because old group positions mean nothing for a new adapter; a null adapter is
        // passed on unwrapped.
        openGroup = -1;
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /** Opens the menu of the row at this group position, closing any other open one. */
    public void smoothOpenMenu(int position) {
        // Closing first keeps at most one menu open; reopening the same row skips the close, so it
        // does not slide shut and back.
        if (openGroup != position) {
            closeMenu();
        }
        MenuRow row = findRow(position);
        // Only a row that is currently laid out, with a non-empty menu, can open; otherwise
        // openGroup is not updated.
        if (row != null && row.open()) {
            openGroup = position;
        }
    }

    /** Closes the open menu, if any. */
    public void closeMenu() {
        // With openGroup at −1 findRow returns null and only the reset runs; a row that is off
        // screen is not animated here but gets its state from getGroupView when it is rebound.
        MenuRow row = findRow(openGroup);
        if (row != null) {
            row.close();
        }
        openGroup = -1;
    }

    private MenuRow findRow(int groupPosition) {
        if (groupPosition < 0) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof MenuRow && ((MenuRow) child).groupPosition == groupPosition) {
                return (MenuRow) child;
            }
        }
        return null;
    }

    /**
     * pointToPosition gives the flat list position, which is unpacked into a group position;
     * touches on child rows or outside any row give −1.
     */
    private int groupAt(float x, float y) {
        int flat = pointToPosition((int) x, (int) y);
        if (flat == INVALID_POSITION) {
            return -1;
        }
        long packed = getExpandableListPosition(flat);
        if (getPackedPositionType(packed) != PACKED_POSITION_TYPE_GROUP) {
            return -1;
        }
        return getPackedPositionGroup(packed);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down is recorded here as well because a child may take the touch, and then
        // onTouchEvent would never see the ACTION_DOWN.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(ev);
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isHorizontalSwipe(ev)) {
            // Returning true takes the rest of a horizontal drag away from the row's children, so
            // this list's onTouchEvent receives the moves.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private void startTouch(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        touchGroup = groupAt(downX, downY);
        // Touching any other row, or empty space, closes the open menu before the new gesture
        // continues.
        if (openGroup != -1 && touchGroup != openGroup) {
            closeMenu();
        }
    }

    private boolean isHorizontalSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // With a slop of 16 px, a move of dx −30, dy 10 counts as a swipe; dx −30, dy 40 does not,
        // because the move is mainly vertical.
        return !editMode && touchGroup >= 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!swiping && isHorizontalSwipe(ev)) {
                    swiping = true;
                    // Cancelling the press keeps the list from treating the swipe as a click or
                    // long press on the row.
                    cancelPress(ev);
                    // Only a leftward start is reported; a rightward swipe is tracked but not
                    // announced.
                    if (ev.getX() < downX && onSwipeListener != null) {
                        onSwipeListener.onSwipeStart(touchGroup);
                    }
                }
                if (swiping) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Ending left of the down point reports onSwipeEnd; ending right of it closes
                    // the menu only when the swiped row is the open one.
                    if (ev.getX() < downX) {
                        if (onSwipeListener != null) {
                            onSwipeListener.onSwipeEnd(touchGroup);
                        }
                    } else if (touchGroup == openGroup) {
                        closeMenu();
                    }
                    // Consumed so the lift that ends a swipe never reaches ListView as a click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void cancelPress(MotionEvent ev) {
        // A copy of the event with ACTION_CANCEL is passed to the list's own handler, and the copy
        // is recycled afterwards.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /** A group row: the adapter's view with the menu behind its right edge. */
    private class MenuRow extends FrameLayout {
        /**
         * The adapter's group view, moved into this row; MenuAdapter hands it back to the caller's
         * adapter as its convertView.
         */
        final View content;
        final LinearLayout menuLayout;
        final SwipeMenu menu;
        /**
         * Set on every bind by MenuAdapter, since a recycled row can move to another group.
         */
        int groupPosition;
        /**
         * Sum of the item widths in pixels; the content slides left by exactly this amount to
         * uncover the menu.
         */
        int menuWidth;

        MenuRow(View content) {
            super(SwipeMenuListView.this.getContext());
            this.content = content;
            menu = new SwipeMenu(getContext());
            // Each row gets its own SwipeMenu from the creator; with no creator the menu stays
            // empty and the row never opens.
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            menuLayout = new LinearLayout(getContext());
            menuLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                ImageView button = new ImageView(getContext());
                if (item.getBackground() != 0) {
                    button.setBackgroundResource(item.getBackground());
                }
                button.setImageDrawable(item.getIcon());
                button.setScaleType(ImageView.ScaleType.CENTER);
                final int index = i;
                button.setOnClickListener(v -> onItemClick(index));
                menuLayout.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            menuLayout.setVisibility(GONE);
            // The menu is added first and aligned to the end, so the content added after it draws
            // on top and hides it until slid aside.
            addView(menuLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
            ViewGroup.LayoutParams lp = content.getLayoutParams();
            // Keeps the content's own height so the row is as tall as the adapter laid it out;
            // content without layout params wraps.
            int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            // The content must leave any former parent first, because addView throws
            // IllegalStateException for a view that already has one.
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }

        /**
         * Returns false for an empty menu, so smoothOpenMenu leaves openGroup alone; two items of
         * 120 px each slide the content to −240.
         */
        boolean open() {
            if (menu.getMenuItems().isEmpty()) {
                return false;
            }
            menuLayout.setVisibility(VISIBLE);
            content.animate().translationX(-menuWidth).setDuration(200).start();
            return true;
        }

        void close() {
            // The menu is hidden only after the slide ends, so it stays visible while the content
            // moves back over it.
            content.animate().translationX(0).setDuration(200).withEndAction(() -> menuLayout.setVisibility(GONE)).start();
        }

        /**
         * With no listener the menu always closes after a tap.
         */
        private void onItemClick(int index) {
            boolean keepOpen = onMenuItemClickListener != null
                    && onMenuItemClickListener.onMenuItemClick(groupPosition, menu, index);
            if (!keepOpen) {
                closeMenu();
            }
        }
    }

    /** Wraps each group view of the caller's adapter in a {@link MenuRow}. */
    private class MenuAdapter implements ExpandableListAdapter {
        private final ExpandableListAdapter adapter;

        MenuAdapter(ExpandableListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Only a MenuRow can be reused; its inner content is offered to the caller's adapter
            // for recycling.
            MenuRow old = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            View content = adapter.getGroupView(groupPosition, isExpanded, old != null ? old.content : null, parent);
            // The old row is kept only if the caller's adapter returned the same content view;
            // otherwise a new row is built around the new content, creating its menu again.
            MenuRow row = (old != null && old.content == content) ? old : new MenuRow(content);
            row.groupPosition = groupPosition;
            // Open state comes from openGroup, not from the recycled row, so a row reused for
            // another group never shows a stale open menu.
            boolean open = groupPosition == openGroup && !row.menu.getMenuItems().isEmpty();
            // A slide still running from the row's previous group is cancelled before the
            // translation is set directly.
            row.content.animate().cancel();
            row.content.setTranslationX(open ? -row.menuWidth : 0);
            row.menuLayout.setVisibility(open ? VISIBLE : GONE);
            return row;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getGroupCount() {
            return adapter.getGroupCount();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return adapter.getChildrenCount(groupPosition);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return adapter.getGroup(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return adapter.getChild(groupPosition, childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return adapter.getGroupId(groupPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return adapter.getChildId(groupPosition, childPosition);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return adapter.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return adapter.isChildSelectable(groupPosition, childPosition);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public void onGroupExpanded(int groupPosition) {
            adapter.onGroupExpanded(groupPosition);
        }

        @Override
        public void onGroupCollapsed(int groupPosition) {
            adapter.onGroupCollapsed(groupPosition);
        }

        @Override
        public long getCombinedChildId(long groupId, long childId) {
            return adapter.getCombinedChildId(groupId, childId);
        }

        @Override
        public long getCombinedGroupId(long groupId) {
            return adapter.getCombinedGroupId(groupId);
        }
    }
}
