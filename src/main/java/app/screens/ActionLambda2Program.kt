package app.screens

/**
 * The program's kind of ActionLambda2 that the build's places run (moved out of ActionLambda2.kt, an R8 group whose
 * other kinds need GradientLogoView and FlagSettingsUpdate, which exist nowhere; that file stays out): kind 0, the
 * frame step of the TV home's snap-scroll (FrameFlingEffect).
 */
class ActionLambda2(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(arg: Any?): Any? = when (caseIndex) {
        // Returns the frame time unchanged, so withFrameNanos yields the frame timestamp itself.
        0 -> arg as Long
        else -> throw IllegalArgumentException("kind $caseIndex")
    }
}
