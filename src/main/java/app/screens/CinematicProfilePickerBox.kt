/*
 * Lays out the profile picker's tiles inside a box whose maximum width sets every size. Tile
 * width, avatar size and a scroll end position are derived from that width and handed to a
 * remembered metrics effect that runs after each composition. They then size one layout node that
 * holds a row per profile, plus a new-profile tile while there are fewer than five profiles.
 * Per-profile edit and select callbacks are remembered, so unchanged profiles reuse the same
 * lambda instances.
 */
package app.screens

import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Updater_2
import app.home.Profile
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class CinematicProfilePickerBox(
    val context: Density,
    val animatedProgress: MutableFloatState,
    val selectedProfile: MutableState<Profile?>,
    val focusedProfile: MutableState<Profile?>,
    val profiles: List<Profile>,
    val isSelectionLocked: Boolean,
    val onAddClick: () -> Unit,
    val selectedId: String,
    val onProfileSelected: (Profile) -> Unit,
    val onProfileDelete: (Profile) -> Unit,
    val onProfileEdit: (Profile) -> Unit
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {
    override fun invoke(
        boxScope: BoxWithConstraintsScope,
        composer: Composer,
        changed: Int
    ) {
        var changedFlags = changed
        // The box scope is compared only when the caller left its bits unset: 4 marks it changed,
        // 2 unchanged.
        if ((changedFlags and 6) == 0) {
            changedFlags = changedFlags or if (composer.changed(boxScope)) 4 else 2
        }

        // The body is skipped only when the flags report the scope unchanged and the composer
        // allows skipping; skipToGroupEnd then keeps the previous output.
        if ((changedFlags and 19) != 18 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -110485912,
                    changedFlags,
                    -1,
                    "com.ralvonia.tv.screens.TvCinematicProfilePicker.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TvCinematicProfilePicker.kt:345)"
                )
            }
            // maxWidth.value is the width in dp, not pixels, and every size below stays in dp
            // until scrollEndPx.
            val widthPx = boxScope.maxWidth.value
            val gapWidth = TvCinematicProfilePickerKt.smallGap
            // Five tiles share the width minus four gaps, never narrower than 48dp
            val tileWCalc = maxOf(
                Dp((widthPx - 4 * gapWidth) / 5),
                Dp(48f)
            ).value
            // Dividing by 1.525 always shrinks a positive width, so tileWDp is always this scaled
            // value; with a 12dp gap, a 960dp box gives tileWCalc (960 - 48) / 5 = 182.4dp and
            // tileW about 119.6dp.
            val scaledTile = Dp(tileWCalc / 1.525f)
            val fullTile = Dp(tileWCalc)
            val tileWDp = if (scaledTile.compareTo(fullTile) > 0) fullTile else scaledTile

            // Avatars take 34% of the unscaled tile, clamped to 22 to 32dp; the 182.4dp example
            // gives 62dp, which is clamped to 32dp.
            val avatarSizeDp = Dp(0.34f * tileWCalc).coerceIn(Dp(22f), Dp(32f))
            val startPadding = TvCinematicProfilePickerKt.startPadding
            val avatarSize = avatarSizeDp.value
            val leadingWidth = startPadding + avatarSize + TvCinematicProfilePickerKt.tileGap
            val tileW = tileWDp.value
            // The end position adds 1.2625 tiles, the leading strip and 8dp, then converts to
            // pixels with the density, so it is the only value here in pixels.
            val scrollEndPx: Float = with(context) { Dp(1.2625f * tileW + leadingWidth + 8).toPx() }

            composer.startReplaceGroup(1162908940)
            // The effect is rebuilt when any of the three metrics changes; otherwise the
            // remembered instance is reused.
            val invalidMetrics = composer.changed(scrollEndPx) or composer.changed(avatarSize) or composer.changed(tileW)
            var metricsEffect: Any? = composer.rememberedValue()
            if (invalidMetrics || metricsEffect === Composer.Empty) {
                val effect = ProfilePickerMetricsEffect(
                    scrollEndPx,
                    avatarSize,
                    tileW,
                    animatedProgress,
                    selectedProfile,
                    focusedProfile
                )
                composer.updateRememberedValue(effect)
                metricsEffect = effect
            }
            val onMetricsChanged = metricsEffect as () -> Unit
            composer.endReplaceGroup()
            // SideEffect runs the callback after every successful composition, so the effect sees
            // the derived metrics only once this composition is applied.
            EffectsKt.SideEffect(onMetricsChanged, composer, 0)

            val arrangement = Arrangement.spacedBy(Dp(gapWidth))
            val modifier = Modifier
            val measurePolicy = B.D_2.a(arrangement, Alignment.Start, composer, 6)
            val compositeKeyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val localMap = composer.currentCompositionLocalMap
            val materializedModifier = composer.materializeModifier(modifier)
            val nodeFactory = ComposeUiNode.Constructor
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }

            // The node is created while inserting and reused otherwise; the updater then writes
            // the measure policy, composition locals, key hash and modifier, and endNode must
            // close it after all of its children.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }

            val updater = Updater_2.constructor_impl(composer)
            Updater_2.set_impl_2(updater, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater_2.set_impl_2(updater, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            Updater_2.init_impl_2(updater, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
            Updater_2.reconcile_impl(updater, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater_2.set_impl_2(updater, materializedModifier, ComposeUiNode.SetModifier)

            composer.startReplaceGroup(1838863058)
            // The lock flag is passed unchanged to each profile row and inverted for the
            // new-profile tile.
            val handleSelection = this.isSelectionLocked

            for (profile in this.profiles) {
                // Selection is by id match, so at most one row is selected when ids are unique.
                val isSelected = profile.id == this.selectedId

                composer.startReplaceGroup(1003526169)
                // Keying on the callback and the profile rebuilds the lambda only when either
                // differs from the last composition.
                val invalidEdit = composer.changed(onProfileEdit) or composer.changed(profile)
                var editCallback = composer.rememberedValue()
                if (invalidEdit || editCallback === Composer.Empty) {
                    editCallback = ItemCallbackLambda(onProfileEdit, profile, 2)
                    composer.updateRememberedValue(editCallback)
                }
                val onEditAction = editCallback as () -> Unit
                composer.endReplaceGroup()

                composer.startReplaceGroup(1003528942)
                val invalidSelect = composer.changed(onProfileSelected) or composer.changed(profile)
                var selectCallback = composer.rememberedValue()
                if (invalidSelect || selectCallback === Composer.Empty) {
                    selectCallback = ItemCallbackLambda(onProfileSelected, profile, 3)
                    composer.updateRememberedValue(selectCallback)
                }
                val onSelectAction = selectCallback as () -> Unit
                composer.endReplaceGroup()

                TvCinematicProfilePickerKt.tvProfilePickerRow(
                    profile,
                    handleSelection,
                    isSelected,
                    tileW,
                    tileWCalc,
                    avatarSize,
                    onEditAction,
                    onSelectAction,
                    this.onProfileDelete,
                    composer,
                    0
                )
            }
            composer.endReplaceGroup()

            composer.startReplaceGroup(1838887018)
            // With five or more profiles no add tile is emitted; below that it follows the profile
            // rows.
            if (profiles.size < 5) {
                TvCinematicProfilePickerKt.tvNewProfileRow(
                    !handleSelection,
                    tileW,
                    tileWCalc,
                    avatarSize,
                    onAddClick,
                    composer,
                    0
                )
            }
            composer.endReplaceGroup()
            composer.endNode()

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
