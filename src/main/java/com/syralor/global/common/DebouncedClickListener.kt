/*
 * Filters clicks by comparing uptime with the stored last click time and passes only those past
 * the interval on to the subclass.
 */
package com.syralor.global.common

import android.os.SystemClock
import android.view.View

/**
 * Click listener that ignores clicks arriving within [intervalMillis] of the last accepted one.
 */
abstract class DebouncedClickListener(
    private val intervalMillis: Long = 300L,
    private val updateWhenIgnored: Boolean = true,
) : View.OnClickListener {

    private var lastClickTime: Long = 0L

    abstract fun onDebouncedClick(view: View)

    override fun onClick(v: View) {
        val now = SystemClock.uptimeMillis()
        if (now - lastClickTime > intervalMillis) {
            lastClickTime = now
            onDebouncedClick(v)
        } else if (updateWhenIgnored) {
            lastClickTime = now
        }
    }
}
