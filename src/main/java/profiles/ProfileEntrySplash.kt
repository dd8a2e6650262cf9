/*
 * Draws a horizontally centered column of the animated splash logo, a small white spinner and,
 * when given, a dimmed status message, with 16 dp between items.
 */
package profiles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.screens.animatedSplashLogo

/** The cover shown while a profile is being entered: the logo, a spinner and an optional message. */
@Composable
fun ProfileEntrySplash(message: String?) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        animatedSplashLogo()
        CircularProgressIndicator(modifier = Modifier.size(28.dp), color = Color.White)
        // A null, empty or whitespace-only message draws no text, so the column then holds only
        // the logo and the spinner.
        if (!message.isNullOrBlank()) {
            Text(message, color = Color(0x99FFFFFF), fontSize = 15.sp)
        }
    }
}
