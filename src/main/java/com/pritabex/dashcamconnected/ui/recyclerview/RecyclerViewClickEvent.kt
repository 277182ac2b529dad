/*
 * Turns raw touches on a RecyclerView into item click and long-click callbacks. Every touch passes
 * through onInterceptTouchEvent into a GestureDetector. A finished single tap is reported from
 * there, while a long press is reported from the detector's own callback. Both hand the listener
 * the child view under the touch point and its adapter position.
 */
package com.pritabex.dashcamconnected.ui.recyclerview

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class RecyclerViewClickEvent(
    context: Context,
    rView: RecyclerView,
    clickListener: OnItemClickListener
) : RecyclerView.OnItemTouchListener {
    private var gestureDetector: GestureDetector? = null
    /**
     * Public and nullable; both paths check it, so setting it to null silences the callbacks
     * without removing the touch listener.
     */
    var clickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View, position: Int)
    }

    init {
        this.clickListener = clickListener

        // Defined gesture detector
        gestureDetector = GestureDetector(
            context,
            object : GestureDetector.SimpleOnGestureListener() {
                // Defined long press
                override fun onLongPress(e: MotionEvent) {
                    // Finds the child under the press point; a press on empty space between or
                    // after items reports nothing.
                    val view = rView.findChildViewUnder(e.getX(), e.getY())
                    if (view != null && this@RecyclerViewClickEvent.clickListener != null) {
                        // The position can be RecyclerView.NO_POSITION when the view has no
                        // adapter position.
                        this@RecyclerViewClickEvent.clickListener!!.onItemLongClick(view, rView.getChildAdapterPosition(view))
                    }
                }

                // Returning true makes the detector's onTouchEvent return true on the up event
                // that ends a single tap, which onInterceptTouchEvent takes as the signal to
                // report a click.
                override fun onSingleTapUp(e: MotionEvent): Boolean {
                    return true
                }
            })
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val view = rv.findChildViewUnder(e.getX(), e.getY())
        // Detecting single tap
        if (view != null && clickListener != null && gestureDetector!!.onTouchEvent(e)) {
            clickListener!!.onItemClick(view, rv.getChildAdapterPosition(view))
        }
        // Never intercepts, so scrolling and the children's own touch handling carry on, and
        // onTouchEvent below is not called for these events.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
    }
}
