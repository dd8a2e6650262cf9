package com.ralvonia.tv.run

import android.app.Activity
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.media3.common.Player
import app.home.AddOnRegistrar
import app.home.AppStateHolder
import app.home.AutoLinkSelect
import app.home.BellebexService
import app.home.CatalogStore
import app.home.LinkFilteringSettings
import app.player.PlayerHolder
import com.google.firebase.auth.FirebaseAuth
import com.ralvonia.tv.MainActivity
import com.ralvonia.tv.screens.CloudManagerViewModel
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.DeviceCodes
import standin.StandIns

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

/** On a phone, from the profile picker after [signUp]: enters the main profile, to the home. */
internal fun enterMainProfile(root: View) {
    awaitText(root, "Who's watching?")
    clickText(root, "main")
    awaitText(root, "Details")
}

/**
 * The signed-in user's debrid set-up, as the settings and the cloud manager make it: only [flags]' services on,
 * English subtitles, auto link select's auto play [autoPlay], and [service]'s stand-in API key stored as the
 * cloud manager stores it.
 */
internal fun useDebridService(service: String, flags: BellebexService, autoPlay: Boolean = true) {
    val uid = FirebaseAuth.getInstance().currentUser!!.uid
    AppStateHolder.updateAndNotify {
        it.copy(
            bellebexService = flags,
            videoPlayer = it.videoPlayer.copy(primarySubtitleLanguage = "en"),
            autoLinkSelect = AutoLinkSelect(autoPlay, false, false, false, false),
        )
    }
    runBlocking { CloudManagerViewModel().persistProviderKey(uid, service, "standin-$service-premium") }
}

/** The stand-in stream add-on, registered for the signed-in user as the add-on dialog registers it. */
internal fun installStandInAddOn() {
    val uid = FirebaseAuth.getInstance().currentUser!!.uid
    runBlocking { AddOnRegistrar(uid, "https://addons.standin.local/manifest.json").register().getOrThrow() }
}

/** The play set-up: [useDebridService] and [installStandInAddOn]. */
internal fun setUpPlayback(service: String, flags: BellebexService, autoPlay: Boolean) {
    useDebridService(service, flags, autoPlay)
    installStandInAddOn()
}

/**
 * Opens a device code's verification page, which approves it; an address that already carries the code
 * (verification_uri_complete) is opened as it is.
 */
internal fun approveDeviceCode(verificationUrl: String, userCode: String) {
    URL(if (userCode in verificationUrl) verificationUrl else "$verificationUrl?code=$userCode").readText()
}

/** Searches for the series [title] and [showEpisodes]. */
internal fun openEpisodes(root: View, title: String) {
    settle(3000)
    clickText(root, "Search")
    awaitText(root, "Search movies and TV shows")
    // The results come as typed: the title's first word finds it.
    typeText(root, title.substringBefore(' '))
    awaitText(root, title)
    showEpisodes(root, title)
}

/** Opens the shown [title]'s details (a phone's) and scrolls down to its episodes, which follow the cast. */
internal fun showEpisodes(root: View, title: String) {
    clickText(root, title)
    awaitValue("the episodes", 30_000, { screenTexts(root) }) {
        layOut(root)
        "Crossing".takeIf { it in screenTexts(root) } ?: run { scroll(root, 600f); settle(500); null }
    }
}

/** Presses a details page's Play once it shows. */
internal fun pressPlay(root: View) {
    awaitValue("the Play button", 30_000, { screenTexts(root) }) { layOut(root); screenTexts(root).firstOrNull { it.equals("Play", ignoreCase = true) } }
    clickText(root, "Play")
}

/** Opens the home's first item's details and presses its Play button. */
internal fun pressPlayOnDetails(root: View) {
    clickText(root, "Details")
    pressPlay(root)
}

/** [pressPlay], then gives the player's media URL once the player has one that [accept]s. */
internal fun playFromDetails(root: View, accept: (String) -> Boolean = { true }): String {
    pressPlay(root)
    return awaitPlayerUrl(root, accept)
}

/** Waits for the player view to hold a media item whose URL [accept]s; gives that URL. */
internal fun awaitPlayerUrl(root: View, accept: (String) -> Boolean = { true }): String =
    awaitValue("the player", 60_000, { screenTexts(root) }) {
        playerHolder(root)?.player?.currentMediaItem?.localConfiguration?.uri?.toString()?.takeIf(accept)
    }

/**
 * The way to a playing film (the account must have Pro, which only the test grants): signs up as [email], enters
 * the main profile, turns on the one debrid [service] ([flags]) with its key and English subtitles, installs the
 * stand-in add-on, lets auto play pick the link, applies the test's own [settings], presses Play on the first
 * title's details and waits for the player view playing a URL.
 */
internal fun playFirstTitle(root: View, service: String, flags: BellebexService, email: String, settings: () -> Unit = {}): PlayerHolder {
    signUp(root, email, pro = true)
    enterMainProfile(root)
    setUpPlayback(service, flags, autoPlay = true)
    settings()
    pressPlayOnDetails(root)
    return awaitValue("the player", 60_000, { screenTexts(root) }) { playerHolder(root)?.takeIf { it.player?.currentMediaItem != null } }
}

/**
 * [playFirstTitle] at Real-Debrid with no bitrate cap, so the film's 2160p and 1080p releases are both links to play,
 * where the first link fails: gives the first link's player URL and the next one's, once the next plays.
 */
internal fun firstLinkThenNextPlayed(root: View, email: String): Pair<String, String> {
    playFirstTitle(root, "realdebrid", BellebexService(true, false, false, false, false, false), email) {
        AppStateHolder.updateAndNotify { it.copy(linkFiltering = LinkFilteringSettings(0, false, 0)) }
    }
    val first = awaitPlayerUrl(root)
    val next = awaitPlayerUrl(root) { it != first }
    awaitValue("the next link playing", 60_000, { screenTexts(root) }) {
        playerHolder(root)?.player?.takeIf { it.playbackState == Player.STATE_READY && it.playerError == null }
    }
    return first to next
}

/**
 * As the device's activity manager does: an activity of this program started for a result (the stand-in
 * Google sign-in, the paywall) runs, and its result comes back to the activity that asked.
 */
internal fun runStartedActivity(activity: Activity) {
    val started = shadowOf(activity).nextStartedActivityForResult ?: return
    val name = started.intent.component?.className ?: return
    val other = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity::class.java), started.intent).setup()
    shadowOf(activity).receiveResult(started.intent, shadowOf(other.get()).resultCode, shadowOf(other.get()).resultIntent)
    other.pause().stop().destroy()
    settle(300)
}

/** The player screen's view under [view], if one is shown. */
internal fun playerHolder(view: View): PlayerHolder? = when (view) {
    is PlayerHolder -> view
    is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { playerHolder(view.getChildAt(it)) }
    else -> null
}

/** Waits (main looper moving with real time) until [find] gives a value; fails naming [what] and what [seen] gives. */
internal fun <T : Any> awaitValue(what: String, timeoutMs: Long, seen: () -> Any? = { null }, find: () -> T?): T {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        find()?.let { return it }
        if (System.currentTimeMillis() > end) throw AssertionError("no $what; seen: ${seen()}")
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
    }
}

/** The lines the stand-ins log (target/standin/requests.log) from now on. */
internal fun standInRequestsFromNow(): () -> List<String> {
    val log = File(StandIns.dir, "requests.log")
    val logStart = if (log.exists()) log.length() else 0L
    return { log.readText().substring(logStart.toInt()).lines() }
}

/**
 * TV settings, Connected Apps: switches [service] on, presses its Connect (the [connectNumber]-th; rows Cloud,
 * Trakt, Ixrivo, WeTrakr), approves the device code shown under [activateUrl] as its user would on another
 * device, and waits until [requests] show the token answered ([tokenRequest] -> 200).
 */
internal fun connectByDeviceCode(
    root: View, service: String, connectNumber: Int, activateUrl: String, tokenRequest: String, requests: () -> List<String>,
) {
    clickUntilShown(root, "Settings", "Link Filtering", focusFirst = true)
    clickText(root, "Connected Apps", focusFirst = true)
    awaitText(root, "WeTrakr")
    // A service is switched on (its switch sits above the linked accounts) before it is connected.
    clickText(root, service, focusFirst = true)
    settle(1_000)
    clickText(root, "Connect #$connectNumber")
    // The dialog shows the verification address and the user code.
    val code = awaitValue("the device code", 30_000, { screenTexts(root) }) {
        val texts = screenTexts(root)
        // The card shows the address without its scheme beside the QR code.
        val at = texts.indexOfLast { it.contains(activateUrl.substringAfter("://")) }
        if (at < 0) null else texts.drop(at + 1).firstOrNull { it.matches(Regex("[A-Z0-9]{8}")) }
            ?: texts.firstNotNullOfOrNull { Regex("\\b[A-Z0-9]{8}\\b").find(it)?.value }
    }
    assertTrue(DeviceCodes.approve(code))
    val host = tokenRequest.substringAfter(' ').substringBefore('/')
    awaitValue("the token", 30_000, { requests().filter { host in it } }) {
        requests().firstOrNull { it.contains("$tokenRequest -> 200") }
    }
}

/** From the TV settings: Done, then Account's Switch Profile, up to the profile picker. */
internal fun switchProfileFromSettings(root: View) {
    clickText(root, "Done")
    clickText(root, "Account", focusFirst = true)
    awaitText(root, "Switch Profile")
    clickText(root, "Switch Profile", focusFirst = true)
    awaitText(root, "Choose a Profile", 30_000)
}

/**
 * As a linked service's user would on another device, a film goes on its watchlist ([body] for its TMDB id, POSTed
 * to [url] with [headers]); later (past the 30 s in which a finished library sync counts as fresh) the app opened
 * anew lands on the profile picker, and entering "main" brings the film into the home's watchlist.
 */
internal fun aFilmAddedElsewhereReachesTheHomeWatchlist(url: String, headers: List<Pair<String, String>>, body: (Int) -> String) {
    val film = standin.DataSet.titles.first { it.isMovie }
    val post = URL(url).openConnection() as HttpURLConnection
    post.requestMethod = "POST"
    post.doOutput = true
    (headers + ("Content-Type" to "application/json")).forEach { (k, v) -> post.setRequestProperty(k, v) }
    post.outputStream.use { it.write(body(film.id).toByteArray()) }
    assertTrue(post.responseCode in 200..299)
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
    Robolectric.buildActivity(MainActivity::class.java).setup().use { again ->
        val root = again.get().window.decorView
        awaitText(root, "Choose a Profile", 40_000)
        if (runCatching { awaitFocus(root, "main", 3_000) }.isFailure) pressRemoteKey(again.get(), KeyEvent.KEYCODE_DPAD_CENTER)
        awaitFocus(root, "main")
        pressRemoteKey(again.get(), KeyEvent.KEYCODE_DPAD_CENTER)
        awaitValue("the film in the home's watchlist", 40_000, { CatalogStore.getWatchlistItems().value.map { it.tmdbId } }) {
            CatalogStore.getWatchlistItems().value.firstOrNull { it.tmdbId == film.id }
        }
    }
}
