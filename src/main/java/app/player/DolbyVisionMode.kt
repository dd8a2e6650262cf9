package app.player

/**
 * What DoviTrackOutput does with Dolby Vision video: pass it through, convert Profile 7 RPUs to
 * Profile 8.1, or strip the Dolby Vision data.
 */
enum class DolbyVisionMode {
    NONE,
    CONVERT_P7_TO_P8,
    STRIP,
}
