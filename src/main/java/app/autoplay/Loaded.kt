/*
 * Holds a loaded watch-providers result as one case of IdleScrapeState.
 */
package app.autoplay

import app.tmdb.TmdbWatchProvidersResult

internal data class Loaded(val data: TmdbWatchProvidersResult) : IdleScrapeState()
