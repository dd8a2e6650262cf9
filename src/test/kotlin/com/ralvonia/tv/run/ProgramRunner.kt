package com.ralvonia.tv.run

import android.app.Activity
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.ralvonia.tv.MainActivity
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start (README, ./start.sh): launches MainActivity under Robolectric, TV mode unless
 * run.phone=true, follows the steps in the file run.steps (one a line: `click TEXT` or `click TEXT #N`, `key DPAD_DOWN`,
 * `press TEXT`, `hold TEXT`, `tap TEXT`, `type TEXT`, `scroll PIXELS`, `wait MS`, `back`, `restart`, `approve`) and after the start and each step prints the screen's visible text and
 * writes step-NN.png into run.out. Not a test: surefire runs it only when asked by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramRunner : ProgramTest() {

    @Test
    fun run() {
        val phone = System.getProperty("run.phone").toBoolean()
        val out = File(System.getProperty("run.out") ?: "target/run").apply { mkdirs() }
        val steps = System.getProperty("run.steps")?.let { File(it).readLines() }.orEmpty().map(String::trim).filter(String::isNotEmpty)
        RuntimeEnvironment.setQualifiers(if (phone) "w411dp-h891dp-port-mdpi" else "w960dp-h540dp-land-television-mdpi")
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_LEANBACK, !phone)
        // A TV has no touch screen: its windows are out of touch mode, so controls take focus for the D-pad.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(phone)

        var controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        var activity = controller.get()
        settle(1000)
        show(activity.window.decorView, out, 0, if (phone) "start (phone)" else "start (TV)")
        steps.forEachIndexed { i, step ->
            val (verb, arg) = step.split(' ', limit = 2).let { it[0].lowercase() to it.getOrElse(1) { "" } }
            when (verb) {
                "click" -> clickText(activity.window.decorView, arg)
                // As a TV remote does: the focus moves onto the control, then its centre key presses it.
                "press" -> clickText(activity.window.decorView, arg, focusFirst = true)
                // A remote key sent to the dialog shown over the screen (an episode's watched menu).
                "dialogkey" -> pressRemoteKey(activity, KeyEvent.keyCodeFromString(if (arg.startsWith("KEYCODE_")) arg else "KEYCODE_$arg"), onTop = true)
                // A finger held on the control (an episode's watched menu).
                "hold" -> longClickText(activity.window.decorView, arg)
                // A finger's tap (down and up), for rows that take only pointer input (the watched menu's).
                "tap" -> tapText(activity.window.decorView, arg)
                "key" -> pressRemoteKey(activity, KeyEvent.keyCodeFromString(if (arg.startsWith("KEYCODE_")) arg else "KEYCODE_$arg"))
                "back" -> pressRemoteKey(activity, KeyEvent.KEYCODE_BACK)
                "type" -> typeText(activity.window.decorView, arg)
                "scroll" -> scroll(activity.window.decorView, arg.toFloat())
                "wait" -> settle(arg.toLong())
                // As a device does when the activity is closed and opened again: a new one in the same process.
                "restart" -> {
                    controller.pause().stop().destroy()
                    controller = Robolectric.buildActivity(MainActivity::class.java).setup()
                    activity = controller.get()
                    settle(1000)
                }
                "approve" -> approve(activity.window.decorView)
                else -> println("unknown step: $step")
            }
            settle(300)
            runStartedActivity(activity)
            show(activity.window.decorView, out, i + 1, step)
        }
        controller.pause().stop().destroy()
    }

    /**
     * Approves the device code on screen as its user would on another device: opens the verification
     * address shown (the last address: the topmost dialog) with the code shown after it (?code=CODE) unless it holds the code.
     */
    private fun approve(root: View) {
        val texts = screenTexts(root)
        // The card beside a QR code shows the address without its scheme.
        val address = Regex("(https?://)?[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)+/[^\\s]*[^\\s.,:;]")
        val at = texts.indexOfLast { address.containsMatchIn(it) }
        val url = if (at < 0) null else address.find(texts[at])?.value?.let { if (it.startsWith("http")) it else "https://$it" }
        val code = if (at < 0) null else texts.drop(at + 1).firstOrNull { it.matches(Regex("[A-Z0-9-]{4,12}")) }
        if (url == null || code == null) { println("no device code on screen"); return }
        // An address that already carries the code (verification_uri_complete) is opened as it is.
        val open = if ("code=" in url) url else "$url?code=$code"
        val page = runCatching { java.net.URL(open).readText() }
        println("approve: $open -> " + page.fold({ Regex("<p>(.*?)</p>").find(it)?.groupValues?.get(1) ?: it }, { it.toString() }))
    }

    private fun viewTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(root: View, out: File, index: Int, step: String) {
        layOut(root)
        val texts = semanticsRoots(root).flatMap(::semanticsNodes).map(::nodeText).filter(String::isNotBlank) + viewTexts(root)
        val png = File(out, "step-%02d.png".format(index))
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        // Dialogs and pop-ups are windows of their own, drawn over the activity where they stand.
        for (window in windowsOver(root)) {
            val at = IntArray(2).also(window::getLocationOnScreen)
            canvas.save(); canvas.translate(at[0].toFloat(), at[1].toFloat()); window.draw(canvas); canvas.restore()
        }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("=== step $index: $step -> ${png.path}")
        texts.forEach { println("  | $it") }
        if (texts.isEmpty()) println("  | (no text on screen)")
        // The control that has the focus (the one a TV remote's keys act on), if any.
        focusedText(root)?.let { println("  > focused: $it") }
    }
}
