package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.tmdb.TmdbCastMember

/**
 * The TV details page's styles and cast card that its first-commit bodies read (the meta row's chips,
 * the overview, the cast details overlay).
 */
object VideoDetailsContent {
    /** The overview's text. */
    @JvmField val TitleStyle = TextStyle(color = Color.White.copy(alpha = 0.9f), fontSize = 15.sp, lineHeight = 22.sp)
    /** A meta chip's text. */
    @JvmField val ChipStyle = TextStyle(color = Color.White.copy(alpha = 0.85f), fontSize = 13.sp)
    /** Space above the overview. */
    @JvmField val DetailsPadding: Modifier = Modifier.padding(top = 2.dp)
    /** The cast overlay's box and backdrop. */
    @JvmField val FillModifier: Modifier = Modifier.fillMaxSize()
    /** Space around the cast overlay's overview. */
    @JvmField val HairlinePadding: Modifier = Modifier.padding(vertical = 1.dp)
    /** The cast overlay's overview. */
    @JvmField val HeadingStyle = TextStyle(color = Color.White, fontSize = 18.sp, lineHeight = 26.sp)
    /** The cast overlay's "Cast:" and "Director:" labels. */
    @JvmField val ButtonStyle = TextStyle(color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
    /** The cast overlay's genre line. */
    @JvmField val StatusStyle = TextStyle(color = Color.White.copy(alpha = 0.75f), fontSize = 15.sp)
    /** Space between the lines of the cast overlay's card rows. */
    @JvmField val ColumnSpacing: Arrangement.Vertical = Arrangement.spacedBy(10.dp)

    /** One person of the cast overlay; the card flagged [takesFocus] holds the overlay's focus entry. */
    @Composable
    fun CastMemberCard(member: TmdbCastMember, takesFocus: Boolean, focusEntry: FocusRequester, onClick: () -> Unit) {
        OutlinedButton(onClick = onClick, modifier = if (takesFocus) Modifier.focusRequester(focusEntry) else Modifier) {
            Text(member.name, color = Color.White, fontSize = 13.sp, maxLines = 1)
        }
    }
}
