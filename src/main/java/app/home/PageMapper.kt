/*
 * Kind selects one of five mappings that apply page to the given value: copying a settings object
 * with page in one field, appending page=… to a regex group, or checking an episode number.
 */
package app.home

import app.tmdb.TmdbEpisodeRow

class PageMapper(
    val page: Int,
    val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> (value as SettingsState).copy(
                tvSettingsBackgroundTheme = page,
            )
            1 -> (value as MatchResult).groupValues[1] + "page=$page"
            // Page is zero-based here: page 0 matches episode 1.
            2 -> (value as TmdbEpisodeRow).episodeNumber == page + 1
            3 -> (value as VideoPlayerSettings).copy(
                subtitleOffsetLevel = page,
            )
            // The Java class's copy: every mask bit but 0x1 keeps the source's value.
            else -> LinkFilteringSettings.`copy$default`(
                value as LinkFilteringSettings, page, false, false, false, false, false, false, false,
                false, false, false, false, false, false, false, 0x7FFFE,
            )
        }
    }
}
