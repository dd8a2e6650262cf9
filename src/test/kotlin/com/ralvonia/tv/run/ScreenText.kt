package com.ralvonia.tv.run

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.test.platform.app.InstrumentationRegistry
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * The Compose semantics roots under [view] (the activity's content) and, when [view] is a window's top
 * view, those of the windows shown over it (dialogs, pop-ups), which have windows of their own.
 */
internal fun semanticsRoots(view: View): List<SemanticsNode> = (listOf(view) + windowsOver(view)).flatMap(::composeRoots)

private fun composeRoots(view: View): List<SemanticsNode> = composeViews(view).map { it.semanticsOwner.unmergedRootSemanticsNode }

private fun composeViews(view: View): List<RootForTest> = when {
    view is RootForTest -> listOf(view)
    view is ViewGroup -> (0 until view.childCount).flatMap { composeViews(view.getChildAt(it)) }
    else -> emptyList()
}

/** The top views of the windows opened after [view]'s window and shown now; none unless [view] is a window's top view. */
internal fun windowsOver(view: View): List<View> {
    if (view.rootView !== view) return emptyList()
    val all = WindowManagerGlobal.getInstance().windowViews
    val at = all.indexOf(view)
    return if (at < 0) emptyList() else all.drop(at + 1).filter { it.isAttachedToWindow && it.visibility == View.VISIBLE }
}

internal fun semanticsNodes(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::semanticsNodes)

/** A node's text: its text, its editable text and its content description. */
internal fun nodeText(node: SemanticsNode): String =
    (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text) +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).joinToString(" ")

/** Every text on the screen under [root]. */
internal fun screenTexts(root: View): List<String> = semanticsRoots(root).flatMap(::semanticsNodes).map(::nodeText).filter(String::isNotBlank)

/** The texts of the control that has the focus under [root] (the one a TV remote's keys act on), or null. */
internal fun focusedText(root: View): String? = semanticsRoots(root).flatMap(::semanticsNodes)
    .firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true }
    ?.let { node -> semanticsNodes(node).map(::nodeText).filter(String::isNotBlank).joinToString(" / ") }

/**
 * Waits up to [timeoutMs] for [text] to show under [root], letting real threads (network, IO) run
 * while the main looper's clock moves on as much; fails with the texts on screen if it never shows.
 * The screen is laid out before each look, as a device's frame does (lazy lists compose their rows then).
 */
internal fun awaitText(root: View, text: String, timeoutMs: Long = 30_000) {
    val end = System.currentTimeMillis() + timeoutMs
    while (run { layOut(root); screenTexts(root).none { it.contains(text, ignoreCase = true) } }) {
        if (System.currentTimeMillis() > end) throw AssertionError("no \"$text\" on screen: ${screenTexts(root)}")
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/** Lays out the Compose content under [view] as a device's frame does before it draws (the D-pad's focus search needs it). */
internal fun layOut(view: View) {
    if (view is RootForTest) view.measureAndLayoutForTest()
    if (view is ViewGroup) (0 until view.childCount).forEach { layOut(view.getChildAt(it)) }
    windowsOver(view).forEach(::layOut)
}

/** Waits as [awaitText] does for the control holding [text] to have the focus. */
internal fun awaitFocus(root: View, text: String, timeoutMs: Long = 30_000) {
    val end = System.currentTimeMillis() + timeoutMs
    while (focusedText(root)?.contains(text, ignoreCase = true) != true) {
        layOut(root)
        if (System.currentTimeMillis() > end) throw AssertionError("focus not on \"$text\" but on ${focusedText(root)}")
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/** Presses and releases [code] on a TV remote's D-pad (text fields hand the D-pad on only from such a device). */
internal fun pressRemoteKey(activity: Activity, code: Int, onTop: Boolean = false) {
    layOut(activity.window.decorView)
    // [onTop]: to the topmost window shown over the activity's (a dialog has the remote's focus), as a device sends it.
    val top = if (onTop) windowsOver(activity.window.decorView).lastOrNull() else null
    val now = SystemClock.uptimeMillis()
    val remote = InputDevice.Builder().setId(1).setName("remote").setSources(InputDevice.SOURCE_DPAD).build()
    for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
        val event = KeyEvent(now, now, action, code, 0, 0, remote.id, 0, 0, InputDevice.SOURCE_DPAD)
        shadowOf(event).setDevice(remote)
        if (top != null) top.dispatchKeyEvent(event) else activity.dispatchKeyEvent(event)
    }
}

/** A TV as the program meets one: frames paced as a display's, the leanback feature, a window out of touch mode (a remote's). */
internal fun asTelevision() {
    ShadowChoreographer.setPaused(true)
    ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, true)
    InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
}

/**
 * Clicks the control whose text is [arg] (else the first whose text holds it: a Compose node, the nearest clickable
 * ancestor of the text, or a plain view), as a finger would.
 */
internal fun clickText(root: View, arg: String, focusFirst: Boolean = false) {
    val all = semanticsRoots(root).flatMap(::semanticsNodes)
    // "TEXT #N": the N-th control whose text is TEXT (several rows may hold the same button).
    val nth = Regex("(.*) #(\\d+)").matchEntire(arg)
    val text = nth?.groupValues?.get(1) ?: arg
    val hit = if (nth == null) all.firstOrNull { nodeText(it).equals(text, ignoreCase = true) } ?: all.firstOrNull { nodeText(it).contains(text, ignoreCase = true) }
        else all.filter { nodeText(it).equals(text, ignoreCase = true) }.getOrNull(nth.groupValues[2].toInt() - 1)
    if (hit == null) { clickView(root, text) || run { println("no text on screen: $text"); false }; return }
    // The node that holds the text, or the nearest ancestor with a click action.
    var node: SemanticsNode? = hit
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    val action = (node ?: hit).config.getOrNull(SemanticsActions.OnClick)?.action
    if (focusFirst) (node ?: hit).config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke()
    if (action == null) println("not clickable: $text") else action()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Taps the text [text] as a finger does (down, then up at its centre): for controls that take only pointer input. */
internal fun tapText(root: View, text: String) {
    // The topmost window's control first (a dialog's over the screen's).
    val (owner, node) = (listOf(root) + windowsOver(root)).flatMap(::composeViews).asReversed().firstNotNullOfOrNull { owner ->
        semanticsNodes(owner.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { nodeText(it).equals(text, ignoreCase = true) }?.let { owner to it }
    } ?: throw AssertionError("no \"$text\" on screen: ${screenTexts(root)}")
    val centre = node.boundsInRoot.center
    val down = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(down, down + if (action == MotionEvent.ACTION_UP) 60 else 0, action, centre.x, centre.y, 0)
        (owner as View).dispatchTouchEvent(event)
        event.recycle()
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Long-presses the control whose text is [arg] ("TEXT #N" as [clickText]), as a finger held on it would. */
internal fun longClickText(root: View, arg: String) {
    val all = semanticsRoots(root).flatMap(::semanticsNodes)
    val nth = Regex("(.*) #(\\d+)").matchEntire(arg)
    val text = nth?.groupValues?.get(1) ?: arg
    var node: SemanticsNode? = if (nth == null) all.firstOrNull { nodeText(it).equals(text, ignoreCase = true) }
        else all.filter { nodeText(it).equals(text, ignoreCase = true) }.getOrNull(nth.groupValues[2].toInt() - 1)
    while (node != null && node.config.getOrNull(SemanticsActions.OnLongClick) == null) node = node.parent
    node?.config?.getOrNull(SemanticsActions.OnLongClick)?.action?.invoke() ?: println("no long-press control: $text")
    shadowOf(Looper.getMainLooper()).idle()
}

private fun clickView(view: View, text: String): Boolean = when {
    view is TextView && view.text.toString().contains(text, ignoreCase = true) -> view.performClick()
    view is ViewGroup -> (0 until view.childCount).any { clickView(view.getChildAt(it), text) }
    else -> false
}

/**
 * Clicks [control] until [shown] shows: the home takes input only once the profile-entry cover has gone,
 * and a press made under the cover is lost.
 */
internal fun clickUntilShown(root: View, control: String, shown: String, focusFirst: Boolean = false) {
    repeat(5) {
        clickText(root, control, focusFirst)
        if (runCatching { awaitText(root, shown, 5_000) }.isSuccess) return
    }
    awaitText(root, shown)
}

/** Scrolls the largest vertically scrollable list on screen down by [dy] pixels (up when negative), as a finger would. */
internal fun scroll(root: View, dy: Float) {
    val list = semanticsRoots(root).flatMap(::semanticsNodes)
        .filter { it.config.getOrNull(SemanticsActions.ScrollBy) != null && it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }
        .maxByOrNull { it.size.height }
    if (list == null) println("nothing to scroll") else list.config[SemanticsActions.ScrollBy].action?.invoke(0f, dy)
}

/** Types [text] at the end of the focused text field (or the first one on screen). */
internal fun typeText(root: View, text: String) {
    val all = semanticsRoots(root).flatMap(::semanticsNodes).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
    val field = all.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true } ?: all.firstOrNull()
    if (field == null) { println("no text field on screen"); return }
    val old = field.config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()
    field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(old + text))
}

/** Types [text] into the text field labelled [label] under [root] (appended to what it holds). */
internal fun typeInto(root: View, label: String, text: String) {
    val field = semanticsRoots(root).flatMap(::semanticsNodes)
        .firstOrNull { it.config.getOrNull(SemanticsActions.SetText) != null && semanticsNodes(it).any { n -> nodeText(n).contains(label, ignoreCase = true) } }
        ?: throw AssertionError("no text field \"$label\" on screen: ${screenTexts(root)}")
    val old = field.config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()
    field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(old + text))
}

/** Lets real threads (network, IO) run for [ms] while the main looper's clock moves on as much. */
internal fun settle(ms: Long) {
    var left = ms
    while (left > 0) {
        val slice = minOf(left, 50L)
        Thread.sleep(slice)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slice))
        left -= slice
    }
    shadowOf(Looper.getMainLooper()).idle()
}
