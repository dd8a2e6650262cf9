package app.home

/**
 * Slide offsets of the nav-host transitions (FlagSetterLambda), selected by kind: 4 (pop enter)
 * and 5 (exit) move by the full width to the left, the side the previous screen sits on.
 */
class TransitionLambda(private val kind: Int) : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = -fullWidth
}
