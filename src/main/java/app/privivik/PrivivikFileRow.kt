package app.privivik

// Pairs the raw file map with the path derived from it.
internal data class PrivivikFileRow(
    val raw: Map<*, *>,
    val path: String,
)
