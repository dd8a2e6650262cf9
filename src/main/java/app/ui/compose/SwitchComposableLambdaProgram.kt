package app.ui.compose

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.screens.VideoDetailsContent

/**
 * The program's kinds of SwitchComposableLambda (moved out of SwitchComposableLambda.java, whose other
 * kinds belong to places that are not in the build; that file stays out): kind 1 is the hint of the
 * sign-in input (AuthInputField, Screens.kt:1904), [text] in grey in the theme's titleMedium; on the TV
 * details page kind 4 is a meta row chip's text (VideoDetailsMetaRow) and kind 5 the overview, at most
 * three lines (VideoDetailsOverviewSection).
 */
class SwitchComposableLambda(private val text: String, private val kind: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            1 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val hintColor = Color(4287138704L).value.toLong()
                    val hintTypography = composer.consume(a0.y2_2.a) as Typography
                    a0.k2_2.d(text, null, hintColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, hintTypography.titleMedium, composer, 384, 0, 131066)
                }
            }
            4 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    a0.k2_2.d(text, B.f_2.E(Modifier, 4f, 3f, 3f, 2f), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, VideoDetailsContent.ChipStyle, composer, 0, 12582912, 131068)
                }
            }
            5 -> {
                val composer = p1 as Composer
                val changed = (p2 as Number).toInt()
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    a0.k2_2.d(text, VideoDetailsContent.DetailsPadding, 0L, 0L, null, null, 0L, null, 0L, 2, false, 3, 0, null, VideoDetailsContent.TitleStyle, composer, 48, 12607872, 110588)
                }
            }
        }
        return Unit
    }
}
