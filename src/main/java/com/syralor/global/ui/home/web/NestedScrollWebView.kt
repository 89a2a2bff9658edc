/*
 * A WebView that acts as a nested-scrolling child, so an enclosing nested-scrolling parent can
 * take part of each vertical drag before and after the page scrolls. Every NestedScrollingChild
 * method hands off to one NestedScrollingChildHelper. onTouchEvent drives the protocol.
 * ACTION_DOWN starts a vertical nested scroll, and each ACTION_MOVE offers the drag to the parent
 * first, then reports what the page took and what is left. UP, CANCEL or a second pointer stops
 * the scroll. The WebView itself gets a shifted copy of each event, which offsets any movement of
 * this view in the window.
 */
package com.syralor.global.ui.home.web

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebView
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingChildHelper
import kotlin.math.max

open class NestedScrollWebView(
    context: Context,
    attrs: AttributeSet?,
) : WebView(
    context,
    attrs,
),
    NestedScrollingChild {
    /**
     * Y of the previous touch in whole pixels, corrected by how far the view moved in its window,
     * so each move's delta counts only finger travel.
     */
    private var lastMotionY = 0
    /**
     * Reused out-array for the helper: index 1 gets how far this view moved vertically in its
     * window during the last dispatch.
     */
    private val scrollOffset = IntArray(2)
    /**
     * Reused out-array for the helper: index 1 gets the part of a pre-scroll delta that the parent
     * consumed.
     */
    private val scrollConsumed = IntArray(2)
    /**
     * Running sum of the window offsets seen since the last ACTION_DOWN.
     */
    private var nestedYOffset = 0
    /**
     * Created on first use, by whichever delegating method runs first, which is the enable call in
     * init.
     */
    private val childHelper: NestedScrollingChildHelper by lazy { NestedScrollingChildHelper(this) }

    init {
        // Goes through the override to the helper, which dispatches nothing to a parent until it
        // is enabled.
        isNestedScrollingEnabled = true
    }

    override fun dispatchNestedFling(
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean,
    ): Boolean = childHelper.dispatchNestedFling(velocityX, velocityY, consumed)

    override fun dispatchNestedPreFling(
        velocityX: Float,
        velocityY: Float,
    ): Boolean = childHelper.dispatchNestedPreFling(velocityX, velocityY)

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
    ): Boolean = childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
    ): Boolean {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow)
    }

    override fun getNestedScrollAxes(): Int = 0

    override fun hasNestedScrollingParent(): Boolean = childHelper.hasNestedScrollingParent()

    override fun isNestedScrollingEnabled(): Boolean = childHelper.isNestedScrollingEnabled()

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // A null event is not handled and never reaches the WebView.
        if (event == null) return false

        // A copy, so offsetLocation below leaves the caller's event untouched; it is recycled once
        // the WebView has handled it.
        val ev = MotionEvent.obtain(event)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                nestedYOffset = 0
                lastMotionY = event.y.toInt()
                startNestedScroll(SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_UP -> stopNestedScroll()
            MotionEvent.ACTION_MOVE -> {
                var deltaY = lastMotionY - event.y.toInt()

                // The parent gets the drag first. For example, deltaY 20 with 5 consumed leaves 15
                // for the page.
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset)) {
                    deltaY -= scrollConsumed[1]
                    // The view moved by scrollOffset[1] in the window, so the event is shifted
                    // back to keep the WebView's coordinates consistent.
                    ev.offsetLocation(0F, -scrollOffset[1].toFloat())
                    nestedYOffset += scrollOffset[1]
                }
                // Subtracting the move keeps the next delta from counting the view's own
                // displacement as finger travel.
                lastMotionY = event.y.toInt() - scrollOffset[1]

                val oldY = scrollY
                // An estimate of the page's part, since the real scroll happens in
                // super.onTouchEvent. At scrollY 0 with deltaY -20, newScrollY stays 0, so 0 is
                // consumed and -20 goes to the parent.
                val newScrollY = max(0, oldY + deltaY)
                val dyConsumed = newScrollY - oldY
                val dyUnconsumed = deltaY - dyConsumed

                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset)) {
                    // Same window-offset correction as after the pre-scroll, this time for the
                    // movement caused by the parent's post-scroll.
                    lastMotionY -= scrollOffset[1]
                    ev.offsetLocation(0F, -scrollOffset[1].toFloat())
                    nestedYOffset += scrollOffset[1]
                }
            }
            // A second finger ends the nested scroll, and it does not restart until the next
            // ACTION_DOWN.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_POINTER_DOWN -> stopNestedScroll()
            else -> {
                // No need to override the other actions
            }
        }
        return super.onTouchEvent(ev).also { ev.recycle() }
    }

    override fun setNestedScrollingEnabled(enabled: Boolean) {
        childHelper.setNestedScrollingEnabled(enabled)
    }

    override fun startNestedScroll(axes: Int): Boolean = childHelper.startNestedScroll(axes)

    override fun stopNestedScroll() {
        childHelper.stopNestedScroll()
    }
}
