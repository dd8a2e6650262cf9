/*
 * Builds a grid cell showing a profile option's title in uppercase as a bold, widely spaced label.
 * The label is white when its id equals the selected value and grey otherwise. The first position
 * gets 6 dp of top padding instead of 22 dp, so the first label sits higher.
 */
package app.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale

/**
 * Locale.ROOT keeps uppercasing independent of the device locale's casing rules.
 */
fun ProfileIconItem(profileOption: TvAvatarLane, position: Int, selectedValue: State<String?>): @Composable LazyGridItemScope.() -> Unit = {
	val isActive = selectedValue.value == profileOption.id
	val label = profileOption.title.uppercase(Locale.ROOT)
	val color = if (isActive) Color.White else Color(0xFF7A7A7A)
	val cinematicStyle = MaterialTheme.typography.labelLarge.copy(
		fontSize = 12.sp,
		fontWeight = FontWeight.Bold,
		letterSpacing = 1.6.sp,
	)
	val avatarModifier = Modifier.padding(start = ProfileEditHorizontalPadding, top = if (position == 0) 6.dp else 22.dp, end = ProfileEditHorizontalPadding, bottom = 8.dp)
	Text(label, avatarModifier, color, style = cinematicStyle)
}
