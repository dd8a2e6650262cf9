package app.screens

/**
 * Any mode other than 0 takes the second branch.
 */
class FocusPropertiesSetter(
    val focusRequester: n0.x_2,
    val mode: Int
) : Function1<n0.q_2, Unit> {
    override fun invoke(it: n0.q_2) {
        when (this.mode) {
            0 -> {
                it.g(this.focusRequester)
            } else -> it.e(this.focusRequester)
        }
    }
}
