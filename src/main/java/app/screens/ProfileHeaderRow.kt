/*
 * Composes a profile header inside a FlowRow. An outer row node holds an optional avatar and a
 * column with the profile name and a "Profile" caption, followed by a Change Profile button. The
 * row is spaced 14 dp apart and vertically centered. The column is capped at spacing dp wide. Each
 * node follows the same order: start a reusable node, create it when inserting or reuse it
 * otherwise, then apply its setters. The two endNode calls must mirror the two starts exactly.
 */
package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposablesKt_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Updater_2
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Avatar, profile name and caption row, followed by the Change Profile button.
 */
class ProfileHeaderRow(
    val onClick: () -> Unit,
    val focusTarget: FocusRequester,
    val imageUrl: String?,
    val spacing: Float,
    val profileName: String
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as FlowRowScope
        val composer = p2 as Composer
        val flags = (p3 as Number).toInt()
        // With the low bit clear, bit 16 set and a composer that may skip, the previous output is
        // kept and nothing below runs.
        if ((flags and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(656423099, flags, -1, "com.ralvonia.tv.screens.ProProfileChangeRow.<anonymous>.<anonymous>.<anonymous> (SettingsSections.kt:443)")
            }
            val rowMeasurePolicy = B.O0_2.a(Arrangement.spacedBy(14.dp), Alignment.CenterVertically, composer, 54)
            val rowKeyHash = composer.compositeKeyHashCode.hashCode()
            val composition = composer.currentCompositionLocalMap
            val composedModifier = i0.a_2.c(composer, Modifier)
            val constructorFn = I0.g_2.b
            // A missing applier is reported before any node is started.
            if (composer.applier == null) {
                ComposablesKt_2.invalidApplier()
            }
            composer.startReusableNode()
            // New nodes are created only while inserting; on recomposition the node already in the
            // slot table is reused.
            if (composer.inserting) {
                composer.createNode(constructorFn)
            } else {
                composer.useNode()
            }
            // The five setters that follow write the measure policy, the local map, the key hash
            // and the composed modifier into the node. They run on creation and reuse alike.
            val ctorComposer = Updater_2.constructor_impl(composer)
            Updater_2.set_impl_2(ctorComposer, rowMeasurePolicy, I0.g_2.f)
            Updater_2.set_impl_2(ctorComposer, composition, I0.g_2.e)
            Updater_2.init_impl_2(ctorComposer, rowKeyHash, I0.g_2.g)
            Updater_2.reconcile_impl(ctorComposer, I0.g_2.h)
            Updater_2.set_impl_2(ctorComposer, composedModifier, I0.g_2.d)

            val currentImageUrl = imageUrl
            // The replace group keeps the slot layout stable whether or not the avatar is present.
            composer.startReplaceGroup(-597718059)
            // Without an image URL no avatar is drawn and the name column comes first in the row.
            if (currentImageUrl != null) {
                // ProfileAvatarImage with an 8 corner and its default size preset.
                (@Composable {
                    ProfileAvatarImage(
                        currentImageUrl,
                        Modifier.size(48.dp).background(Color(0xFF2C2C2E), RectangleShape),
                        "Current profile image",
                        8.dp,
                    )
                } as (Composer, Int) -> Unit)(composer, 0)
            }
            composer.endReplaceGroup()
            // The column grows with its text up to spacing dp wide.
            val headerModifier = Modifier.widthIn(max = spacing.dp)
            val columnMeasurePolicy = B.D_2.a(Arrangement.Top, Alignment.Start, composer, 0)
            val columnKeyHash = composer.compositeKeyHashCode.hashCode()
            val headerComposition = composer.currentCompositionLocalMap
            val headerModifierComposed = i0.a_2.c(composer, headerModifier)
            if (composer.applier == null) {
                ComposablesKt_2.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                // Uses the same constructorFn as the outer row.
                composer.createNode(constructorFn)
            } else {
                composer.useNode()
            }
            val headerComposer = Updater_2.constructor_impl(composer)
            Updater_2.set_impl_2(headerComposer, columnMeasurePolicy, I0.g_2.f)
            Updater_2.set_impl_2(headerComposer, headerComposition, I0.g_2.e)
            Updater_2.init_impl_2(headerComposer, columnKeyHash, I0.g_2.g)
            Updater_2.reconcile_impl(headerComposer, I0.g_2.h)
            Updater_2.set_impl_2(headerComposer, headerModifierComposed, I0.g_2.d)
            if (isTraceInProgress()) {
                traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)")
            }
            // The typography is read from the composition and used for the name line.
            val typography = composer.consume(a0.y2_2.a) as Typography
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            // The name uses the titleMedium style in Medium weight, drawn in white.
            val nameStyle = typography.titleMedium.copy(fontWeight = FontWeight.Medium)
            a0.k2_2.d(profileName, null, Color.White.value.toLong(), 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, nameStyle, composer, 384, 24960, 110586)
            if (isTraceInProgress()) {
                traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)")
            }
            // Read again for the caption, which uses bodySmall in grey.
            val captionTypography = composer.consume(a0.y2_2.a) as Typography
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            a0.k2_2.d("Profile", null, Color(0xFF8E8E93).value.toLong(), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, captionTypography.bodySmall, composer, 390, 0, 131066)
            // The first endNode closes the column and the second closes the row.
            composer.endNode()
            // The button is composed after the row closes, so it sits beside the row in the
            // FlowRow and not inside it.
            composer.endNode()
            (@Composable { ChangeProfileButton(onClick, focusTarget) } as (Composer, Int) -> Unit)(composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
        return Unit
    }
}
