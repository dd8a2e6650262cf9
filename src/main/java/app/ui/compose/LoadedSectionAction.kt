@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.ui.compose

import androidx.datastore.core.Data
import androidx.datastore.core.Final
import androidx.datastore.core.ReadException
import androidx.datastore.core.State
import androidx.datastore.core.UnInitialized
import androidx.datastore.preferences.core.Preferences
import app.home.AppStateHolder
import app.home.AutoLinkSelect
import app.home.BellebexService
import app.home.Features
import app.home.LinkFilteringSettings
import app.home.OfficialAddons
import app.home.SearchFilter
import app.home.SettingsCore
import app.home.SettingsState
import app.home.VideoPlayerSettings
import app.home.allBellebexKey
import app.home.allowIncorrectTitlesKey
import app.home.autoPlayKey
import app.home.autoSyncExternalSubtitlesKey
import app.home.convertDvp7ToP8Key
import app.home.disableJapaneseKoreanKey
import app.home.dontFallBackKey
import app.home.downmixToStereoKey
import app.home.forceDvp7ConversionKey
import app.home.forceDvp8ConversionKey
import app.home.forceFfmpegKey
import app.home.hideCloudManagerKey
import app.home.hideSizeAboveGbKey
import app.home.is3dSourcesShownKey
import app.home.is4kRemovedKey
import app.home.isAiUpscaleRemovedKey
import app.home.isAtmosRemovedKey
import app.home.isAv1RemovedKey
import app.home.isCamRemovedKey
import app.home.isDtsRemovedKey
import app.home.isDtshdRemovedKey
import app.home.isDvRemovedKey
import app.home.isDvp5RemovedKey
import app.home.isDvp7RemovedKey
import app.home.isFhdRemovedKey
import app.home.isHdrRemovedKey
import app.home.isHevcRemovedKey
import app.home.isRemuxRemovedKey
import app.home.isSampleRemovedKey
import app.home.isTruehdRemovedKey
import app.home.languageKey
import app.home.matchFrameRateKey
import app.home.maxBitrateMbpsKey
import app.home.privivikKey
import app.home.officialJustWatchKey
import app.home.parseHomeMetaItem
import app.home.presetValues
import app.home.prefer3dKey
import app.home.preferAtmosKey
import app.home.preferDvKey
import app.home.preferHdrKey
import app.home.preferredLanguageKey
import app.home.premiumizeKey
import app.home.primaryAudioLanguageKey
import app.home.primarySubtitleLanguageKey
import app.home.realBellebexKey
import app.home.regionKey
import app.home.rewindAfterLongPauseKey
import app.home.secondaryAudioLanguageKey
import app.home.secondarySubtitleLanguageKey
import app.home.ixrivoEnabledKey
import app.home.stopAutoPlayNextEpisodeKey
import app.home.stripSdhSubtitlesKey
import app.home.subtitleOffsetLevelKey
import app.home.subtitleSizeKey
import app.home.subtitleStyleKey
import app.home.torboxKey
import app.home.traktEnabledKey
import app.home.trailerOnOpenCardEnabledKey
import app.home.trailerOnOpenCardMutedKey
import app.home.tvSettingsBgThemeKey
import app.home.useCinemetaEpisodeEnrichmentKey
import app.home.useIxrivoContinueKey
import app.home.useTraktContinueKey
import app.home.useWetrakrContinueKey
import app.home.wetrakrEnabledKey
import app.playback.PlaybackItem
import app.playback.PlaybackItems
import kotlinx.coroutines.flow.FlowCollector
import org.json.JSONArray
import kotlin.math.abs

/**
 * Flow collector that transforms each incoming value according to [mode]
 * and forwards the result to [collector].
 */
class LoadedSectionAction(
    val collector: FlowCollector<Any?>,
    val mode: Int,
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // Every branch casts value without checking, so a value of the wrong type for the mode
        // throws ClassCastException. Modes with no branch of their own, such as 7, fall to the
        // else branch.
        when (mode) {
            // Only true is forwarded; false is swallowed, so downstream sees at most repeated true
            // values.
            0 -> if (value as Boolean) collector.emit(true)
            // A ReadException rethrows its throwable out of emit, and a Data forwards its value.
            // The other two states raise IllegalStateException through error, so neither ever
            // reaches the collector.
            1 -> when (val state = value as State<*>) {
                is ReadException -> throw state.readException
                is Data -> collector.emit(state.value)
                is UnInitialized, is Final -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
            }
            2 -> {
                val array = value as JSONArray
                // Entries that are not JSON objects are skipped, because optJSONObject returns
                // null for them. Null parse results are dropped too. An empty array emits an empty
                // list.
                val items = (0 until array.length()).mapNotNull { index ->
                    array.optJSONObject(index)?.let { parseHomeMetaItem(it) }
                }
                collector.emit(items)
            }
            3 -> {
                val features = (value as SettingsState).features
                // && binds tighter than ||, so this is true when at least one service is both
                // enabled and selected for continue watching.
                collector.emit(
                    features.traktEnabled && features.useTraktForContinueWatching ||
                        features.ixrivoEnabled && features.useIxrivoForContinueWatching ||
                        features.wetrakrEnabled && features.useWeTrakrForContinueWatching
                )
            }
            4 -> {
                val features = (value as SettingsState).features
                // True as soon as any one of the three services is enabled, regardless of its
                // continue-watching flag.
                collector.emit(features.traktEnabled || features.ixrivoEnabled || features.wetrakrEnabled)
            }
            5 -> {
                val prefs = value as Preferences
                val p = AppStateHolder.createInitialState()
                // Each field uses the stored preference when present and otherwise falls back to
                // the value from createInitialState. For the bitrate, a stored maxBitrateMbps
                // takes precedence, and the GB size key is consulted only when it is absent. The
                // sixth BellebexService argument is always false and is never read from preferences.
                // The background theme is clamped to 0..14, so 20 becomes 14 and -1 becomes 0.
                collector.emit(
                    SettingsState(
                        SettingsCore(
                            prefs[languageKey] ?: p.settings.language,
                            prefs[preferredLanguageKey] ?: p.settings.preferredLanguage,
                            prefs[regionKey] ?: p.settings.region,
                        ),
                        Features(
                            prefs[traktEnabledKey] ?: p.features.traktEnabled,
                            prefs[ixrivoEnabledKey] ?: p.features.ixrivoEnabled,
                            prefs[wetrakrEnabledKey] ?: p.features.wetrakrEnabled,
                            prefs[hideCloudManagerKey] ?: p.features.hideCloudManager,
                            prefs[useTraktContinueKey] ?: p.features.useTraktForContinueWatching,
                            prefs[useIxrivoContinueKey] ?: p.features.useIxrivoForContinueWatching,
                            prefs[useWetrakrContinueKey] ?: p.features.useWeTrakrForContinueWatching,
                            prefs[useCinemetaEpisodeEnrichmentKey] ?: p.features.useCinemetaForEpisodeEnrichment,
                        ),
                        OfficialAddons(
                            prefs[officialJustWatchKey] ?: p.officialAddons.justWatch,
                        ),
                        LinkFilteringSettings(
                            // A stored size limit (GB for a two-hour runtime) is converted to the nearest preset bitrate.
                            prefs[maxBitrateMbpsKey]
                                ?: prefs[hideSizeAboveGbKey]?.let { gb ->
                                    if (gb <= 0) 0
                                    else {
                                        // Assumes the stored size is in GiB for a 7200-second
                                        // runtime, converted to bits and then to decimal megabits
                                        // per second. For example, 10 GB gives 10 × 1024³ × 8 /
                                        // 7200 / 1,000,000 ≈ 11.93 Mbps.
                                        val bitrate =
                                            gb * 1024.0 * 1024.0 * 1024.0 * 8.0 / 7200.0 / 1_000_000.0
                                        // Only positive presets are candidates, and the one
                                        // closest to the computed bitrate wins. On a tie, minBy
                                        // keeps the earlier preset in list order. If no preset is
                                        // positive, minBy throws NoSuchElementException. A stored
                                        // size of zero or less skips this step and yields 0.
                                        presetValues
                                            .map { it.toInt() }
                                            .filter { it > 0 }
                                            .minBy { abs(it - bitrate) }
                                    }
                                }
                                ?: p.linkFiltering.maxBitrateMbps,
                            prefs[allowIncorrectTitlesKey] ?: p.linkFiltering.allowIncorrectTitlesEnabled,
                            prefs[is4kRemovedKey] ?: p.linkFiltering.is4kRemoved,
                            prefs[isFhdRemovedKey] ?: p.linkFiltering.isFHDRemoved,
                            prefs[isHdrRemovedKey] ?: p.linkFiltering.isHDRRemoved,
                            prefs[isAiUpscaleRemovedKey] ?: p.linkFiltering.isAiUpscaleRemoved,
                            prefs[isAtmosRemovedKey] ?: p.linkFiltering.isAtmosRemoved,
                            prefs[isDtsRemovedKey] ?: p.linkFiltering.isDTSRemoved,
                            prefs[isTruehdRemovedKey] ?: p.linkFiltering.isTrueHDRemoved,
                            prefs[isRemuxRemovedKey] ?: p.linkFiltering.isRemuxRemoved,
                            prefs[isSampleRemovedKey] ?: p.linkFiltering.isSampleRemoved,
                            prefs[is3dSourcesShownKey] ?: p.linkFiltering.is3DSourcesShown,
                            prefs[isCamRemovedKey] ?: p.linkFiltering.isCAMRemoved,
                            prefs[isDvRemovedKey] ?: p.linkFiltering.isDVRemoved,
                            prefs[isDvp5RemovedKey] ?: p.linkFiltering.isDVP5Removed,
                            prefs[isDvp7RemovedKey] ?: p.linkFiltering.isDVP7Removed,
                            prefs[isDtshdRemovedKey] ?: p.linkFiltering.isDTSHDRemoved,
                            prefs[isAv1RemovedKey] ?: p.linkFiltering.isAV1Removed,
                            prefs[isHevcRemovedKey] ?: p.linkFiltering.isHEVCRemoved,
                        ),
                        AutoLinkSelect(
                            prefs[autoPlayKey] ?: p.autoLinkSelect.autoPlay,
                            prefs[preferAtmosKey] ?: p.autoLinkSelect.preferAtmos,
                            prefs[preferHdrKey] ?: p.autoLinkSelect.preferHDR,
                            prefs[preferDvKey] ?: p.autoLinkSelect.preferDV,
                            prefs[prefer3dKey] ?: p.autoLinkSelect.prefer3D,
                        ),
                        BellebexService(
                            prefs[realBellebexKey] ?: p.bellebexService.realBellebex,
                            prefs[premiumizeKey] ?: p.bellebexService.premiumize,
                            prefs[privivikKey] ?: p.bellebexService.privivik,
                            prefs[allBellebexKey] ?: p.bellebexService.allBellebex,
                            prefs[torboxKey] ?: p.bellebexService.torBox,
                            false,
                        ),
                        VideoPlayerSettings(
                            prefs[matchFrameRateKey] ?: p.videoPlayer.matchFrameRate,
                            prefs[forceDvp7ConversionKey] ?: p.videoPlayer.forceDvp7Conversion,
                            prefs[convertDvp7ToP8Key] ?: p.videoPlayer.convertDvp7ToP8,
                            prefs[forceDvp8ConversionKey] ?: p.videoPlayer.forceDvp8Conversion,
                            prefs[trailerOnOpenCardEnabledKey] ?: p.videoPlayer.trailerOnOpenCardEnabled,
                            prefs[trailerOnOpenCardMutedKey] ?: p.videoPlayer.trailerOnOpenCardMuted,
                            prefs[downmixToStereoKey] ?: p.videoPlayer.downmixToStereo,
                            prefs[forceFfmpegKey] ?: p.videoPlayer.forceFfmpeg,
                            prefs[dontFallBackKey] ?: p.videoPlayer.dontFallBack,
                            prefs[stopAutoPlayNextEpisodeKey] ?: p.videoPlayer.stopAutoPlayNextEpisode,
                            prefs[rewindAfterLongPauseKey] ?: p.videoPlayer.rewindAfterLongPause,
                            prefs[subtitleSizeKey] ?: p.videoPlayer.subtitleSize,
                            prefs[subtitleStyleKey] ?: p.videoPlayer.subtitleStyle,
                            prefs[subtitleOffsetLevelKey] ?: p.videoPlayer.subtitleOffsetLevel,
                            prefs[stripSdhSubtitlesKey] ?: p.videoPlayer.stripSdhSubtitles,
                            prefs[autoSyncExternalSubtitlesKey] ?: p.videoPlayer.autoSyncExternalSubtitles,
                            prefs[primarySubtitleLanguageKey] ?: p.videoPlayer.primarySubtitleLanguage,
                            prefs[secondarySubtitleLanguageKey] ?: p.videoPlayer.secondarySubtitleLanguage,
                            prefs[primaryAudioLanguageKey] ?: p.videoPlayer.primaryAudioLanguage,
                            prefs[secondaryAudioLanguageKey] ?: p.videoPlayer.secondaryAudioLanguage,
                        ),
                        SearchFilter(
                            prefs[disableJapaneseKoreanKey] ?: p.searchFilter.disableJapaneseKorean,
                        ),
                        (prefs[tvSettingsBgThemeKey] ?: p.tvSettingsBackgroundTheme).coerceIn(0, 14),
                    ),
                )
            }
            // Elements that are not PlaybackItem instances are dropped, and the remaining order is
            // kept.
            6 -> collector.emit((value as PlaybackItems).items.filterIsInstance<PlaybackItem>())
            8 -> {
                val settings = (value as SettingsState)
                collector.emit(settings.tvSettingsBackgroundTheme)
            }
            9 -> {
                // The generic types of the Pair are not checked at runtime. A Pair holding other
                // types passes the cast and fails later, at destructuring or use.
                val (settings, homeSettings) = (value as Pair<List<*>, Boolean>)
                // The pair is dropped only when the flag is true and the list is empty. Every
                // other combination forwards the original pair unchanged.
                if (!homeSettings || settings.isNotEmpty()) collector.emit(value)
            }
            else -> if (value as Boolean) collector.emit(value)
        }
    }

}
