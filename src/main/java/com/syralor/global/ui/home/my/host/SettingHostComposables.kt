/*
 * Wraps the host setting screen in GlobalComposeTheme and then a Surface filled with
 * AppColors.background, nesting hostTheme, hostSurface and hostContent in that order; themeLambda
 * hands the whole chain over as one composable lambda.
 */
package com.syralor.global.ui.home.my.host

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import com.syralor.global.ui.home.my.host.composable.SettingHostScreen
import com.syralor.global.ui.theme.AppColors
import com.syralor.global.ui.theme.GlobalComposeTheme

object SettingHostComposables {
    /** The entry point as a content lambda, for the activity's setContent. */
    val themeLambda: @Composable () -> Unit = { hostTheme() }

    @Composable
    fun hostTheme() {
        // hostTheme is the outermost layer, so calling hostSurface or hostContent directly leaves
        // out the theme, or the theme and the background.
        GlobalComposeTheme {
            hostSurface()
        }
    }

    @Composable
    fun hostSurface() {
        Surface(
            color = AppColors.background
        ) {
            hostContent()
        }
    }

    @Composable
    fun hostContent() {
        SettingHostScreen()
    }
}
