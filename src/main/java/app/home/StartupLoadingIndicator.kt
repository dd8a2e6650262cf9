package app.home

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.startup.StartupStage
import app.startup.StartupTracker

/**
 * Small spinner at the bottom of the nav host while startup is still launching or authenticating
 * (StartupTracker's stage); once a profile is being chosen or entered it shows nothing.
 */
@Composable
fun StartupLoadingIndicator() {
    val stage by StartupTracker.state.collectAsState()
    if (stage == StartupStage.Launching || stage == StartupStage.Authenticating) {
        CircularProgressIndicator(
            modifier = Modifier.padding(bottom = 48.dp).size(32.dp),
            color = Color.White,
            strokeWidth = 3.dp,
        )
    }
}
