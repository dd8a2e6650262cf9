package app.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** Small spinner the nav host shows at the bottom while the startup check has not failed. */
@Composable
fun StartupLoadingIndicator() {
    CircularProgressIndicator(
        modifier = Modifier.padding(bottom = 48.dp).size(32.dp),
        color = Color.White,
        strokeWidth = 3.dp,
    )
}
