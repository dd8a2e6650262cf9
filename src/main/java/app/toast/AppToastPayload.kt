package app.toast

/**
 * Payload for a single toast emission.
 *
 * @property [title] Short, prominent single-line title.
 * @property [message] Second-line detail.
 * @property [durationMs] How long the toast should remain on screen.
 * @property [emissionId] ID of this emission.
 */
data class AppToastPayload(
    val title: String,
    val message: String,
    val type: ToastType,
    val durationMs: Long,
    val emissionId: Long,
)
