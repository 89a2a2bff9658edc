/*
 * Finds Compose semantics nodes in an activity's window and in every showing dialog, then lets
 * tests read their texts, check for a text, get its bounds or fire its click action. Each public
 * call walks the view trees afresh, so the result matches the screen at the moment of the call.
 */
package com.syralor.global.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.shadows.ShadowDialog

/** Reads and clicks Compose nodes of an activity and its dialogs by their text (no ui-test rule). */
object ComposeNodes {
    /**
     * Depth-first: the view itself if it is a Compose root, otherwise the first root found among
     * its children in order; null for a null view or a view with no root below it.
     */
    private fun root(v: View?): ViewRootForTest? = v as? ViewRootForTest
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { root(g.getChildAt(it)) } }

    /**
     * distinct drops the latest dialog when it is also among the shown ones, and null decor views
     * give null roots that mapNotNull drops. Merging is on, so a clickable node carries its
     * children's text.
     */
    private fun nodes(activity: Activity): List<SemanticsNode> =
        // Every open dialog, not just the latest: a second dialog (e.g. an error) may open over the one looked for.
        (listOf(activity.window.decorView, ShadowDialog.getLatestDialog()?.window?.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window?.decorView }).distinct().mapNotNull { root(it) }
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    private fun SemanticsNode.hasText(text: String) =
        config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true

    fun texts(activity: Activity) = nodes(activity).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty() }.map { it.text }

    fun shows(activity: Activity, text: String) = nodes(activity).any { it.hasText(text) }

    /**
     * first throws if no node has the text.
     */
    fun bounds(activity: Activity, text: String) = nodes(activity).first { it.hasText(text) }.boundsInRoot

    fun click(activity: Activity, text: String) {
        // Only a node with both the text and a click action qualifies; with merging this is the
        // clickable parent, not the bare text node.
        val node = nodes(activity).first { it.hasText(text) && it.config.getOrNull(SemanticsActions.OnClick) != null }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }
}
