package app.scrape

import app.addons.ParsedItem

// The outcome of one fetch attempt: the parsed items and the probe that
// describes how the request went.
internal class ProbeResult(
    val items: List<ParsedItem>?,
    val probe: ErrorTrackingHttpClient,
)
