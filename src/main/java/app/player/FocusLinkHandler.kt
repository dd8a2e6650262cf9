package app.player

import androidx.compose.foundation.text.KeyboardActionScope

class FocusLinkHandler(private val target: n0.x_2, private val mode: Int) :
    (Any?) -> Unit {

    /**
     * Modes 4 and 5 need a KeyboardActionScope. All other modes cast scope to n0.q_2, so a wrong
     * scope type throws ClassCastException.
     */
    override fun invoke(scope: Any?) {
        when (mode) {
            0 -> {
                val props = scope as n0.q_2
                props.e(target)
                props.h(target)
                props.b(target)
                props.g(target)
            }
            1 -> (scope as n0.q_2).e(target)
            2 -> (scope as n0.q_2).b(target)
            3 -> (scope as n0.q_2).h(target)
            4, 5 -> {
                scope as KeyboardActionScope
                n0.x_2.a(target)
            }
            14 -> (scope as n0.q_2).g(target)
            else -> (scope as n0.q_2).h(target)
        }
    }
}
