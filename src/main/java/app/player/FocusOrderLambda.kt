package app.player

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * Every kind passes the three requesters to the same four setters in a fixed pattern. Kinds 0 and
 * 1 differ only in what g receives. Any kind other than 0 to 3 uses the else wiring.
 */
class FocusOrderLambda(
    private val primary: FocusRequester,
    private val secondary: FocusRequester,
    private val tertiary: FocusRequester,
    private val kind: Int,
) : (FocusProperties) -> Unit {

    override fun invoke(q: FocusProperties) {
        when (kind) {
            0 -> {
                q.e(primary)
                q.h(secondary)
                q.b(tertiary)
                q.g(secondary)
            }

            1 -> {
                q.e(primary)
                q.h(secondary)
                q.b(tertiary)
                q.g(tertiary)
            }

            2 -> {
                q.h(primary)
                q.b(primary)
                q.e(secondary)
                q.g(tertiary)
            }

            3 -> {
                q.e(primary)
                q.g(secondary)
                q.h(tertiary)
                q.b(tertiary)
            }

            else -> {
                q.h(primary)
                q.b(secondary)
                q.e(tertiary)
                q.g(secondary)
            }
        }
    }
}
