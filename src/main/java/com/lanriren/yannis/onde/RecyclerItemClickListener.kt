/*
 * Turns taps on RecyclerView rows into item clicks. Each touch event reaching
 * onInterceptTouchEvent is matched to the row under it and passed through a GestureDetector. When
 * the detector reports a completed single tap, the row's view and adapter position go to
 * OnItemClickListener and the event is consumed. The other touch callbacks do nothing.
 */
package com.lanriren.yannis.onde

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class RecyclerItemClickListener(val context: Context, private val mListener: OnItemClickListener?) : RecyclerView.OnItemTouchListener {
    /**
     * Only onSingleTapUp returns true, so the detector reports an event as handled only when it
     * completes a tap.
     */
    internal var mGestureDetector: GestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    })


    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {

        val childView = rv.findChildViewUnder(e.x, e.y)
        // Short-circuit order means the detector only sees events over a child while a listener is
        // set, so touches on empty space never feed it.
        if (childView != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
            // Returning true intercepts the gesture, and later events go to onTouchEvent, which
            // ignores them.
            mListener.onItemClick(childView, rv.getChildAdapterPosition(childView))
            return true
        }
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}
