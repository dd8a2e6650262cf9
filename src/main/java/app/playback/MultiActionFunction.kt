/*
 * Bundles many small UI callbacks into one function object: kind picks a branch of invoke, and
 * payload and argument are cast to whatever that branch needs. A kind paired with values of the
 * wrong types fails with ClassCastException only when invoked, not when built. Every branch
 * returns Unit.
 */
package app.playback

import android.content.Intent
import android.os.SystemClock
import androidx.activity.result.ActivityResultLauncher
import android.net.Uri
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.autoplay.LoaderState
import app.home.navigateClearingDetails
import app.screens.VideoDetailsUiState
import app.ui.compose.TabItem
import com.ralvonia.tv.AuthViewModel
import com.ralvonia.tv.data.home.HomeMetaItem
import com.ralvonia.tv.screens.VideoDetailsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

class MultiActionFunction(
    val kind: Int,
    val payload: Any?,
    val argument: Any?,
) : () -> Any? {
    /**
     * Fixes kind 18, with the scope as payload and the suspend block as argument, so invoke
     * launches the block in that scope.
     */
    @Suppress("UNUSED")
    constructor(
        scope: CoroutineScope,
        block: suspend () -> Unit,
    ) : this(18, scope, block)

    override fun invoke(): Any? =
        when (kind) {
            // Kinds 0-5, 12, 14, 19 and 23-28 copy library internals (window-layout listener,
            // lazy list and grid providers, saveable state, text field and text selection, the
            // Compose runtime) and no caller constructs them. Kinds 10, 13 and 15-17 wait for
            // classes that are still missing or left out. Both sets are in
            // MultiActionFunctionLeftOutKinds.kt, which stays out of the build.
            6 -> {
                // The callback gets the tab's entry, not the TabItem itself.
                val tab = (argument as TabItem).entry
                (payload as (Any?) -> Any?).invoke(tab)
                Unit
            }

            7 -> {
                // The nullable cast accepts a null payload; the callback then never runs, so it
                // never sees null.
                val currentItem = payload as HomeMetaItem?
                if (currentItem != null) {
                    (argument as (Any?) -> Any?).invoke(currentItem)
                }
                Unit
            }

            // Play-focus restore is requested on the view model before the argument callback runs.
            8 -> {
                (payload as VideoDetailsViewModel).requestRestorePlayFocus()
                (argument as () -> Any?).invoke()
                Unit
            }

            9 -> {
                (payload as (Any?) -> Any?).invoke(argument as String)
                Unit
            }

            11 -> {
                // The supplier's result goes into the shared ObjectRef, so the caller holding that
                // reference can read it after invoke returns.
                val value = (argument as () -> Any?).invoke()
                (payload as kotlin.jvm.internal.Ref.ObjectRef<Any?>).element = value
                Unit
            }

            18 -> {
                val instance = argument as suspend () -> Unit

                (payload as CoroutineScope).launch(start = CoroutineStart.UNDISPATCHED) {
                    instance()
                }
                Unit
            }

            // A null intent from the view model means nothing is launched.
            20 -> {
                (payload as AuthViewModel).buildGoogleSignInIntent()?.let { intent ->
                    (argument as ActivityResultLauncher<Intent>).launch(intent)
                }
                Unit
            }

            21 -> {
                val now = SystemClock.uptimeMillis()
                val lastClickTime = argument as MutableLongState
                // Debounce: a click less than 500 ms after the last accepted one is ignored and
                // leaves the stored time unchanged; e.g. last 1000, now 1300 is dropped, now 1600
                // is accepted and stored.
                if (now - lastClickTime.longValue >= 500L) {
                    lastClickTime.longValue = now
                    val destination = payload as NavHostController
                    // With no destination or no route the id is empty, which never matches, so
                    // nothing is popped.
                    val currentRouteId = destination.currentDestination?.route ?: ""
                    // The prefix match is case-sensitive.
                    if (currentRouteId.startsWith("collection_hub", false)) {
                        destination.popBackStack()
                    }
                }
                Unit
            }

            22 -> {
                val noFullDetails = argument as State<VideoDetailsUiState>
                // This version's state holds the title as item and TMDB's details as additionalMeta.
                val meta = (noFullDetails.value as VideoDetailsUiState).item
                if (meta != null) {
                    val preview =
                        (noFullDetails.value as VideoDetailsUiState).additionalMeta
                            ?.imdbId
                            ?.trim()
                            ?.toString()
                    // A missing or blank IMDb id becomes empty, and a negative TMDB id becomes 0;
                    // the route is built only if at least one id is usable.
                    val resolvedImdbId = preview ?: ""
                    val resolvedTmdbId = meta.tmdbId.coerceAtLeast(0)
                    if (
                        !resolvedImdbId.isBlank() ||
                        resolvedTmdbId != 0
                    ) {
                        val mediaLabel =
                            if (meta.type == "tv") "tv" else "movies"
                        val encodedMediaLabel =
                            Uri.encode("More Like ${meta.title}")
                        // E.g. title Dune, type movie, blank IMDb id and tmdbId 42 give
                        // catalog_browse/related/tmdb-42?title=More%20Like%20Dune&media=movies&tmdb=42;
                        // with an IMDb id present, that id replaces tmdb-42 in the path.
                        val queryRoute =
                            buildString {
                                append("catalog_browse/related/")
                                append(
                                    Uri.encode(
                                        if (resolvedImdbId.isBlank()) {
                                            "tmdb-$resolvedTmdbId"
                                        } else {
                                            resolvedImdbId
                                        },
                                    ),
                                )
                                append("?title=")
                                append(encodedMediaLabel)
                                append("&media=")
                                append(mediaLabel)
                                append("&tmdb=")
                                append(resolvedTmdbId)
                            }
                        navigateClearingDetails(payload as NavHostController, queryRoute)
                    }
                }
                Unit
            }

            else -> {
                // Every kind without its own branch lands here, so it must carry a LoaderState
                // payload and a one-argument callback, which is called with false once the job is
                // cancelled.
                val state = payload as LoaderState
                state.generation += 1
                state.job?.cancel()
                (argument as (Any?) -> Any?).invoke(false)
                Unit
            }
        }
}
