package com.ralvonia.tv.run

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** The Compose semantics roots under [view] (the activity's content and any dialog window hosted in it). */
internal fun semanticsRoots(view: View): List<SemanticsNode> = when {
    view is RootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
    view is ViewGroup -> (0 until view.childCount).flatMap { semanticsRoots(view.getChildAt(it)) }
    else -> emptyList()
}

internal fun semanticsNodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::semanticsNodes)

/** A node's text: its text, its editable text and its content description. */
internal fun nodeText(node: SemanticsNode): String =
    (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).joinToString(" ")

/** Every text on the screen under [root]. */
internal fun screenTexts(root: View): List<String> = semanticsRoots(root).flatMap(::semanticsNodes).map(::nodeText).filter(String::isNotBlank)

/**
 * Waits up to [timeoutMs] for [text] to show under [root], letting real threads (network, IO) run
 * while the main looper's clock moves on as much; fails with the texts on screen if it never shows.
 */
internal fun awaitText(root: View, text: String, timeoutMs: Long = 30_000) {
    val end = System.currentTimeMillis() + timeoutMs
    while (screenTexts(root).none { it.contains(text, ignoreCase = true) }) {
        if (System.currentTimeMillis() > end) throw AssertionError("no \"$text\" on screen: ${screenTexts(root)}")
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}
