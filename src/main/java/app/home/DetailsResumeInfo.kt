/*
 * Resume data for a details view: progress percent, plus optional position, season and episode.
 */
package app.home

data class DetailsResumeInfo(
    val progressPercent: Int,
    val positionMs: Long?,
    val season: Int?,
    val episode: Int?
)
