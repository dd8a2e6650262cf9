package app.playback2

import app.tmdb.TmdbAdditionalMeta

/**
 * The progress meta of a title known only by its TMDB details (the episode list's manual progress
 * save): the same fields MediaUtils.buildPlaybackInfo takes from the details, with the first genre
 * as the primary one and the season map as season number to episode count.
 */
fun buildProgressMeta(tmdbId: Int, type: String, meta: TmdbAdditionalMeta): PlaybackProgressMeta =
    PlaybackProgressMeta(
        tmdbId = tmdbId,
        type = type,
        title = meta.title,
        overview = meta.overview,
        year = meta.year,
        rating = meta.rating,
        posterUrl = meta.posterUrl,
        backdropUrl = meta.backdropUrl,
        logoUrl = meta.logoUrl,
        certificate = meta.certification,
        runTimeMinutes = meta.runtimeMinutes,
        primaryGenre = meta.genres.firstOrNull(),
        originCountries = meta.originCountries,
        originalLanguage = meta.originalLanguage,
        seasonMap = meta.seasonEpisodeCounts?.entries?.associate { (season, count) -> season.toString() to count.toString() },
    )
