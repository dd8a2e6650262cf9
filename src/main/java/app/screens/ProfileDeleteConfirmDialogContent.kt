package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposablesKt_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater_2
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The body of ProfileDeleteConfirmDialog (the ProfileDeleteConfirmDialog kind of the R8 group
 * views/AccountFieldContinuation): the card with "Delete Profile", the question and the Cancel and
 * Delete buttons.
 */
class ProfileDeleteConfirmDialogContent(
    @JvmField val profileName: String,
    @JvmField val focusHandle: FocusRequester,
    @JvmField val onDelete: () -> Unit,
    @JvmField val onCancel: () -> Unit,
) : (Any?, Any?) -> Any? {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = (changedArg as Number).toInt()
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-1960419623, changed, -1,
                        "com.ralvonia.tv.screens.ProfileDeleteConfirmDialog.<anonymous> (Screens.kt:1738)")
            }
            // The card is capped at 440 wide with no minimum beyond zero.
            val limited = Modifier.widthIn(max = 440.dp)
            val corner = 18f
            val card = limited.clip(RoundedCornerShape(corner.dp)).background(Color(4279374873L), RectangleShape)
            val light = Color.White
            // The border uses the same 18 corner as the clip, so its outline follows the
            // card edge. The 20 padding sits inside the border.
            val framed = card.border(1.dp, light.copy(alpha = 0.12f), RoundedCornerShape(corner.dp)).padding(20.dp)
            val boxPolicy = B.t_2.d(Alignment.TopStart, false)
            val keyHash = composer.compositeKeyHashCode.hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materializedBox = i0.a_2.c(composer, framed)
            val factory = I0.g_2.b
            if (composer.applier == null) {
                ComposablesKt_2.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val boxUpdater = Updater_2.constructor_impl(composer)
            val setMeasurePolicy = I0.g_2.f
            Updater_2.set_impl_2(boxUpdater, boxPolicy, setMeasurePolicy)
            val setLocalMap = I0.g_2.e
            Updater_2.set_impl_2(boxUpdater, localMap, setLocalMap)
            val setKeyHash = I0.g_2.g
            Updater_2.init_impl_2(boxUpdater, keyHash, setKeyHash)
            val reconcile = I0.g_2.h
            Updater_2.reconcile_impl(boxUpdater, reconcile)
            val setModifier = I0.g_2.d
            Updater_2.set_impl_2(boxUpdater, materializedBox, setModifier)
            // 14 between title, message and button row, with all three centred
            // horizontally.
            val columnPolicy = B.D_2.a(Arrangement.spacedBy(14.dp), Alignment.CenterHorizontally,
                    composer, 54)
            val columnKeyHash = composer.compositeKeyHashCode.hashCode()
            val columnLocalMap = composer.currentCompositionLocalMap
            val materializedColumn = i0.a_2.c(composer, Modifier)
            if (composer.applier == null) {
                ComposablesKt_2.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val columnUpdater = W3.a_2.h(composer, columnPolicy, setMeasurePolicy,
                    columnLocalMap, setLocalMap)
            p.a_2.p(columnKeyHash, columnUpdater, setKeyHash, columnUpdater, reconcile)
            Updater_2.set_impl_2(columnUpdater, materializedColumn, setModifier)
            if (isTraceInProgress()) {
                traceEventStart(-942794935, 0, -1,
                        "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)")
            }
            val typeScaleLocal = a0.y2_2.a
            val titleScale = composer.consume(typeScaleLocal)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            a0.k2_2.d("Delete Profile", null, light.value.toLong(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    titleScale.titleLarge, composer, 390, 0, 131066)
            val message = "Are you sure you want to delete \"" + profileName + "\"? This can't be undone."
            val messageColor = Color(4290362048L).value.toLong()
            if (isTraceInProgress()) {
                traceEventStart(-942794935, 0, -1,
                        "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)")
            }
            val messageScale = composer.consume(typeScaleLocal)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            val captionStyle = messageScale.bodySmall
            a0.k2_2.d(message, null, messageColor, 0L, null, null, 0L, TextAlign.Center, 0L, 0, false, 0,
                    0, null, captionStyle, composer, 384, 0, 130042)
            val rowPolicy = B.O0_2.a(Arrangement.spacedBy(12.dp), Alignment.Top, composer, 6)
            val rowKeyHash = composer.compositeKeyHashCode.hashCode()
            val rowLocalMap = composer.currentCompositionLocalMap
            val materializedRow = i0.a_2.c(composer, Modifier)
            if (composer.applier == null) {
                ComposablesKt_2.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            val rowUpdater = W3.a_2.i(composer, rowPolicy, setMeasurePolicy, rowLocalMap, setLocalMap)
            p.a_2.p(rowKeyHash, rowUpdater, setKeyHash, rowUpdater, reconcile)
            Updater_2.set_impl_2(rowUpdater, materializedRow, setModifier)
            // The focus handle is attached to Cancel, so focus requested
            // through it lands on Cancel rather than Delete.
            val cancelModifier = Modifier.focusRequester(focusHandle)
            (@Composable { ProfileDialogButton("Cancel", true, onCancel, modifier = cancelModifier) } as (Composer, Int) -> Unit)(composer, 0)
            val deleteColor = Color(4294929259L)
            // Delete alone gets a color of its own and no focus modifier.
            (@Composable { ProfileDialogButton("Delete", true, onDelete, deleteColor) } as (Composer, Int) -> Unit)(composer, 0)
            // These three ends close the button row, the column and the framed box,
            // innermost first.
            composer.endNode()
            composer.endNode()
            composer.endNode()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
        return Unit
    }
}
