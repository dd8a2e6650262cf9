/*
 * Passes one metadata request to the TmdbClient with a single suspend call. The cue values and the
 * refresh flag go through as stored, the hint is trimmed, and the language is read from the
 * settings state each time resolve runs.
 */
package app.player

import androidx.compose.runtime.State
import app.home.SettingsState
import app.tmdb.TmdbClient
import java.time.format.DateTimeFormatter

class StyleLanguageContinuation(
    private val owner: TmdbClient,
    private val cueIndex: Int,
    private val cueCount: Int,
    private val forceRefresh: Boolean,
    private val languageHint: String?,
    private val localeState: State<SettingsState>,
) {
    suspend fun resolve(): Any? {
        // Whitespace-only or empty hints become null, so they are passed as absent.
        val trimmedHint: String? = languageHint?.trim()?.takeIf { it.isNotEmpty() }
        val timeFormatter: DateTimeFormatter = PlaybackUtils.timeFormatter
        val raw: String = localeState.value.settings.language
        // Falls back to English when no language is configured.
        val preferredValue: String = if (raw.isBlank()) "en" else raw
        return owner.fetchFullMeta(cueIndex, cueCount, forceRefresh, trimmedHint, preferredValue)
    }
}
