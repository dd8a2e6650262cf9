package app.links

/**
 * The title LinkResolver resolves a link for: its media [type] ("movie" or "tv"), season and
 * episode, and whether the link must name the episode's own file ([isPhysical]), in which case the
 * link's episode file name is sent to the provider as a hint.
 */
class IndexSeekHeadContinuation(
    val type: String,
    private val seasonNo: Int?,
    private val episodeNo: Int?,
    val isPhysical: Boolean,
) {
    fun season(): Int? = seasonNo

    fun episode(): Int? = episodeNo
}
