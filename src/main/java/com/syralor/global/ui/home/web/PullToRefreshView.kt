/*
 * A ConstraintLayout holding a pull-to-refresh indicator, driven by a (distance, action) listener
 * that a touch source calls. Moves within 0 to maxPullDistance update the indicator. Below upDiff
 * it shows proportional progress, and past it the indicator spins. Each accepted move also reports
 * the distance to the height listener, and ACTION_UP calls the finished listener. The refreshing
 * flag records whether the spin animation is attached, so it is attached or cleared only once per
 * crossing of upDiff.
 */
package com.syralor.global.ui.home.web

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.syralor.global.R
import com.syralor.global.common.dpToPixels
import com.syralor.global.domain.common.isFalse
import app.binding.ViewPullToRefreshBinding

class PullToRefreshView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {
    private var refreshing = false
    /**
     * Inflated into this layout on first access, which only happens inside an accepted
     * ACTION_MOVE.
     */
    private val binding: ViewPullToRefreshBinding by lazy {
        ViewPullToRefreshBinding.inflate(LayoutInflater.from(context), this, true)
    }

    private val progressBarAnimation: Animation by lazy {
        AnimationUtils
            .loadAnimation(context, R.anim.circular_progress_bar_infinite)
            .apply {
                // Repeats until clearAnimation runs when the pull drops back to upDiff or below.
                repeatCount = Animation.INFINITE
            }
    }

    private var heightChangedListener: ((Int) -> Unit)? = null
    private var finishedListener: (() -> Unit)? = null
    private var pullEnabled = true

    /**
     * Pull distance in pixels past which the indicator switches from progress to spinning, leaving
     * a band above 90 dp and up to 100 dp.
     */
    val upDiff = dpToPixels(90f)
    private val maxPullDistance = dpToPixels(100f)

    private val pullListener: (Float, Int) -> Unit = pullListener@{ diff: Float, action: Int ->
        if (isPullEnabled().isFalse()) return@pullListener
        when (action) {
            MotionEvent.ACTION_MOVE -> {
                // Negative or over-long pulls are dropped whole: no indicator change and no height
                // callback.
                if (diff < 0.toFloat() || diff > maxPullDistance) return@pullListener
                if (diff > upDiff && refreshing.isFalse()) {
                    refreshing = true
                    binding.refreshIndicator.animation = progressBarAnimation
                } else if (diff <= upDiff) {
                    if (refreshing) {
                        refreshing = false
                        binding.refreshIndicator.clearAnimation()
                    }
                    // Progress is a percentage of maxPullDistance. A diff of half of it gives 50,
                    // and a diff at upDiff gives 90.
                    binding.refreshIndicator.progress =
                        ((diff / maxPullDistance) * 100).toInt()
                }
                heightChangedListener?.invoke(diff.toInt())
            }

            MotionEvent.ACTION_UP -> {
                // Fires on every release while enabled, whether or not the spin was reached. The
                // refreshing flag is not reset here.
                finishedListener?.invoke()
            }
        }
    }

    fun isPullEnabled(): Boolean = pullEnabled

    /**
     * Passed to a touch source such as a web view's setOnPullToRefreshListener, whose (Float, Int)
     * signature matches.
     */
    fun getOnPullToRefreshListener(): (Float, Int) -> Unit = pullListener

    fun setOnFinishedListener(listener: () -> Unit) {
        finishedListener = listener
    }

    fun setOnHeightChangedListener(listener: (Int) -> Unit) {
        heightChangedListener = listener
    }

    fun setEnable(enable: Boolean) {
        pullEnabled = enable
    }
}
