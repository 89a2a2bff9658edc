package com.syralor.global.base

import androidx.activity.ComponentActivity
import com.syralor.global.common.manager.DialogManager

/** Base of the app's screens: a ComponentActivity with its own [DialogManager]. */
abstract class BaseActivity : ComponentActivity() {
    val dialogManager: DialogManager by lazy { DialogManager(this) }
}
