/*
 * Holds up to four captured values and an integer kind, and works as a three-argument composable
 * body whose behaviour depends on kind: a grid entry card, a season picker overlay, an animated
 * fading and scaling container, a row of six numbered player chips, or a cast member card. Each
 * call gets an optional scope or content argument, the current Composer and an Int of changed
 * flags. It first checks whether the group can be skipped, and otherwise emits its content. Click
 * and key handlers are created once and kept through rememberedValue and updateRememberedValue,
 * and are rebuilt only when the values they capture compare as changed. The slot table is
 * positional, so the order of remember calls, replace groups and node start and end calls inside
 * each branch must stay the same from one composition to the next.
 */
@file:Suppress("UNCHECKED_CAST")

package app.ui.compose

import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Updater_2
import androidx.compose.runtime.internal.ComposableLambdaKt
import app.details.CastMember
import app.home.VideoPlayerSettings
import app.ui.compose.ComposableSlots
import app.player.ClampedIndexAction
import app.player.FocusOrRequestLambda
import app.player.PlayerChips
import app.screens.CastClickAction
import app.screens.HomeSectionHandler
import app.screens.VideoDetailsContent
import com.ralvonia.tv.HomeSection
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Shared composable lambda body; [kind] selects which of the merged lambdas runs.
 */
class ComposeLambda(
    @JvmField val arg0: Any?,
    @JvmField val arg1: Any?,
    @JvmField val arg2: Any?,
    @JvmField val arg3: Any?,
    @JvmField val kind: Int,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Runs the branch picked by kind, with p2 as the Composer and p3 as the changed-flags Int; any
     * kind other than 0 to 3 falls through to the cast card branch. Each branch casts arg0 to arg3
     * to its own types, so a mismatched kind and args throws ClassCastException.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // The captured fields are read into locals, and each branch then casts only the ones it
        // uses.
        val unit = Unit
        val kindArg2 = arg2
        val kindArg0 = arg0
        val kindArg3 = arg3
        val kindArg1 = arg1
        // Kind 0 is the grid card, 1 the season picker, 2 the animated container and 3 the chip
        // row; every other value, including negatives, lands in the cast card branch.
        when (kind) {
            0 -> {
                val composerB9 = p2 as Composer
                val intValueB4 = (p3 as Number).toInt()
                // The group is skipped only when bit 4 of the flags is set, bit 0 is clear and the
                // composer allows skipping. For example, 16 and 0x11 gives 16, so the card may be
                // skipped, while 17 gives 17 and the body always runs.
                if ((intValueB4 and 0x11) == 16 && composerB9.skipping) {
                    composerB9.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1529242734, intValueB4, -1,
                            "com.ralvonia.mobile.MobileGrid.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileGrid.kt:1212)")
                    }
                    // The replace group wraps the remembered click handler so its slot keeps a
                    // fixed position; startReplaceGroup and endReplaceGroup must stay paired or
                    // later slots fall out of step.
                    composerB9.startReplaceGroup(-1476525521)
                    val state = kindArg1 as State<*>
                    val changedB10 = composerB9.changed(state)
                    val handler = kindArg2 as HomeSectionHandler
                    val changedInstance = changedB10 or composerB9.changed(handler)
                    val section = kindArg3 as HomeSection
                    // A fresh HomeSectionClickAction is built if the state or handler compares
                    // changed or the section is a different instance; any one of the three being
                    // true is enough.
                    val changedB11 = changedInstance or composerB9.changedInstance(section)
                    var tmpRemembered = composerB9.rememberedValue()
                    // Composer.Empty marks a slot that has never been written, so the action is
                    // created on first composition even when no key changed.
                    if (changedB11 || tmpRemembered === Composer.Empty) {
                        tmpRemembered = HomeSectionClickAction(handler, section, state)
                        composerB9.updateRememberedValue(tmpRemembered)
                    }
                    val onClick = tmpRemembered as () -> Unit
                    composerB9.endReplaceGroup()
                    // The captured arg0 must be a GridEntry, and the trailing 0 passes no
                    // changed-flag information to the card.
                    HomeScreensKt.GridEntryCard(kindArg0 as GridEntry, onClick, composerB9, 0)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
                // Every branch returns Unit, so the Any? result of invoke is always Unit.
                return unit
            }
            1 -> {
                // Kinds 1 and 2 are the only branches that read p1; here it must be the scope
                // object whose a() result sizes the card below.
                val columnScopeO = p1 as B.B_2
                val composerF = p2 as Composer
                var changedF = (p3 as Number).toInt()
                // When bits 1 and 2 are both clear, the scope's state is unknown and is compared
                // now: 4 marks it changed and 2 marks it unchanged.
                if ((changedF and 6) == 0) {
                    changedF = changedF or if (composerF.changed(columnScopeO)) 4 else 2
                }
                // With mask 0x13, skipping needs bits 1 and 4 set and bit 0 clear. A p3 of 16 with
                // an unchanged scope becomes 18, and 18 and 0x13 is 18, so it can skip. A changed
                // scope gives 20, and 20 and 0x13 is 16, so the overlay recomposes.
                if ((changedF and 0x13) == 18 && composerF.skipping) {
                    composerF.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(200256930, changedF, -1,
                            "com.ralvonia.mobile.MobileSeasonPickerOverlay.<anonymous> (MobileSeasonPickerOverlay.kt:51)")
                    }
                    // Eight tenths of the scope's a() result goes into the modifier chain of the
                    // centred card further down.
                    val maxHBox = (columnScopeO as B.C_2).a() * 0.8f
                    val m = Modifier.fillMaxSize()
                    val contentAlignmentD = B.t_2.d(Alignment.TopStart, false)
                    val bLong = ComposablesKt.getCurrentCompositeKeyHashCode(composerF, 0).hashCode()
                    val currentCompositionLocalMapF = composerF.currentCompositionLocalMap
                    val materializedQ = i0.a_2.c(composerF, m)
                    val constructor = I0.g_2.b
                    // Emitting a node needs an applier, so invalidApplier is called before the
                    // node starts when none is present.
                    if (composerF.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    // On first insertion a new node is built with the constructor, and on
                    // recomposition the existing one is reused; this startReusableNode is closed
                    // by the endNode after the children.
                    composerF.startReusableNode()
                    if (composerF.inserting) {
                        composerF.createNode(constructor)
                    } else {
                        composerF.useNode()
                    }
                    // The updater writes alignment, composition locals, the composite key hash and
                    // the modifier into the node. The hash goes through init_impl_2, while the
                    // other values go through set_impl_2.
                    val constructorDq_2 = Updater_2.constructor_impl(composerF)
                    Updater_2.set_impl_2(constructorDq_2, contentAlignmentD, I0.g_2.f)
                    Updater_2.set_impl_2(constructorDq_2, currentCompositionLocalMapF, I0.g_2.e)
                    Updater_2.init_impl_2(constructorDq_2, bLong, I0.g_2.g)
                    Updater_2.reconcile_impl(constructorDq_2, I0.g_2.h)
                    Updater_2.set_impl_2(constructorDq_2, materializedQ, I0.g_2.d)
                    val boxScope = B.y_2.a
                    // Dimmed backdrop that dismisses the picker when clicked
                    val m1q_2 = v.z_2.h(m, Color.Black.copy(alpha = 0.6f), RectangleShape)
                    composerF.startReplaceGroup(744865003)
                    val rememberedValueF = composerF.rememberedValue()
                    // A slot value other than Composer.Empty is reused as the interaction source;
                    // otherwise a new one is created from the composer and handed to the backdrop
                    // modifier.
                    val interactionSource =
                        (if (rememberedValueF === Composer.Empty) p.a_2.n(composerF) else rememberedValueF) as z.n_2
                    composerF.endReplaceGroup()
                    // arg0 must be a no-argument callback; it is the click action given to the
                    // backdrop's clickable modifier.
                    B.t_2.a(v.z_2.m(m1q_2, interactionSource, null, false, null, kindArg0 as () -> Unit, 28), composerF, 0)
                    val dp = RoundedCornerShape(4.dp)
                    // The card is centred in the box and takes 62 percent of the available width,
                    // for example 620 px of a 1000 px wide box.
                    val m1q_22 = (boxScope.align(Modifier, Alignment.Center)).fillMaxWidth(0.62f)
                    val maxHBox0 = B.V0_2.j(m1q_22, 0f, maxHBox, 1)
                    val shapeVd2 = m0.i_2.c(maxHBox0, dp)
                    val m3 = v.z_2.h(shapeVd2, Color(4279308561L), dp)
                    val padding = 12f
                    // Twelve dp of padding on every side sits inside the rounded, coloured card,
                    // so children start 12 dp from its edges.
                    val m4 = m3.padding(horizontal = padding.dp, vertical = padding.dp)
                    val mainAxisSpacing = B.l.h(2f)
                    composerF.startReplaceGroup(744885062)
                    val seasons = kindArg1 as List<*>
                    // The season list is compared by instance, the selected label by equality and
                    // the callback with changed. A new list object rebuilds the content lambda
                    // even when its elements are equal.
                    val changedB = composerF.changedInstance(seasons)
                    val selected = kindArg2 as String
                    val changedB6 = changedB or composerF.changed(selected)
                    val onSelect = kindArg3 as (Any?) -> Any?
                    val changedB7 = changedB6 or composerF.changed(onSelect)
                    var tmpRemembered6 = composerF.rememberedValue()
                    if (changedB7 || tmpRemembered6 === Composer.Empty) {
                        tmpRemembered6 = ComposableSlots(seasons, selected, onSelect, 6)
                        composerF.updateRememberedValue(tmpRemembered6)
                    }
                    val content = tmpRemembered6 as (Any?) -> Any?
                    composerF.endReplaceGroup()
                    // The content lambda remembered just above becomes this call's child content,
                    // laid out with the spacing built from 2f.
                    android.support.v4.media.session.b_2.d(m4, null, null, mainAxisSpacing, null, null, false, null,
                        content, composerF, 24576, 494)
                    // Closes the box node; anything emitted after this attaches to the parent
                    // rather than the box.
                    composerF.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
                return unit
            }
            2 -> {
                // For kind 2, p1 is the content lambda placed inside the animated box, and it is
                // invoked near the end of this branch.
                val lambdaArg = p1 as (Composer, Int) -> Unit
                val composerNodeQ = p2 as Composer
                var changedB12 = (p3 as Number).toInt()
                // This is the same unknown-state check as in kind 1, but it compares the content
                // lambda by instance.
                if ((changedB12 and 6) == 0) {
                    changedB12 = changedB12 or if (composerNodeQ.changedInstance(lambdaArg)) 4 else 2
                }
                // shouldExecute combines the not-skippable test with bit 0 as a force flag; when
                // it returns false the whole group is skipped in the else branch.
                if (composerNodeQ.shouldExecute((changedB12 and 0x13) != 18, changedB12 and 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1952400805, changedB12, -1,
                            "androidx.compose.material3.FadeInFadeOutWithScale.<anonymous>.<anonymous> (SnackbarHost.kt:338)")
                    }
                    val current = kindArg1 as app.animation.G1_2
                    val item = kindArg0 as app.animation.G1_2
                    // The item counts as visible only when it equals the current entry from arg1,
                    // and both effects below are keyed on this Boolean.
                    val isVisibleMM = item == current
                    val colorSchemeQ0 = app.animation.W0_2.q(d0.t_2.FastEffects, composerNodeQ)
                    val changedB28 = composerNodeQ.changed(item)
                    val host = kindArg2 as a0.h0
                    // The finish callback is rebuilt when the item compares changed or the host is
                    // a different instance.
                    val changed32 = changedB28 or composerNodeQ.changedInstance(host)
                    var tmpRemembered32 = composerNodeQ.rememberedValue()
                    if (changed32 || tmpRemembered32 === Composer.Empty) {
                        tmpRemembered32 = B2.j_2(23, item, host)
                        composerNodeQ.updateRememberedValue(tmpRemembered32)
                    }
                    val onAnimationFinish = tmpRemembered32 as () -> Unit
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1431889134, 0, -1,
                            "androidx.compose.material3.animatedOpacity (SnackbarHost.kt:405)")
                    }
                    // This holder is created once per slot and never rebuilt, so its starting
                    // value is fixed at first composition: 1.0 when the item is not current, 0.0
                    // when it is. Later visibility changes reach it only through the effect.
                    var tmpRemembered39 = composerNodeQ.rememberedValue()
                    if (tmpRemembered39 === Composer.Empty) {
                        tmpRemembered39 = q.e_2.a(if (!isVisibleMM) 1.0f else 0.0f)
                        composerNodeQ.updateRememberedValue(tmpRemembered39)
                    }
                    val animationSpecKt0 = tmpRemembered39 as q.d_2
                    // The opacity effect block is rebuilt when the holder, the visibility flag,
                    // the FastEffects value or the finish callback changes.
                    val changed37 = composerNodeQ.changedInstance(animationSpecKt0) or
                        composerNodeQ.changed(isVisibleMM) or
                        composerNodeQ.changedInstance(colorSchemeQ0) or
                        composerNodeQ.changed(onAnimationFinish)
                    var tmpRemembered37 = composerNodeQ.rememberedValue()
                    if (changed37 || tmpRemembered37 === Composer.Empty) {
                        tmpRemembered37 = app.animation.J1_2(animationSpecKt0, isVisibleMM, colorSchemeQ0, onAnimationFinish, null)
                        composerNodeQ.updateRememberedValue(tmpRemembered37)
                    }
                    // The effect is keyed on isVisibleMM alone, so its coroutine is cancelled and
                    // restarted each time visibility flips. A block rebuilt under the same key
                    // does not restart it.
                    EffectsKt.LaunchedEffect(isVisibleMM, tmpRemembered37 as suspend CoroutineScope.() -> Unit, composerNodeQ, 0)
                    val colorSchemeOpacity = animationSpecKt0.c
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                    val colorSchemeQ35 = app.animation.W0_2.q(d0.t_2.FastSpatial, composerNodeQ)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1966809761, 0, -1,
                            "androidx.compose.material3.animatedScale (SnackbarHost.kt:415)")
                    }
                    var tmpRemembered43 = composerNodeQ.rememberedValue()
                    if (tmpRemembered43 === Composer.Empty) {
                        // Scale starts at 1.0 for a non-current item and 0.8 for the current one,
                        // again fixed at first composition.
                        tmpRemembered43 = q.e_2.a(if (!isVisibleMM) 1.0f else 0.8f)
                        composerNodeQ.updateRememberedValue(tmpRemembered43)
                    }
                    val animationSpecKtFq_2 = tmpRemembered43 as q.d_2
                    val changedB29MM = composerNodeQ.changedInstance(animationSpecKtFq_2) or
                        composerNodeQ.changed(isVisibleMM) or
                        composerNodeQ.changedInstance(colorSchemeQ35)
                    var tmpRemembered26 = composerNodeQ.rememberedValue()
                    if (changedB29MM || tmpRemembered26 === Composer.Empty) {
                        tmpRemembered26 = app.animation.K1_2(animationSpecKtFq_2, isVisibleMM, colorSchemeQ35, null)
                        composerNodeQ.updateRememberedValue(tmpRemembered26)
                    }
                    // This uses the same keying as the opacity effect, so the scale coroutine
                    // restarts only when visibility changes.
                    EffectsKt.LaunchedEffect(isVisibleMM, tmpRemembered26 as suspend CoroutineScope.() -> Unit, composerNodeQ, 0)
                    val scaleState = animationSpecKtFq_2.c
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                    // The scale value fills both the first and the second arguments, and opacity
                    // the third. Reading these values during composition ties this branch to their
                    // updates.
                    val colorSchemeQ52 = p0.D_2.v((scaleState.b.value as Number).toFloat(),
                        (scaleState.b.value as Number).toFloat(), (colorSchemeOpacity.b.value as Number).toFloat(), 0f,
                        null, 131064)
                    // The lambda capturing the message, visibility and item is rebuilt if any of
                    // them changes; arg3 must be a String.
                    val changedB62 = composerNodeQ.changed(isVisibleMM) or composerNodeQ.changed(item)
                    val message = kindArg3 as String
                    val changedB64 = changedB62 or composerNodeQ.changed(message)
                    var tmpRemembered57 = composerNodeQ.rememberedValue()
                    if (changedB64 || tmpRemembered57 === Composer.Empty) {
                        tmpRemembered57 = G.q_2(1, message, isVisibleMM, item)
                        composerNodeQ.updateRememberedValue(tmpRemembered57)
                    }
                    val pop3DQ_2 = Q0.q_2.c(colorSchemeQ52, false, tmpRemembered57 as (Any?) -> Any?)
                    val contentAlignmentDJ_2 = B.t_2.d(Alignment.TopStart, false)
                    val bLongFastEffects = ComposablesKt.getCurrentCompositeKeyHash(composerNodeQ, 0)
                    val currentCompositionLocalMapLambdaArg = composerNodeQ.currentCompositionLocalMap
                    val materializedCompressFloat = i0.a_2.c(composerNodeQ, pop3DQ_2)
                    val constructor = I0.g_2.b
                    if (composerNodeQ.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composerNodeQ.startReusableNode()
                    if (composerNodeQ.inserting) {
                        composerNodeQ.createNode(constructor)
                    } else {
                        composerNodeQ.useNode()
                    }
                    val constructorCompose2 = Updater_2.constructor_impl(composerNodeQ)
                    Updater_2.set_impl_2(constructorCompose2, contentAlignmentDJ_2, I0.g_2.f)
                    Updater_2.set_impl_2(constructorCompose2, currentCompositionLocalMapLambdaArg, I0.g_2.e)
                    val functionSetter26 = I0.g_2.g
                    // Unlike kind 1, the key hash is compared inline: it is written only on
                    // insertion or when the stored value differs from the current hash.
                    if (constructorCompose2.inserting || constructorCompose2.rememberedValue() != bLongFastEffects) {
                        W3.a_2.v(bLongFastEffects, constructorCompose2, bLongFastEffects, functionSetter26)
                    }
                    Updater_2.set_impl_2(constructorCompose2, materializedCompressFloat, I0.g_2.d)
                    // Only bits 1 to 3 of the flags (mask 0xe) reach the content; for example, 22
                    // becomes 6, so the lambda's own state bits pass through while the force bit
                    // and higher bits are dropped.
                    lambdaArg(composerNodeQ, changedB12 and 0xe)
                    composerNodeQ.endNode()
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                } else {
                    // This is reached when shouldExecute returns false.
                    composerNodeQ.skipToGroupEnd()
                }
                return unit
            }
            3 -> {
                val composerPb7 = p2 as Composer
                val stringB65 = (p3 as Number).toInt()
                if ((stringB65 and 0x11) == 16 && composerPb7.skipping) {
                    composerPb7.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1801450431, stringB65, -1,
                            "com.ralvonia.tv.media3.VideoPlayerScreenBody.<anonymous>.VideoPlayerExoSession.VideoPlayerExoChromeUi.<anonymous>.<anonymous>.<anonymous>.<anonymous> (VideoPlayerUi.kt:6531)")
                    }
                    // A new list of 0 to 5 is built on each composition, so six chips are emitted
                    // and each chip's value equals its index.
                    val stringChipItemB72 = (0..5).toList()
                    stringChipItemB72.forEachIndexed { indexBB3, intValueBB3 ->
                        val stringB67 = intValueBB3.toString()
                        // A chip shows as selected when the settings' selectedLevel equals its
                        // value; arg0 must be VideoPlayerSettings.
                        val booleanBB3 = (kindArg0 as VideoPlayerSettings).selectedLevel == intValueBB3
                        val objectB23 = PlayerChips.chipShape
                        // The same group key opens once per loop pass; because the six passes
                        // always run in the same order, each remembered select action keeps its
                        // own slot.
                        composerPb7.startReplaceGroup(-1429573292)
                        val changed0MM = composerPb7.changed(intValueBB3)
                        var tmpRemembered = composerPb7.rememberedValue()
                        // The select action is keyed only on the chip value, so it survives
                        // recompositions in which only the settings change.
                        if (changed0MM || tmpRemembered === Composer.Empty) {
                            tmpRemembered = ClampedIndexAction(intValueBB3, 0)
                            composerPb7.updateRememberedValue(tmpRemembered)
                        }
                        val onSelect = tmpRemembered as () -> Unit
                        composerPb7.endReplaceGroup()
                        // arg1 must hold at least six focus requesters, because indexes 0 to 5
                        // pick each chip's own requester; a shorter list throws
                        // IndexOutOfBoundsException.
                        val focusRequesters = kindArg1 as List<FocusRequester>
                        val q_2Objectn2 = n0.d_2.k(Modifier, focusRequesters[indexBB3])
                        composerPb7.startReplaceGroup(-1429560083)
                        // The key handler is rebuilt when the index changes or either list is a
                        // different instance. The 0 to 5 list is created anew on each composition,
                        // so a new handler is stored on every pass.
                        val changedB5MM = composerPb7.changed(indexBB3) or
                            composerPb7.changedInstance(focusRequesters) or
                            composerPb7.changedInstance(stringChipItemB72)
                        var tmpRemembered4 = composerPb7.rememberedValue()
                        if (changedB5MM || tmpRemembered4 === Composer.Empty) {
                            // Besides the index and both lists, the handler receives the two
                            // FocusRequesters from arg2 and arg3.
                            tmpRemembered4 = FocusOrRequestLambda(indexBB3, focusRequesters, stringChipItemB72,
                                kindArg2 as FocusRequester, kindArg3 as FocusRequester)
                            composerPb7.updateRememberedValue(tmpRemembered4)
                        }
                        val onKey = tmpRemembered4 as (Any?) -> Any?
                        composerPb7.endReplaceGroup()
                        // The key handler is attached to the modifier that already carries this
                        // chip's focus requester, together with the chip shape and remembered
                        // select action.
                        PlayerChips.SelectableChip(stringB67, booleanBB3, objectB23, onSelect,
                            n0.d_2.i(q_2Objectn2, onKey), composerPb7, 384)
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
                return unit
            }
            else -> {
                // In the default branch p1 is ignored, and the same 0x11 skip test as kinds 0 and
                // 3 applies.
                val composerUFlow = p2 as Composer
                val intValueUFlowRO = (p3 as Number).toInt()
                if ((intValueUFlowRO and 0x11) == 16 && composerUFlow.skipping) {
                    composerUFlow.skipToGroupEnd()
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-815599250, intValueUFlowRO, -1,
                            "com.ralvonia.tv.screens.VideoDetailsCastDetailsOverlay.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TVDetailsScreen.kt:1467)")
                    }
                    // Only whether the arg1 list is empty reaches the card, as its second
                    // argument; the list's elements are not read here.
                    val isEmpty3 = (kindArg1 as List<*>).isEmpty()
                    composerUFlow.startReplaceGroup(363653099)
                    val onCastClick = kindArg3 as (Any?) -> Any?
                    val changedB116 = composerUFlow.changed(onCastClick)
                    val castMember = kindArg0 as CastMember
                    val changedB118 = changedB116 or composerUFlow.changed(castMember)
                    var tmpRemembered128 = composerUFlow.rememberedValue()
                    // The click action is rebuilt when the callback or the cast member compares
                    // changed, and on first composition.
                    if (changedB118 || tmpRemembered128 === Composer.Empty) {
                        tmpRemembered128 = CastClickAction(onCastClick, castMember, 1)
                        composerUFlow.updateRememberedValue(tmpRemembered128)
                    }
                    val onClick = tmpRemembered128 as () -> Unit
                    composerUFlow.endReplaceGroup()
                    // arg2 must be a FocusRequester and is handed to the card with the remembered
                    // click action; unlike the grid card, no changed flags are passed.
                    VideoDetailsContent.CastMemberCard(castMember, isEmpty3, kindArg2 as FocusRequester, onClick, composerUFlow)
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd()
                    }
                }
                return unit
            }
        }
    }
}
