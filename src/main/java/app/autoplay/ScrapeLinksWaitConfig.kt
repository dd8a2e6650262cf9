/*
 * Settings for polling scrape results: a state matcher, a maximum wait, a poll interval, an abort
 * check, and a start time taken when the config is built.
 */
package app.autoplay

import android.os.SystemClock
import app.home.ScraperResultsState

data class ScrapeLinksWaitConfig(
    val keyMatches: (ScraperResultsState) -> Boolean,
    val maxWaitMs: Long,
    val pollMs: Long,
    val minScrapeAgeMs: Long = 0L,
    val waitOriginMs: Long = SystemClock.elapsedRealtime(),
    val exitWhenFinishedEmpty: Boolean = true,
    val isAborted: () -> Boolean = {
        false
    }
)
