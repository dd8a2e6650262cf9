package app.player

/** A Matroska subtitle track found by EbmlParser: its TrackNumber (timeMs) and whether its codec is PGS (isActive). */
class TimedFlag(val timeMs: Long, val isActive: Boolean)
