/*
 * Renders one of seven small Compose UI pieces from a single object, picking the piece by the
 * integer kind and casting the captured owner to the type that piece needs. The when branches are
 * not in numeric order. The else branch handles kind 6 and any other value not matched above.
 */
package app.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.autoplay.SubtitleLanguageOption
import app.json.ComposeJsonHelpers
import app.screens.AwaitingAuthorization
import app.screens.CloudProvider
import app.screens.VideoDetailsContent
import app.tmdb.TmdbCastMember

/// Consolidated Compose composable lambdas.
/// Each slot captures a value from its parent and implements a specific composable lambda.
/// The `kind` field distinguishes which parent/lambda this is.
internal class ComposableSlots(
    private val kind: Int,
    private val owner: Any,
) {
    /**
     * Called as slot() inside composition. Each branch casts owner with `as`, so pairing a kind
     * with an owner of another type throws ClassCastException while composing.
     */
    @Composable
    operator fun invoke() {
        when (kind) {
            // Region picker option label
            0 -> {
                val option = owner as SubtitleLanguageOption
                Text(text = option.label)
            }
            // Single-row top app bar actions row
            2 -> {
                val parent = owner as a0.j1_2
                Row(
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The row's RowScope is passed as the argument, so whatever the owner's f
                    // emits is laid out inside this end-aligned, vertically centred row.
                    parent.f(this)
                }
            }
            // Alert dialog container labelled with a localized pane title
            1 -> {
                // The string is resolved from a resource and used only as the accessibility pane
                // title. It is never drawn on screen.
                val message = ComposeJsonHelpers.getLocalizedString(R.string.error_generic)
                val parent = owner as AlertSlots
                // The caller's modifier is applied first, then the width bounds from a0.i_2, then
                // the pane-title semantics.
                val modifier = parent.modifier
                    .sizeIn(minWidth = a0.i_2.a, maxWidth = a0.i_2.b)
                    .then(Modifier.semantics { paneTitle = message })
                // propagateMinConstraints passes the Box's minimum constraints, including the
                // minimum width from sizeIn, down to the content. The content is therefore at
                // least that wide.
                Box(modifier = modifier, propagateMinConstraints = true) {
                    parent.content()
                }
            }
            // Two-row top app bar actions row
            3 -> {
                val parent = owner as a0.w2_2
                Row(
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Same layout as kind 2, but the owner's j receives the RowScope.
                    parent.j(this)
                }
            }
            // Snackbar message text
            4 -> {
                val data = owner as app.animation.L1_2
                Text(text = data.a.a)
            }
            // Trakt device code shown on a rounded dark panel
            6 -> {
                val state = owner as AwaitingAuthorization
                // The background comes after clip, so the colour follows the 8dp rounded corners.
                // Padding comes after background, so the dark panel also covers the padded area
                // around the code.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xFF2A2A2A))
                        .padding(horizontal = 12.dp, vertical = 10.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    val typography = MaterialTheme.typography
                    // Copying titleLarge keeps the theme's size and family and overrides only the
                    // weight and the letter spacing.
                    val style = typography.titleLarge.copy(
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 4.sp,
                    )
                    Text(text = state.userCode, color = Color(0xFFE57373), style = style)
                }
            }
            // Confirmation with provider label interpolation
            5 -> {
                val provider = owner as CloudProvider
                // The provider label is placed into the sentence. For example, a label of X gives
                // "Remove your X API key from your account? …".
                val message = "Remove your ${provider.label} API key from your account?" +
                    " You will need to add it again to use cloud files."
                val typography = MaterialTheme.typography
                Text(text = message, style = typography.bodyMedium)
            }
            // TMDB cast member name label
            else -> {
                // Any kind not matched above lands here, so an unexpected kind is treated as a
                // cast member and fails at this cast if the owner has another type.
                val member = owner as TmdbCastMember
                Text(
                    text = member.name,
                    modifier = Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                    style = VideoDetailsContent.StatusStyle,
                )
            }
        }
    }
}
