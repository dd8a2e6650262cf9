package app.autoplay

/**
 * State of the "where to watch" providers lookup on the details page: [LoadingScrapeState] while
 * TMDB is asked, [Loaded] with the providers, or [ScrapeStates.unavailable] when the title has no
 * usable id or the lookup failed.
 */
internal sealed class IdleScrapeState

internal data object LoadingScrapeState : IdleScrapeState()

internal data object UnavailableScrapeState : IdleScrapeState()

/** The shared terminal states of the providers lookup. */
internal object ScrapeStates {
    val unavailable: IdleScrapeState = UnavailableScrapeState
}
