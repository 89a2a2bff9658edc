package com.syralor.global

/** The custom views' styleable arrays (index 0 = their one attribute), under the names the views use. */
object GlobalStyleable {
    @JvmField val LoadingView: IntArray = R.styleable.LoadingView
    @JvmField val GlobalNavigationBarView: IntArray = R.styleable.GlobalNavigationBarView
}
