package app.player

class FocusLinkAction(
    private val left: n0.x_2?,
    private val right: n0.x_2?,
    private val up: n0.x_2?,
    private val down: n0.x_2?,
    private val mode: Int
) : (n0.q_2) -> Unit {

    /**
     * Mode 1 uses right where left or up is null. Modes other than 0 and 1 pass the same four
     * targets to different setters.
     */
    override fun invoke(props: n0.q_2) {
        when (mode) {
            0 -> {
                props.e(left)
                props.h(right)
                props.b(up)
                props.g(down)
            }
            1 -> {
                props.h(left ?: right)
                props.b(up ?: right)
                props.e(right)
                props.g(down)
            }
            else -> {
                props.e(left)
                props.g(right)
                props.h(up)
                props.b(down)
            }
        }
    }
}
