package app.json

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.autoplay.GenericPickerOption

/*
 * The option picker dialog and its menu rows (R8 had inlined them into ComposeJsonHelpers; their
 * original home is GenericOptionPickerDialog.kt). The focus wiring (initial focus, D-pad traps) and
 * the row click come from R8 lambda classes whose bodies are not in the tree (app.autoplay.G_2,
 * E_2, F_2, K.a0_2); they are rebuilt here from how the dialog uses them.
 */

// ColorDefaults' primary text colour (0xF2FFFFFF, white at 95%).
private val textPrimary = Color(0xF2FFFFFF)

/** The app's "check" icon (512-unit viewport), the same drawing as b_2.I(). */
private val checkIcon: ImageVector by lazy {
    ImageVector.Builder("check", 24.dp, 24.dp, 512.0f, 512.0f).apply {
        addPath(
            PathBuilder().apply {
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
            }.nodes,
            fill = SolidColor(Color.Black),
        )
    }.build()
}

/**
 * One row of a picker menu: label, optional subtitle, and a check mark when selected (else the
 * trailing content). Focus shows as a light highlight.
 */
@Composable
fun PickerMenuButton(
    label: String,
    subtitle: String?,
    selected: Boolean = false,
    trailing: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // The interaction source is remembered once so focus state survives recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    Box(
        modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(if (focused) textPrimary.copy(alpha = 0.16f) else Color.Transparent, RectangleShape)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(10.dp, 10.dp)
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1.0f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    label, color = textPrimary, maxLines = 1, overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.labelMedium,
                )
                if (subtitle != null && !subtitle.isBlank()) {
                    Text(
                        subtitle, color = Color.White.copy(alpha = 0.6f), maxLines = 1, overflow = TextOverflow.Ellipsis,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            if (selected) {
                Icon(checkIcon, "Selected", Modifier.size(12.dp), tint = textPrimary)
            } else if (trailing != null) {
                trailing()
            }
        }
    }
}

/**
 * Full-screen option picker: a dimmed scrim with a centred panel holding the title, a Back row
 * and one row per option (the selected one checked). Picking an option hands its value to
 * [onSelect]; Back calls [onDismiss]. Focus starts on the selected option and stays inside the
 * panel.
 */
@Composable
fun GenericOptionPickerDialog(
    title: String,
    options: List<GenericPickerOption>,
    selectedValue: String,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier,
) {
    val backFocusRequester = remember { FocusRequester() }
    // The requester list is rebuilt only when the option count changes.
    val optionFocusRequesters = remember(options.size) { List(options.size) { FocusRequester() } }
    // Focus goes to the selected option, else the first option, else Back, whenever the
    // selection or the options change.
    LaunchedEffect(selectedValue, options) {
        val selectedIndex = options.indexOfFirst { it.value.equals(selectedValue, ignoreCase = true) }
        val target = optionFocusRequesters.getOrNull(if (selectedIndex >= 0) selectedIndex else 0) ?: backFocusRequester
        SyncUtils2.pollUntilReady(target, 48L)
    }
    Box(
        modifier.then(Modifier.fillMaxSize()).background(Color.Black.copy(alpha = 0.6f), RectangleShape),
        contentAlignment = Alignment.TopStart,
    ) {
        Column(
            Modifier
                .align(Alignment.Center)
                .fillMaxWidth(0.62f)
                .fillMaxHeight(0.8f)
                .background(Color(0xFF121111), RectangleShape)
                .padding(12.dp, 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(title, color = textPrimary, style = MaterialTheme.typography.titleSmall)
            Column(
                Modifier.weight(1.0f, true).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                PickerMenuButton(
                    "Back", "Close picker", false, Icons.AutoMirrored.Filled.ArrowBack.let { icon ->
                        @Composable { Icon(icon, null, tint = textPrimary) }
                    }, onDismiss,
                    Modifier.focusRequester(backFocusRequester).focusProperties {
                        // Focus cannot leave the panel upwards; down goes to the first option.
                        up = FocusRequester.Cancel
                        optionFocusRequesters.firstOrNull()?.let { down = it }
                    },
                )
                options.forEachIndexed { index, option ->
                    val isSelected = option.value.equals(selectedValue, ignoreCase = true)
                    PickerMenuButton(
                        option.title, option.subtitle ?: "", isSelected, null, { onSelect(option.value) },
                        Modifier.focusRequester(optionFocusRequesters[index]).focusProperties {
                            // The first option leads up to Back and the last one keeps focus.
                            up = if (index == 0) backFocusRequester else optionFocusRequesters[index - 1]
                            down = if (index == options.lastIndex) FocusRequester.Cancel else optionFocusRequesters[index + 1]
                        },
                    )
                }
            }
        }
    }
}
