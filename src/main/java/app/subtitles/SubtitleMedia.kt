package app.subtitles

/**
 * What a Stremio OpenSubtitles search is for: a [Movie] or one [Series] episode. The shrunk build
 * merged this base class into app.json.MediaUtils (constructed with the merged-class id 18).
 */
sealed class SubtitleMedia
