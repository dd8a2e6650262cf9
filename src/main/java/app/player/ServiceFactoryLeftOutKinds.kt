package app.player

import androidx.compose.runtime.mutableStateOf
import app.playback2.RemoteDetailsFetcher
import app.screens.MetaItemHolder
import app.tmdb.TmdbClient

// The kinds of the merged-lambda group ServiceFactory that cannot be built, moved here from
// ServiceFactory.kt (which keeps the kinds the program constructs: MediaProbe's 0, 1 and 2). This
// file stays out of the build.

/**
 * Kind 9 builds a TmdbClient with a constructor of another version (today's TmdbClient takes no
 * arguments); kind 16 needs app.screens.MetaItemHolder (missing). No caller constructs these
 * kinds yet. Once their classes build, each branch goes back into ServiceFactory.invoke unchanged.
 */
internal fun ServiceFactory.invokeBlockedKind(kind: Int): Any? =
    when (kind) {
        9 -> {
            TmdbClient(RemoteDetailsFetcher.primaryApiLazy.value, 6)
        }
        16 -> {
            mutableStateOf(MetaItemHolder.Main)
        }
        else -> invoke()
    }
