package app.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.ralvonia.tv.R

/**
 * The app's text fonts, built from the bundled font resources: font_main for the light, normal and
 * medium weights, font_main_bold for semi-bold and bold (the same set as IconSets.mainIcons).
 */
object AppFonts {
    /** Every Material text style of the activity's typography uses this family. */
    @JvmField
    val fontFamily: FontFamily = FontFamily(
        Font(R.font.font_main, FontWeight.Normal),
        Font(R.font.font_main, FontWeight.Light),
        Font(R.font.font_main, FontWeight.Medium),
        Font(R.font.font_main_bold, FontWeight.SemiBold),
        Font(R.font.font_main_bold, FontWeight.Bold),
    )

    /** Weight of the plain text rows of lists (cast members, recommendations). */
    @JvmField
    val itemWeight: FontWeight = FontWeight.Medium
}
