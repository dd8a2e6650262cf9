/*
 * Turns one observed state value into a derived result chosen by kind. Depending on kind, it wraps
 * the value as list or grid interval content, invokes a stored producer, converts a number, or
 * builds summary text from settings. Every call reads value.value again, so each result reflects
 * the state at the moment of the call. If the value does not have the type that the chosen kind
 * casts to, or is null where the cast needs a non-null value, the cast throws.
 */
package app.ui

import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import app.format.Formats
import app.home.AppSettings
import app.locale.LanguageCatalog
import app.locale.RegionCatalog
import app.screens.InterfaceStyles
import app.screens.Languages
import app.screens.ScreenContent
import app.ui.grid.LazyGridIntervalContent

/** Zero-argument lambdas that derive a value from [value]; [kind] selects the lambda. */
class StateValueSupplier(
    val value: State<Any?>,
    val kind: Int
) : () -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
            // Kinds 0 and 1 wrap the stored content lambda in interval content; kind 2 calls a
            // stored factory and casts its result to an item provider.
            0 -> LazyListIntervalContent(value.value as (Any?) -> Unit)
            1 -> LazyGridIntervalContent(value.value as (Any?) -> Unit)
            2 -> (value.value as () -> Any?).invoke() as LazyLayoutItemProvider
            3 -> value.value as Boolean
            4 -> value.value as Offset
            // toLong drops any fraction before formatting, so a value of 3.9 is formatted as 3.
            5 -> Formats.formatNumber((value.value as Number).toLong())
            6 -> {
                (value.value as () -> Any?).invoke()
                Unit
            }
            // True only for values above zero; zero and negative values give false.
            7 -> (value.value as Number).toFloat() > 0f
            8 -> (value.value as Number).toFloat()
            9 -> Languages.displayName((value.value as AppSettings).videoPlayer.audioLanguage)
            10 -> Languages.displayName((value.value as AppSettings).videoPlayer.subtitleLanguage)
            11 -> Languages.displayName((value.value as AppSettings).videoPlayer.secondarySubtitleLanguage)
            // Joins the primary and secondary display names with a comma; for example, names A and
            // B give "A, B".
            12 -> Languages.displayName((value.value as AppSettings).videoPlayer.audioLanguage) + ", " +
                Languages.displayName((value.value as AppSettings).videoPlayer.secondaryAudioLanguage)
            13 -> Languages.displayName((value.value as AppSettings).videoPlayer.subtitleLanguage) + ", " +
                Languages.displayName((value.value as AppSettings).videoPlayer.secondarySubtitleLanguage)
            // Abbreviations follow a fixed order. Example: realBellebex and torBox enabled give "RD,
            // TB"; none enabled gives "None".
            14 -> {
                val services = (value.value as AppSettings).bellebexServices
                val names = buildList {
                    if (services.realBellebex) add("RD")
                    if (services.premiumize) add("PM")
                    if (services.allBellebex) add("AD")
                    if (services.privivik) add("OC")
                    if (services.torBox) add("TB")
                }.joinToString(", ")
                if (names.isBlank()) "None" else names
            }
            // The bitrate entry is always added first, so the result is never empty. After it,
            // each disallowed filter adds a label in fixed order, followed by each enabled
            // preference. Example: maxBitrateMbps 0 with only allowHdr false and no preferences
            // gives "Any bitrate, HDR".
            15 -> {
                val settings = value.value as AppSettings
                val list = ArrayList<String>()
                val maxBitrate = settings.sourceFilters.maxBitrateMbps
                list.add(if (maxBitrate > 0) "Up to $maxBitrate Mbps" else "Any bitrate")
                val filters = settings.sourceFilters
                if (!filters.allowRemux) list.add("Remux")
                if (!filters.allowDolbyVision) list.add("DV")
                if (!filters.allowDvProfile5) list.add("DV.P5")
                if (!filters.allowDvProfile7) list.add("DV.P7")
                if (!filters.allowHdr) list.add("HDR")
                if (!filters.allowAiUpscale) list.add("AI Upscale")
                if (!filters.allowAv1) list.add("AV1")
                if (!filters.allowHevc) list.add("HEVC")
                if (!filters.allowFhd) list.add("FHD")
                if (!filters.allow4k) list.add("4K")
                if (!filters.allowAtmos) list.add("Atmos")
                if (!filters.allowTrueHd) list.add("TrueHD")
                if (!filters.allowDtsHd) list.add("DTS-HD")
                val preferences = settings.sourcePreferences
                if (preferences.preferAtmos) list.add("Prefer Atmos")
                if (preferences.preferDolbyVision) list.add("Prefer DV")
                if (preferences.preferHdr) list.add("Prefer HDR")
                if (preferences.prefer3d) list.add("Prefer 3D")
                list.joinToString(", ")
            }
            16 -> if ((value.value as AppSettings).sourceFilters.filteringEnabled) "Yes" else "No"
            17 -> {
                // When a catalog has no match, the raw language or region code is used instead;
                // the two parts are joined by a middle dot.
                val language = LanguageCatalog.languages.firstOrNull {
                    it.first == (value.value as AppSettings).locale.languageCode
                }
                val languageName = language?.second ?: (value.value as AppSettings).locale.languageCode
                val region = RegionCatalog.regions.firstOrNull {
                    it.code == (value.value as AppSettings).locale.regionCode
                }
                languageName + " \u00b7 " +
                    (if (region != null) region.name else (value.value as AppSettings).locale.regionCode)
            }
            18 -> InterfaceStyles.forKey((value.value as AppSettings).interfaceStyle).label
            19 -> {
                val player = (value.value as AppSettings).videoPlayer
                // Lists only the enabled conversions, in fixed order; when none is enabled the
                // result is "All Profiles Enabled".
                val p7ToP8 = if (player.dvP7ToP8) "P7\u2192P8" else null
                val p7ToHdr = if (player.dvP7ToHdr) "P7\u2192HDR" else null
                val p8ToHdr = if (player.dvP8ToHdr) "P8\u2192HDR" else null
                val profiles = listOfNotNull(p7ToP8, p7ToHdr, p8ToHdr)
                if (profiles.isEmpty()) "All Profiles Enabled" else profiles.joinToString(", ")
            }
            // A disabled autoplay gives "Disabled" whatever the muted flag says; the muted flag is
            // checked only when autoplay is enabled.
            20 -> if (!(value.value as AppSettings).videoPlayer.autoplayEnabled) "Disabled"
                else if ((value.value as AppSettings).videoPlayer.autoplayMuted) "Enabled \u00b7 Muted"
                else "Enabled"
            21 -> Languages.displayName((value.value as AppSettings).videoPlayer.secondaryAudioLanguage)
            // Kinds 22 to 25, and any kind not listed above, convert the value to Float in the
            // same way as kind 8.
            22 -> (value.value as Number).toFloat()
            23 -> (value.value as Number).toFloat()
            24 -> (value.value as Number).toFloat()
            25 -> (value.value as Number).toFloat()
            26 -> (value.value as () -> Any?).invoke() as ScreenContent
            else -> (value.value as Number).toFloat()
        }
    }
}
