package app.screens

/**
 * Where a search recommendation row takes its items from; the source list names it by these
 * exact strings.
 */
enum class RecommendationSource {
    Trakt,
    TmdbMovie,
    TmdbTv
}
