package app.tmdb

import java.io.IOException

/**
 * A TMDB response with a non-2xx HTTP status ([code]).
 */
class TmdbHttpException(val code: Int) : IOException("TMDB HTTP $code")
