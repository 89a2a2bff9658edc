/*
 * Adapts Animator.AnimatorListener to four optional lambdas for start, repeat, end and cancel,
 * each defaulting to a do-nothing singleton. The parameter order puts repeatAction first, unlike
 * AnimationCallbacks, so positional arguments bind in that order and named arguments avoid
 * mix-ups.
 */
package com.syralor.global.common

import android.animation.Animator

class AnimatorCallbacks(
    private val repeatAction: () -> Unit = NoOpAnimatorRepeat,
    private val endAction: () -> Unit = NoOpAnimatorEnd,
    private val cancelAction: () -> Unit = NoOpAnimatorCancel,
    private val startAction: () -> Unit = NoOpAnimatorStart,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) = startAction()

    override fun onAnimationRepeat(animation: Animator) = repeatAction()

    override fun onAnimationEnd(animation: Animator) = endAction()

    /**
     * When an Animator is cancelled it reports cancel and then end, so both cancelAction and
     * endAction run.
     */
    override fun onAnimationCancel(animation: Animator) = cancelAction()

    private object NoOpAnimatorStart : () -> Unit {
        override fun invoke(): Unit = Unit
    }

    private object NoOpAnimatorRepeat : () -> Unit {
        override fun invoke(): Unit = Unit
    }

    private object NoOpAnimatorEnd : () -> Unit {
        override fun invoke(): Unit = Unit
    }

    private object NoOpAnimatorCancel : () -> Unit {
        override fun invoke(): Unit = Unit
    }
}
