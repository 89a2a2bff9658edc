/*
 * Adapts Animation.AnimationListener to three optional lambdas, so a caller passes only the start,
 * repeat or end action it needs and omitted ones fall back to do-nothing objects.
 */
package com.syralor.global.common

import android.view.animation.Animation

class AnimationCallbacks(
    private val startAction: () -> Unit = NoOpAnimationStart,
    private val repeatAction: () -> Unit = NoOpAnimationRepeat,
    private val endAction: () -> Unit = NoOpAnimationEnd,
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) = startAction()

    override fun onAnimationRepeat(animation: Animation?) = repeatAction()

    override fun onAnimationEnd(animation: Animation?) = endAction()

    /**
     * Each no-op default is a singleton object, so leaving out a callback allocates nothing per
     * listener.
     */
    private object NoOpAnimationStart : () -> Unit {
        override fun invoke(): Unit = Unit
    }

    private object NoOpAnimationRepeat : () -> Unit {
        override fun invoke(): Unit = Unit
    }

    private object NoOpAnimationEnd : () -> Unit {
        override fun invoke(): Unit = Unit
    }
}
