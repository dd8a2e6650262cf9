package com.ralvonia.tv.run

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf

/** Runs the click action of the control holding [text] (the exact text first), or of its nearest clickable ancestor. */
internal fun clickText(activity: Activity, text: String) {
    val nodes = semanticsRoots(activity.window.decorView).flatMap(::semanticsNodes)
    var node: SemanticsNode? = nodes.firstOrNull { nodeText(it).equals(text, ignoreCase = true) }
        ?: nodes.firstOrNull { nodeText(it).contains(text, ignoreCase = true) }
        ?: throw AssertionError("no \"$text\" on screen: ${screenTexts(activity.window.decorView)}")
    while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
    (node ?: throw AssertionError("\"$text\" is not clickable")).config[SemanticsActions.OnClick].action!!.invoke()
    shadowOf(Looper.getMainLooper()).idle()
}

/** Types [text] into the text field labelled [label] (its label is the field's text or a text inside it). */
internal fun typeInto(activity: Activity, label: String, text: String) {
    val field = semanticsRoots(activity.window.decorView).flatMap(::semanticsNodes)
        .filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        .firstOrNull { field -> semanticsNodes(field).any { nodeText(it).contains(label, ignoreCase = true) } }
        ?: throw AssertionError("no field \"$label\" on screen: ${screenTexts(activity.window.decorView)}")
    val old = field.config.getOrNull(SemanticsProperties.EditableText)?.text.orEmpty()
    field.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(old + text))
    shadowOf(Looper.getMainLooper()).idle()
}

/**
 * The start command's sign-up path on a TV: a new account [email], verified, past the Pro gate
 * (without Pro unless the account has it) and the profile picker, to the home.
 */
internal fun signUpToHome(activity: Activity, email: String, pro: Boolean) {
    val root = activity.window.decorView
    awaitText(root, "Create an account")
    clickText(activity, "Create an account")
    awaitText(root, "We will send a verification link")
    typeInto(activity, "E-mail", email)
    typeInto(activity, "Password", "secret123")
    clickText(activity, "Create account")
    awaitText(root, "I have verified")
    clickText(activity, "I have verified")
    if (!pro) {
        awaitText(root, "Continue without Pro", 40_000)
        clickText(activity, "Continue without Pro")
    }
    awaitText(root, "Choose a Profile", 40_000)
    // The remote's centre key enters the profile that has the focus.
    awaitFocus(root, "main")
    pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    awaitText(root, "Settings", 40_000)
}

/**
 * As [awaitText], laying the screen out as a device's frame does before each look, so that rows a
 * lazy list adds (files, results) are composed and show.
 */
internal fun awaitLaidOutText(root: android.view.View, text: String, timeoutMs: Long = 30_000) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        layOut(root)
        if (screenTexts(root).any { it.contains(text, ignoreCase = true) }) return
        if (System.currentTimeMillis() > end) throw AssertionError("no \"$text\" on screen: ${screenTexts(root)}")
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
    }
}
