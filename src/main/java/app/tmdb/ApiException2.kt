package app.tmdb

import java.io.IOException

/**
 * A TMDB request answered with a non-2xx HTTP status ([statusCode]).
 */
class ApiException2(val statusCode: Int) : IOException("TMDB request failed with HTTP $statusCode")
