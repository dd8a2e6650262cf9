/*
 * Starts a block in the given scope, asks ScrapeManager to scrape one TV episode, then suspends
 * until the block's job ends.
 */
package app.autoplay

import app.home.ScrapeManager
import app.tmdb.TmdbAdditionalMeta
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal suspend fun linkScrapeJob(scope: CoroutineScope, imdbId: String?, title: String, isLikelyAnime: Boolean, tmdbMeta: TmdbAdditionalMeta?, episode: Int, season: Int, block: suspend () -> Unit) {
    // The block is launched before the scrape request, so it has already started when the scrape
    // is requested.
    val job: Job = scope.launch { block() }
    // A blank id falls back to the one from the TMDB metadata.
    val imdbIdRaw: String? = imdbId?.trim()?.takeUnless { it.isBlank() }
        ?: tmdbMeta?.imdbId?.trim()?.takeUnless { it.isBlank() }
    // If neither id is usable, no scrape is requested, but the block is still awaited.
    if (!imdbIdRaw.isNullOrBlank()) {
        ScrapeManager.requestScrape(
            imdbId = imdbIdRaw,
            type = "tv",
            seasonNo = season,
            episodeNo = episode,
            isLikelyAnime = isLikelyAnime,
            strictFilterTitle = title
        )
    }
    // join returns once the job completes, whether the block finished, failed or was cancelled.
    job.join()
}
