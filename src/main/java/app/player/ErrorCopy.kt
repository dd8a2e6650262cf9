/*
 * Pairs a title and subtitle string, printed by toString under the PlayerErrorOverlayCopy label.
 */
package app.player

data class ErrorCopy(
    val title: String,
    val subtitle: String,
) {
    override fun toString(): String = "PlayerErrorOverlayCopy(title=$title, subtitle=$subtitle)"
}
