/*
 * Draws the full-screen offline page: a wifi-off icon drawn on a canvas, a title, and three flat
 * buttons for retry, network settings and dismiss. NoInternetConnectionScreen takes every size
 * from one television check and also passes that check to each button as its enabled flag.
 * WifiOffIcon draws its waves through the drawWifiArc extension. Back presses and the DISMISS
 * button both call onDismiss.
 */
package app.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.isTelevision

/**
 * This dark palette is shared by the screen and its buttons. The focused colour is the only visual
 * sign of focus, because the buttons pass a null click indication.
 */
val NoInternetBackground = Color(0xFF0B0B0B)
val NoInternetButton = Color(0xFF1C1C1C)
val NoInternetButtonFocused = Color(0xFF3A3A3A)
val NoInternetContent = Color(0xFFE8E8E8)

@Composable
fun WifiOffIcon(modifier: Modifier, tint: Color) {
    Canvas(modifier = modifier) {
        // Every measure scales from the smaller canvas side, so a non-square modifier keeps the
        // icon round. At 56dp the stroke is 3.36dp.
        val strokeWidth = size.minDimension * 0.06f
        val center = Offset(size.width / 2f, size.height / 2f)
        val stroke = Stroke(width = strokeWidth, cap = StrokeCap.Round)
        // Three waves share one centre, drawn outer to inner at 46%, 32% and 18% of the smaller
        // side.
        drawWifiArc(tint, center.x, center.y, stroke, 0.46f)
        drawWifiArc(tint, center.x, center.y, stroke, 0.32f)
        drawWifiArc(tint, center.x, center.y, stroke, 0.18f)
        // The dot sits 10% of the smaller side below the centre, with a radius of 0.8 stroke
        // widths, under waves that open upward.
        drawCircle(color = tint, radius = strokeWidth * 0.8f, center = Offset(center.x, center.y + size.minDimension * 0.10f))
        val diagonal = size.minDimension * 0.42f
        // The slash runs from top-left to bottom-right across a square 0.42 sides wide around the
        // centre, so it is about 0.59 sides long.
        drawLine(color = tint, start = Offset(center.x - diagonal / 2f, center.y - diagonal / 2f), end = Offset(center.x + diagonal / 2f, center.y + diagonal / 2f), strokeWidth = strokeWidth, cap = StrokeCap.Round)
    }
}

@Composable
fun NoInternetActionButton(
    label: String,
    enabled: Boolean,
    fontSize: Dp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    initialFocus: Boolean = false,
) {
    // The remembered source is shared by clickable and the focus collector, so focused follows
    // real focus events and picks the background.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // The fontSize parameter sets the box height; the screen passes its buttonHeight here.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(fontSize)
            .background(if (focused) NoInternetButtonFocused else NoInternetButton, RoundedCornerShape(4))
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // initialFocus decides between spinner and label, while enabled only picks sizes. True
        // gives a 14dp spinner or 11sp text, and false gives 18dp or 13sp.
        if (initialFocus) {
            // Spinner replaces the label while the action is in progress.
            CircularProgressIndicator(
                modifier = Modifier.size(if (enabled) 14.dp else 18.dp),
                color = NoInternetContent,
                strokeWidth = 2.dp,
            )
        } else {
            // With maxLines = 1, a long label such as OPEN NETWORK SETTINGS stays on one line
            // inside the fixed-height box.
            Text(
                text = label,
                color = NoInternetContent,
                maxLines = 1,
                style = MaterialTheme.typography.labelMedium.copy(
                    fontSize = if (enabled) 11.sp else 13.sp,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.4.sp,
                ),
            )
        }
    }
}

@Composable
fun NoInternetConnectionScreen(
    show: Boolean,
    onRetry: () -> Unit,
    onOpenNetworkSettings: () -> Unit,
    onDismiss: () -> Unit,
) {
    val context = LocalContext.current
    // isTelevision runs again only when the context changes. Its result then drives every size
    // below and each button's enabled flag.
    val tv = remember(context) { isTelevision(context) }
    val focusRequester = remember { FocusRequester() }
    val root = LocalView.current
    // Keyed on root, this asks the hosting Android view for focus once per view instance.
    LaunchedEffect(root) { root.requestFocus() }
    // Television sizes are smaller throughout: a 220dp column and a 36dp icon, against 280dp and
    // 56dp otherwise.
    val contentSize = if (tv) 220.dp else 280.dp
    val fontSize = if (tv) 36.dp else 56.dp
    val titleFontSize = if (tv) 14.sp else 18.sp
    val buttonHeight = if (tv) 32.dp else 44.dp
    val bodySize = if (tv) 12.dp else 18.dp
    val buttonSpacing = if (tv) 8.dp else 10.dp
    // While this screen is composed, Back does the same as the DISMISS button.
    BackHandler(onBack = onDismiss)
    // This runs again each time show changes. Only a false value moves focus, and it goes to the
    // TRY AGAIN button, the one holding focusRequester.
    LaunchedEffect(show) {
        if (!show) focusRequester.requestFocus()
    }

    Box(
        modifier = Modifier.fillMaxSize().background(NoInternetBackground),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.width(contentSize),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            WifiOffIcon(modifier = Modifier.size(fontSize), tint = Color(0xFFD0D0D0))
            Spacer(modifier = Modifier.height(bodySize))
            Text(
                text = "Can't connect right now",
                color = Color.White,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleMedium.copy(fontSize = titleFontSize, fontWeight = FontWeight.Medium),
            )
            Spacer(modifier = Modifier.height(if (tv) 16.dp else 22.dp))
            // Only this button gets initialFocus = show, so while show is true it draws a spinner
            // in place of TRY AGAIN.
            NoInternetActionButton(label = "TRY AGAIN", enabled = tv, fontSize = buttonHeight, onClick = onRetry, modifier = Modifier.focusRequester(focusRequester), initialFocus = show)
            Spacer(modifier = Modifier.height(buttonSpacing))
            NoInternetActionButton(label = "OPEN NETWORK SETTINGS", enabled = tv, fontSize = buttonHeight, onClick = onOpenNetworkSettings)
            Spacer(modifier = Modifier.height(buttonSpacing))
            NoInternetActionButton(label = "DISMISS", enabled = tv, fontSize = buttonHeight, onClick = onDismiss)
        }
    }
}

// Draws one wifi wave: an arc centred on (centerX, centerY) whose radius is a fraction of the smaller canvas side.
fun DrawScope.drawWifiArc(color: Color, centerX: Float, centerY: Float, style: DrawStyle, radiusFraction: Float) {
    // For example, fraction 0.46 on a 56dp canvas gives radius 25.76 and a 51.52 square box.
    // Angles run clockwise from 3 o'clock, so 215 to 325 degrees is a cap over the centre,
    // symmetric about 270.
    val radius = size.minDimension * radiusFraction
    val diameter = radius * 2f
    drawArc(
        color = color,
        startAngle = 215f,
        sweepAngle = 110f,
        useCenter = false,
        topLeft = Offset(centerX - radius, centerY - radius),
        size = Size(diameter, diameter),
        style = style,
    )
}
