package com.ralvonia.tv.run

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import app.home.AddOnRegistrar
import app.home.AppStateHolder
import app.home.BellebexService
import app.player.PlayerHolder
import com.google.firebase.auth.FirebaseAuth
import com.ralvonia.tv.screens.CloudManagerViewModel
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * The start command's sign-up path: a new account [email], its e-mail verified, past the Pro gate (without
 * Pro unless the account has it), to the profile picker.
 */
internal fun signUp(root: View, email: String, pro: Boolean) {
    awaitText(root, "Create an account")
    clickText(root, "Create an account")
    awaitText(root, "We will send a verification link")
    typeInto(root, "E-mail", email)
    typeInto(root, "Password", "secret123")
    clickText(root, "Create account")
    awaitText(root, "I have verified")
    clickText(root, "I have verified")
    if (!pro) {
        awaitText(root, "Continue without Pro", 40_000)
        clickText(root, "Continue without Pro")
    }
}

/** [signUp] on a phone, then a tap enters the main profile: to the home (its hero's "Details"). */
internal fun signUpToPhoneHome(root: View, email: String, pro: Boolean) {
    signUp(root, email, pro)
    awaitText(root, "Who's watching?")
    clickText(root, "main")
    awaitText(root, "Details")
}

/** [signUp] on a TV, then the remote enters the main profile: to the home. */
internal fun signUpToHome(activity: Activity, email: String, pro: Boolean) {
    val root = activity.window.decorView
    signUp(root, email, pro)
    awaitText(root, "Choose a Profile", 40_000)
    // The remote's centre key enters the profile that has the focus.
    awaitFocus(root, "main")
    pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    awaitText(root, "Settings", 40_000)
}

/** Waits (main looper moving with real time) until [find] gives a value; fails naming [what] and what [seen] shows. */
internal fun <T : Any> awaitValue(what: String, timeoutMs: Long, seen: () -> Any? = { null }, find: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        find()?.let { return it }
        if (System.currentTimeMillis() > end) throw AssertionError("no $what; seen: ${seen()}")
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/**
 * The signed-in user's debrid set-up, as the settings and the cloud manager make it: only [flags]' services on
 * (English subtitles), and [service]'s stand-in API key stored as the cloud manager stores it.
 */
internal fun useDebridService(service: String, flags: BellebexService) {
    val uid = FirebaseAuth.getInstance().currentUser!!.uid
    AppStateHolder.updateAndNotify {
        it.copy(bellebexService = flags, videoPlayer = it.videoPlayer.copy(primarySubtitleLanguage = "en"))
    }
    runBlocking { CloudManagerViewModel().persistProviderKey(uid, service, "standin-$service-premium") }
}

/** The stand-in stream add-on, registered for the signed-in user as the add-on dialog registers it. */
internal fun installStandInAddOn() {
    val uid = FirebaseAuth.getInstance().currentUser!!.uid
    runBlocking { AddOnRegistrar(uid, "https://addons.standin.local/manifest.json").register().getOrThrow() }
}

/** Presses a details page's Play once it shows; gives the player's media URL once the player has one that [accept]s. */
internal fun playFromDetails(root: View, accept: (String) -> Boolean = { true }): String {
    awaitValue("the Play button", 30_000, { screenTexts(root) }) { layOut(root); screenTexts(root).firstOrNull { it.equals("Play", ignoreCase = true) } }
    clickText(root, "Play")
    return awaitPlayerUrl(root, accept)
}

/** Waits for the player view to hold a media item whose URL [accept]s; gives that URL. */
internal fun awaitPlayerUrl(root: View, accept: (String) -> Boolean = { true }): String =
    awaitValue("the player", 60_000, { screenTexts(root) }) {
        playerHolder(root)?.player?.currentMediaItem?.localConfiguration?.uri?.toString()?.takeIf(accept)
    }

/** The player's view under [view], if one is shown. */
internal fun playerHolder(view: View): PlayerHolder? = when (view) {
    is PlayerHolder -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { playerHolder(view.getChildAt(it)) }
    else -> null
}
