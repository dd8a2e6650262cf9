package app.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The TV details page's text styles that its first-commit bodies read (the meta row's chips, the overview). */
object VideoDetailsContent {
    /** The overview's text. */
    @JvmField val TitleStyle = TextStyle(color = Color.White.copy(alpha = 0.9f), fontSize = 15.sp, lineHeight = 22.sp)
    /** A meta chip's text. */
    @JvmField val ChipStyle = TextStyle(color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
    /** Space above the overview. */
    @JvmField val DetailsPadding: Modifier = Modifier.padding(top = 2.dp)
}
