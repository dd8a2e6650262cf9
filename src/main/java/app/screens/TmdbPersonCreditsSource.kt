/*
 * Describes a list built from one TMDB person's credits, selected by person id, a movies-only flag
 * and an optional crew job. It does not report Trakt use. Equality and hashing cover all three
 * fields.
 */
package app.screens

/**
 * List source for a TMDB person's credits.
 */
class TmdbPersonCreditsSource : ListSource {
    val personId: Int
    val moviesOnly: Boolean
    val crewJob: String?

    constructor(personId: Int, crewJob: String?, moviesOnly: Boolean) {
        this.personId = personId
        this.moviesOnly = moviesOnly
        this.crewJob = crewJob
    }

    override fun usesTrakt(): Boolean = false

    override fun equals(other: Any?): Boolean =
        this === other || other is TmdbPersonCreditsSource &&
            personId == other.personId &&
            moviesOnly == other.moviesOnly &&
            crewJob == other.crewJob

    /**
     * Fields are folded with factor 31, and a null crewJob counts as 0. For example, id 5,
     * moviesOnly false (hash 1237) and no job give (5 * 31 + 1237) * 31 = 43152.
     */
    override fun hashCode(): Int =
        (personId.hashCode() * 31 + moviesOnly.hashCode()) * 31 + (crewJob?.hashCode() ?: 0)

    override fun toString(): String = "TmdbPersonCredits(personId=$personId, moviesOnly=$moviesOnly, crewJob=$crewJob)"
}
