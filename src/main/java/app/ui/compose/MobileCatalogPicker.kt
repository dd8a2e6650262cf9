package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.ContinueWatchingRow
import app.home.HomeListsLoader
import app.home.HomeRow

/**
 * The phone home's "Categories" sheet: the catalogs of the home configs (the kids ones for a kids
 * profile), without the continue watching row, which is no catalog. Tapping one passes its route
 * id to onPick; tapping outside the list calls onDismiss. The list is loaded when the sheet opens;
 * until then, or when it cannot be read, the sheet says so.
 */
@Composable
fun MobileCatalogPicker(isKids: Boolean, onDismiss: () -> Unit, onPick: (String) -> Unit) {
    var catalogs by remember { mutableStateOf<List<HomeRow>?>(null) }
    var failed by remember { mutableStateOf(false) }
    LaunchedEffect(isKids) {
        runCatching { HomeListsLoader.load() }
            .onSuccess { loaded ->
                catalogs = (if (isKids) loaded.kidsMain else loaded.main)
                    .filter { it.isVisible && it !is ContinueWatchingRow }
            }
            .onFailure { failed = true }
    }
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.6f))
            .clickable { onDismiss() },
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .padding(24.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF1C1C1F))
                // Taps on the sheet itself stay in it and do not reach the dismissing scrim.
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {}
                .padding(vertical = 12.dp)
        ) {
            Text(
                "Categories",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp),
            )
            val list = catalogs
            when {
                list == null && failed -> PickerNote("Categories could not be loaded.")
                list == null -> PickerNote("Loading\u2026")
                list.isEmpty() -> PickerNote("No categories.")
                else -> LazyColumn {
                    items(list, key = { it.routeId() }) { row ->
                        Text(
                            row.title,
                            color = Color.White,
                            fontSize = 15.sp,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onPick(row.routeId()) }
                                .padding(horizontal = 20.dp, vertical = 12.dp),
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun PickerNote(text: String) {
    Text(
        text,
        color = Color.White.copy(alpha = 0.6f),
        fontSize = 14.sp,
        modifier = Modifier.padding(horizontal = 20.dp, vertical = 12.dp),
    )
}

