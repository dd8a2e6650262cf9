/*
 * Picks one of two composable bodies by caseIndex, and each body reads its inputs from the three
 * untyped captures instead of from parameters. Case 0 draws a full-screen dark overlay with a
 * "Cast" title, a round close button and a lazy list whose content builder is remembered across
 * recompositions. Case 1 lays out dropdown items in a padded, scrollable column as wide as its
 * widest child. Both bodies take the Composer and a changed-bit mask, skip when those bits allow
 * it, and wrap the UI they emit in a paired trace start and end.
 */
package app.ui.compose

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuVerticalPadding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.AppFontFamily
import kotlinx.coroutines.CoroutineScope

/**
 * The captures are typed only where they are used. Case 0 needs a List, a one-argument function
 * and a no-argument function. Case 1 needs a Modifier, a ScrollState and a ColumnScope content
 * lambda. Any other mix fails with a ClassCastException at the casts.
 */
@Suppress("UNCHECKED_CAST")
class ComposableContent(
    val firstCapture: Any?,
    val secondCapture: Any?,
    val thirdCapture: Any?,
    val caseIndex: Int,
) : (Any?, Any?) -> Any {
    // caseIndex selects which captured composable body runs
    override operator fun invoke(p1: Any?, p2: Any?): Any {
        // Case 2 (ProFeatureRequiredCard's body) and the rest (ThirdPartyAddonSettingsSection's
        // install button) are in app/screens/SettingsSections.kt.
        when (caseIndex) {
            // p1 must be the Composer and p2 the changed mask. An index other than 0 or 1 matches
            // no branch and returns Unit without emitting anything.
            0 -> castListModal(p1 as Composer, p2 as Int)
            1 -> dropdownContent(p1 as Composer, p2 as Int)
        }
        return Unit
    }

    @Composable
    private fun castListModal(composer: Composer, changed: Int) {
        // Because the infix and binds tighter than ==, this tests (changed and 3) == 2. For
        // example, changed = 6 gives 2, so the body is skipped if the composer is skipping, while
        // changed = 1 gives 1 and the body runs.
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The start event is emitted only while a trace is recording, and the end event below
        // checks the same flag, so the two stay paired.
        if (isTraceInProgress()) {
            traceEventStart(
                -1393007815,
                changed,
                -1,
                "example.app.mobile.MobileCastListModal.<anonymous> (MobileDetailsScreen.kt:1421)",
            )
        }
        val persons = firstCapture as List<Any?>
        val onPersonClick = secondCapture as (Any?) -> Unit
        val onClose = thirdCapture as () -> Unit
        // A mostly opaque black layer covers the whole screen. The inner column starts below the
        // status bar insets and uses the shared horizontal padding.
        Box(modifier = Modifier.fillMaxSize().background(Color(0xE6000000), RectangleShape)) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.statusBars)
                    .padding(horizontal = ScreenHorizontalPadding),
            ) {
                // Title row with the close button
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "Cast",
                        color = Color.White,
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold,
                        fontFamily = AppFontFamily,
                    )
                    // clip comes before background, so the white fill is cut to a 40dp circle.
                    // Taps go through clickableAction to onClose.
                    Box(
                        modifier = Modifier
                            .size(40.dp)
                            .clip(CircleShape)
                            .background(Color.White, RectangleShape)
                            .clickableAction(onClose),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = Color.Black,
                        )
                    }
                }
                Spacer(modifier = Modifier.height(20.dp))
                composer.startReplaceGroup(-93749815)
                // Using or instead of || makes both changed checks run every time. Each check
                // compares its argument with the one the composer stored and records it, so
                // short-circuiting would leave the stored onPersonClick stale whenever persons
                // changed.
                val shouldReset = composer.changedInstance(persons) or
                    composer.changed(onPersonClick)
                var cacheState =
                    composer.rememberedValue()
                // A new ActionHandler is built only when persons is a different instance,
                // onPersonClick changed, or nothing is remembered yet. Otherwise the same object
                // is reused, so LazyColumn keeps a stable content lambda.
                if (shouldReset || cacheState == Composer.Companion.Empty) {
                    cacheState = ActionHandler(17, persons, onPersonClick)
                    composer.updateRememberedValue(cacheState)
                }
                composer.endReplaceGroup()
                // The remembered object is itself the LazyListScope builder. The list fills the
                // height left below the title row and the 20dp spacer.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    content = cacheState as LazyListScope.() -> Unit,
                )
            }
        }
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }

    @Composable
    private fun dropdownContent(composer: Composer, changed: Int) {
        // The body runs when the low two bits of changed are not 2, or when the composer requires
        // it given bit 0. Otherwise the else branch skips the whole group.
        if (composer.shouldExecute(changed and 3 != 2, changed and 1)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1463404422,
                    changed,
                    -1,
                    "androidx.compose.material3.DropdownMenuContent.<anonymous> (Menu.kt:406)",
                )
            }
            // The caller's modifier comes first in the chain, so its own settings apply outside
            // the padding, width and scroll added here.
            val modifier = firstCapture as Modifier
            val scrollState = secondCapture as ScrollState
            val content = thirdCapture as @Composable ColumnScope.() -> Unit
            // The vertical padding is applied outside verticalScroll, so it stays in place while
            // the items scroll. IntrinsicSize.Max makes the column as wide as its widest child's
            // maximum intrinsic width.
            Column(
                modifier = modifier
                    .padding(vertical = DropdownMenuVerticalPadding)
                    .width(IntrinsicSize.Max)
                    .verticalScroll(scrollState, true),
                content = content,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping must still move the composer past this group so later groups match their
            // slots.
            composer.skipToGroupEnd()
        }
    }
}
