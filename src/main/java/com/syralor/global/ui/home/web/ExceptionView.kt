/*
 * Shows a full-screen error panel in Compose, picking the service error panel (refresh and
 * previous actions) or the internet error panel (refresh only) from a boolean held in a state
 * flow. The host assigns the click lambdas and the previous-page flag, then calls setViewState to
 * show or hide the view and choose the panel. Writing the flow recomposes Content, which also
 * reads the plain properties at that point, so call setHasPreviousPage before setViewState for the
 * new value to be picked up.
 */
package com.syralor.global.ui.home.web

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.AbstractComposeView
import com.syralor.global.ui.components.InternetConnectionError
import com.syralor.global.ui.components.ServiceConnectionError
import com.syralor.global.ui.theme.AppColors
import kotlinx.coroutines.flow.MutableStateFlow
import logging.Logger

class ExceptionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractComposeView(context, attrs, defStyleAttr) {

    /**
     * These defaults only write a log line, so a click before the host assigns a handler does
     * nothing else. Both handlers are read during composition, so a new lambda reaches the buttons
     * on the next recomposition.
     */
    var onClickRefresh: () -> Unit = DefaultRefreshClick.instance
    var onClickPrevious: () -> Unit = DefaultPreviousClick.instance

    /**
     * true selects the service error panel and false the internet error panel.
     */
    private val displayTipsState = MutableStateFlow(true)

    /**
     * This is a plain field, not state, so changing it alone does not recompose.
     */
    private var hasPreviousPage = true

    @Composable
    override fun Content() {
        // The first composition already uses the flow's current value.
        val displayTips by displayTipsState.collectAsState()
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.background()),
            contentAlignment = Alignment.Center
        ) {
            val commonModifier = Modifier
            if (displayTips) {
                ServiceConnectionError(
                    modifier = commonModifier,
                    onClickRefresh = onClickRefresh,
                    onClickPrevious = onClickPrevious,
                    hasPreviousPage = hasPreviousPage
                )
            } else {
                InternetConnectionError(
                    modifier = commonModifier,
                    onClickRefresh = onClickRefresh,
                )
            }
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden view takes no layout space. A StateFlow ignores a
     * write of its current value, so no recomposition follows in that case.
     */
    fun setViewState(visibility: Boolean, displayTips: Boolean) {
        setVisibility(if (visibility) VISIBLE else GONE)
        displayTipsState.value = displayTips
    }

    /**
     * A stateless singleton used as the default handler, and the private constructor keeps
     * instance as its only object.
     */
    private class DefaultRefreshClick private constructor() : () -> Unit {
        override fun invoke() {
            Logger.log("onClickRefresh not defined")
        }

        companion object {
            val instance = DefaultRefreshClick()
        }
    }

    private class DefaultPreviousClick private constructor() : () -> Unit {
        override fun invoke() {
            Logger.log("onClickPrevious not defined")
        }

        companion object {
            val instance = DefaultPreviousClick()
        }
    }

    fun setHasPreviousPage(hasPrevious: Boolean) {
        this.hasPreviousPage = hasPrevious
    }
}
