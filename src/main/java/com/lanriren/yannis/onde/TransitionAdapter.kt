/*
 * Gives every Transition.TransitionListener callback an empty body, so a subclass overrides only
 * the callbacks it needs and ignores the rest.
 */
package com.lanriren.yannis.onde

import android.transition.Transition

/**
 * Convenience definition of a Transition Listener, non abstract.
 */
open class TransitionAdapter : Transition.TransitionListener {
    override fun onTransitionStart(transition: Transition) {

    }

    override fun onTransitionEnd(transition: Transition) {

    }

    override fun onTransitionCancel(transition: Transition) {

    }

    override fun onTransitionPause(transition: Transition) {

    }

    override fun onTransitionResume(transition: Transition) {

    }
}
