/*
 * Lays a transparent, full-size frame over the map fragment's view so that touches on the map are
 * reported to a registered listener. onCreateView wraps the view the superclass builds. The inner
 * TouchableWrapper calls the listener on every touch down and touch up, then still passes each
 * event on. setListener must be called before the first touch, because the wrapper dereferences
 * the listener with !!.
 */
package com.lanriren.yannis.onde.helper

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import com.google.android.gms.maps.SupportMapFragment

class WorkaroundMapFragment : SupportMapFragment() {

    /**
     * Null until setListener is called.
     */
    private var mListener: OnTouchListener? = null

    override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, savedInstance: Bundle?): View? {
        val layout = super.onCreateView(layoutInflater, viewGroup, savedInstance)

        // activity!! requires the fragment to be attached to an activity when the view is created.
        val frameLayout = TouchableWrapper(activity!!.applicationContext)
        // A transparent background keeps the map visible under the overlay. The cast assumes the
        // superclass view is a ViewGroup, and MATCH_PARENT makes the overlay cover it entirely.
        frameLayout.setBackgroundColor(resources.getColor(android.R.color.transparent))
        (layout as ViewGroup).addView(frameLayout, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT)
        )

        return layout
    }

    fun setListener(listener: OnTouchListener) {
        mListener = listener
    }

    interface OnTouchListener {
        fun onTouch()
    }


    // Transparent overlay over the map that reports touch down and up to the listener
    inner class TouchableWrapper(context: Context) : FrameLayout(context) {

        override fun dispatchTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    mListener!!.onTouch()
                }

                MotionEvent.ACTION_UP -> {
                    mListener!!.onTouch()
                }
            }
            // Passing every event to the superclass keeps the map's own gestures working beneath
            // the overlay.
            return super.dispatchTouchEvent(event)
        }
    }

}
