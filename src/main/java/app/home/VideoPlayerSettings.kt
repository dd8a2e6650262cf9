/*
 * Holds an immutable preference snapshot in which every field has a default, so
 * VideoPlayerSettings() yields the baseline and copy(...) changes single options. Subtitle size,
 * style and languages are free-form strings, with "none" as the default for both subtitle
 * languages and the secondary audio language, and "en" for primary audio. The subtitle offset is
 * an Int level defaulting to 2, and no range or value check is done here. The generated equals,
 * hashCode and copy cover all twenty constructor properties.
 */
package app.home

/**
 * Video player playback, subtitle and audio preferences.
 */
data class VideoPlayerSettings(
    val matchFrameRate: Boolean = false,
    val forceDvp7Conversion: Boolean = true,
    val convertDvp7ToP8: Boolean = false,
    val forceDvp8Conversion: Boolean = false,
    val trailerOnOpenCardEnabled: Boolean = true,
    val trailerOnOpenCardMuted: Boolean = false,
    val downmixToStereo: Boolean = false,
    val forceFfmpeg: Boolean = false,
    val dontFallBack: Boolean = false,
    val stopAutoPlayNextEpisode: Boolean = false,
    val rewindAfterLongPause: Boolean = false,
    val subtitleSize: String = "medium",
    val subtitleStyle: String = "normal",
    val subtitleOffsetLevel: Int = 2,
    val stripSdhSubtitles: Boolean = false,
    val autoSyncExternalSubtitles: Boolean = false,
    val primarySubtitleLanguage: String = "none",
    val secondarySubtitleLanguage: String = "none",
    val primaryAudioLanguage: String = "en",
    val secondaryAudioLanguage: String = "none",
) {
    /**
     * Replaces the generated toString. It prints "VideoPlayer(" instead of the class name, then
     * all twenty fields in declaration order. A new field must be added here by hand, or it is
     * left out of the output.
     */
    override fun toString(): String =
        "VideoPlayer(matchFrameRate=$matchFrameRate, forceDvp7Conversion=$forceDvp7Conversion, " +
            "convertDvp7ToP8=$convertDvp7ToP8, forceDvp8Conversion=$forceDvp8Conversion, " +
            "trailerOnOpenCardEnabled=$trailerOnOpenCardEnabled, trailerOnOpenCardMuted=$trailerOnOpenCardMuted, " +
            "downmixToStereo=$downmixToStereo, forceFfmpeg=$forceFfmpeg, dontFallBack=$dontFallBack, " +
            "stopAutoPlayNextEpisode=$stopAutoPlayNextEpisode, rewindAfterLongPause=$rewindAfterLongPause, " +
            "subtitleSize=$subtitleSize, subtitleStyle=$subtitleStyle, subtitleOffsetLevel=$subtitleOffsetLevel, " +
            "stripSdhSubtitles=$stripSdhSubtitles, autoSyncExternalSubtitles=$autoSyncExternalSubtitles, " +
            "primarySubtitleLanguage=$primarySubtitleLanguage, secondarySubtitleLanguage=$secondarySubtitleLanguage, " +
            "primaryAudioLanguage=$primaryAudioLanguage, secondaryAudioLanguage=$secondaryAudioLanguage)"
}
