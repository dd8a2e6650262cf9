/*
 * Builds an updater that sets one boolean flag on a settings object and returns a changed copy
 * with every other field kept. The index picks both the expected type and the field, across
 * VideoPlayerSettings, LinkFilteringSettings, BellebexService, AutoLinkSelect and Features. Index
 * values 0 to 28 each map to a field, and any other value sets matchFrameRate. If the argument's
 * runtime type doesn't match the index, the cast throws ClassCastException. The private copy
 * helpers below rebuild each class through its constructor.
 */
package app.screens

import app.home.AutoLinkSelect
import app.home.BellebexService
import app.home.Features
import app.home.LinkFilteringSettings
import app.home.VideoPlayerSettings

internal class FlagSettingsUpdate(
    private val enabled: Boolean,
    private val index: Int
) : (Any?) -> Any? {
    /**
     * Example: FlagSettingsUpdate(true, 7) applied to a LinkFilteringSettings returns one with
     * is4kRemoved = true and everything else unchanged, while index 40 expects a
     * VideoPlayerSettings.
     */
    override fun invoke(value: Any?): Any? =
        when (index) {
            0 -> (value as LinkFilteringSettings).copy(isHEVCRemoved = enabled)
            1 -> (value as VideoPlayerSettings).copy(forceFfmpeg = enabled)
            2 -> (value as LinkFilteringSettings).copy(isDTSHDRemoved = enabled)
            // Each service index (3, 20, 21, 27) changes only its own flag; enabling one leaves
            // the others as they were.
            3 -> (value as BellebexService).copy(torBox = enabled)
            4 -> (value as AutoLinkSelect).copy(preferAtmos = enabled)
            5 -> (value as AutoLinkSelect).copy(preferDV = enabled)
            6 -> (value as AutoLinkSelect).copy(prefer3D = enabled)
            7 -> (value as LinkFilteringSettings).copy(is4kRemoved = enabled)
            8 -> (value as VideoPlayerSettings).copy(rewindAfterLongPause = enabled)
            9 -> (value as LinkFilteringSettings).copy(isAtmosRemoved = enabled)
            10 -> (value as VideoPlayerSettings).copy(stopAutoPlayNextEpisode = enabled)
            11 -> (value as VideoPlayerSettings).copy(convertDvp7ToP8 = enabled)
            12 -> (value as LinkFilteringSettings).copy(allowIncorrectTitlesEnabled = enabled)
            13 -> {
                val settings = value as Features
                // Turning Trakt off also turns off its use for "continue watching".
                settings.copy(
                    traktEnabled = enabled,
                    useTraktForContinueWatching =
                        if (enabled) {
                            // Turning Trakt on keeps the stored choice rather than switching
                            // continue-watching on as well.
                            settings.useTraktForContinueWatching
                        } else {
                            false
                        }
                )
            }
            14 -> (value as VideoPlayerSettings).copy(trailerOnOpenCardMuted = enabled)
            15 -> (value as LinkFilteringSettings).copy(isDVRemoved = enabled)
            16 -> (value as LinkFilteringSettings).copy(isDVP5Removed = enabled)
            17 -> (value as LinkFilteringSettings).copy(isAiUpscaleRemoved = enabled)
            18 -> (value as AutoLinkSelect).copy(preferHDR = enabled)
            // This one is inverted: enabled = true gives dontFallBack = false.
            19 -> (value as VideoPlayerSettings).copy(dontFallBack = !enabled)
            20 -> (value as BellebexService).copy(allBellebex = enabled)
            21 -> (value as BellebexService).copy(premiumize = enabled)
            22 -> (value as VideoPlayerSettings).copy(forceDvp7Conversion = enabled)
            23 -> (value as LinkFilteringSettings).copy(isRemuxRemoved = enabled)
            24 -> (value as LinkFilteringSettings).copy(isHDRRemoved = enabled)
            25 -> (value as VideoPlayerSettings).copy(forceDvp8Conversion = enabled)
            26 -> (value as LinkFilteringSettings).copy(isFHDRemoved = enabled)
            27 -> (value as BellebexService).copy(realBellebex = enabled)
            // filterP is no field of LinkFilteringSettings; of the flags the shrunk build's copy
            // took that no other index sets (TrueHD, DV profile 7, AV1), it is read as the DV
            // profile 7 filter beside index 16's profile 5.
            28 -> (value as LinkFilteringSettings).copy(isDVP7Removed = enabled)
            else -> (value as VideoPlayerSettings).copy(matchFrameRate = enabled)
        }
}

// Features, LinkFilteringSettings, BellebexService and AutoLinkSelect are Java value classes
// without Kotlin's copy(); these give the indexes above the copy they call (all other fields kept).
private fun Features.copy(
    traktEnabled: Boolean = this.traktEnabled,
    useTraktForContinueWatching: Boolean = this.useTraktForContinueWatching,
) = Features(
    traktEnabled, ixrivoEnabled, wetrakrEnabled, hideCloudManager, useTraktForContinueWatching,
    useIxrivoForContinueWatching, useWeTrakrForContinueWatching, useCinemetaForEpisodeEnrichment,
)

/**
 * Arguments are passed by position, so their order must match the constructor, since swapped
 * Booleans would still compile. maxBitrateMbps, isDTSRemoved, isTrueHDRemoved, isSampleRemoved,
 * is3DSourcesShown, isCAMRemoved and isAV1Removed always come from the receiver, so no index can
 * change them.
 */
private fun LinkFilteringSettings.copy(
    allowIncorrectTitlesEnabled: Boolean = this.allowIncorrectTitlesEnabled,
    is4kRemoved: Boolean = this.is4kRemoved,
    isFHDRemoved: Boolean = this.isFHDRemoved,
    isHDRRemoved: Boolean = this.isHDRRemoved,
    isAiUpscaleRemoved: Boolean = this.isAiUpscaleRemoved,
    isAtmosRemoved: Boolean = this.isAtmosRemoved,
    isRemuxRemoved: Boolean = this.isRemuxRemoved,
    isDVRemoved: Boolean = this.isDVRemoved,
    isDVP5Removed: Boolean = this.isDVP5Removed,
    isDVP7Removed: Boolean = this.isDVP7Removed,
    isDTSHDRemoved: Boolean = this.isDTSHDRemoved,
    isHEVCRemoved: Boolean = this.isHEVCRemoved,
) = LinkFilteringSettings(
    maxBitrateMbps, allowIncorrectTitlesEnabled, is4kRemoved, isFHDRemoved, isHDRRemoved, isAiUpscaleRemoved,
    isAtmosRemoved, isDTSRemoved, isTrueHDRemoved, isRemuxRemoved, isSampleRemoved, is3DSourcesShown,
    isCAMRemoved, isDVRemoved, isDVP5Removed, isDVP7Removed, isDTSHDRemoved, isAV1Removed, isHEVCRemoved,
)

/**
 * privivik and debrider are always copied from the receiver, and the four flag arguments must stay
 * in constructor order.
 */
private fun BellebexService.copy(
    realBellebex: Boolean = this.realBellebex,
    premiumize: Boolean = this.premiumize,
    allBellebex: Boolean = this.allBellebex,
    torBox: Boolean = this.torBox,
) = BellebexService(realBellebex, premiumize, privivik, allBellebex, torBox, debrider)

/**
 * autoPlay is always kept from the receiver; only the four prefer flags can change.
 */
private fun AutoLinkSelect.copy(
    preferAtmos: Boolean = this.preferAtmos,
    preferHDR: Boolean = this.preferHDR,
    preferDV: Boolean = this.preferDV,
    prefer3D: Boolean = this.prefer3D,
) = AutoLinkSelect(autoPlay, preferAtmos, preferHDR, preferDV, prefer3D)
