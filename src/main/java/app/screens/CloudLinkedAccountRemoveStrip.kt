/*
 * Draws the summary block for one user: the username on a single line, then a row with a Premium
 * or Free badge and, when an expiry date can be read, a countdown label. The caller supplies the
 * Column modifier and its horizontal alignment. isExpanded mirrors the layout to the end side,
 * right-aligning the name and moving the badge row to the end edge. Nothing is kept between
 * compositions; every value is worked out again from user on each call.
 */
package app.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.autoplay.ColorDefaults
import app.model.BellebexUserInfo
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlin.math.ceil

// The Premium badge takes the app's accent; the days-left label is a muted white.
private val PremiumBadgeColor = Color(ColorDefaults.primaryColor.toULong())
private val ExpiryLabelColor = Color.White.copy(alpha = 0.7f)

internal class CloudLinkedAccountRemoveStrip(
    private val user: BellebexUserInfo?,
    private val isExpanded: Boolean
) {
    @Composable
    operator fun invoke(colMod: Modifier, hAlign: Alignment.Horizontal) {
        Column(modifier = colMod, verticalArrangement = Arrangement.Top, horizontalAlignment = hAlign) {
            // A null user or null username shows the placeholder name "User".
            val name = user?.username ?: "User"
            Text(
                text = name,
                modifier = Modifier.fillMaxWidth(),
                color = Color.White,
                textAlign = if (isExpanded) TextAlign.End else TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium.copy(fontSize = 16.sp, fontWeight = FontWeight.Medium)
            )
            Spacer(Modifier.height(4.dp))
            Row(
                modifier = if (isExpanded) Modifier.align(Alignment.End) else Modifier,
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A missing premium value counts as 0, so a null user gets the grey Free badge,
                // and any positive value gets Premium.
                val premium = (user?.premium ?: 0) > 0
                Surface(
                    shape = RoundedCornerShape(6.dp),
                    color = if (premium) PremiumBadgeColor else Color(0xFF616161)
                ) {
                    Text(text = if (premium) "Premium" else "Free")
                }
                val expiry = user?.expiration
                var remainingLabel: String? = null
                // A null expiry, or "infinity" in any letter case, leaves the label null, so only
                // the badge is shown.
                if (expiry != null && !expiry.equals("infinity", ignoreCase = true)) {
                    // The expiry is first read as an ISO instant and turned into a date in the
                    // device's time zone. If that fails, it is read as a plain ISO date. If both
                    // fail, no label is produced.
                    val instant = runCatching { Instant.parse(expiry) }.getOrNull()
                    val expiryDate: LocalDate? = if (instant != null) {
                        instant.atZone(ZoneId.systemDefault()).toLocalDate()
                    } else {
                        runCatching { LocalDate.parse(expiry) }.getOrNull()
                    }
                    if (expiryDate != null) {
                        // Days left is the gap between whole epoch days. For example, an expiry on
                        // day 19000 with today on day 18997 gives 3, shown as "3 days". An expiry
                        // on day 18996 gives -1, shown as "expired".
                        val daysLeft = ceil((expiryDate.toEpochDay() - LocalDate.now().toEpochDay()).toDouble()).toInt()
                        remainingLabel = when {
                            daysLeft < 0 -> "expired"
                            daysLeft == 0 -> "today"
                            daysLeft == 1 -> "1 day"
                            else -> "$daysLeft days"
                        }
                    }
                }
                // The label is null only when no date could be read or the expiry is infinite; in
                // that case the row holds the badge alone.
                if (!remainingLabel.isNullOrBlank()) {
                    Text(
                        text = remainingLabel,
                        color = ExpiryLabelColor,
                        style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp)
                    )
                }
            }
        }
    }
}
