package android.support.v4.media.session

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * The watched badge of a card (b_2.i in b_2Copies.kt, which stays out with the library copies it
 * shares a class with): a 22dp light circle with a thin dark ring and a bold check mark.
 */
@Composable
fun TraktWatchedBadge(modifier: Modifier) {
    Box(
        modifier = modifier
            .size(22.dp)
            .clip(CircleShape)
            .background(Color(0xDDFFFFFF), RectangleShape)
            .border(1.dp, Color(0x22000000), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        Icon(checkBoldIcon, null, Modifier.size(11.dp), tint = Color(0x77000000))
    }
}

/** The "check-bold" vector (512 x 512 viewport), built once on first use. */
private val checkBoldIcon: ImageVector by lazy {
    ImageVector.Builder("check-bold", 24.dp, 24.dp, 512f, 512f).apply {
        path(fill = SolidColor(Color.Black)) {
            moveTo(173.898f, 439.404f)
            lineToRelative(-166.4f, -166.4f)
            curveToRelative(-9.997f, -9.997f, -9.997f, -26.206f, 0.0f, -36.204f)
            lineToRelative(36.203f, -36.204f)
            curveToRelative(9.997f, -9.998f, 26.207f, -9.998f, 36.204f, 0.0f)
            lineTo(192.0f, 312.69f)
            lineTo(432.095f, 72.596f)
            curveToRelative(9.997f, -9.997f, 26.207f, -9.997f, 36.204f, 0.0f)
            lineToRelative(36.203f, 36.204f)
            curveToRelative(9.997f, 9.997f, 9.997f, 26.206f, 0.0f, 36.204f)
            lineToRelative(-294.4f, 294.401f)
            curveToRelative(-9.998f, 9.997f, -26.207f, 9.997f, -36.204f, -0.001f)
            close()
        }
    }.build()
}
