/*
 * Holds an assortment of Compose UI code, numeric and text utilities, serialization lookups,
 * autofill and translation bridges, and a base decoder, all in one abstract class whose companion
 * exposes static entry points. The three composables (the update-check row, the option picker
 * dialog and its row button) share one pattern. Each opens a restart group, derives per-parameter
 * dirty bits and skips when nothing changed. Otherwise it emits layout nodes through an updater
 * and registers a scope that calls itself again with the same arguments. The dialog calls
 * PickerMenuButton once for Back and once per option, sharing a remembered list of focus
 * requesters. On the instance side, every typed decode call is routed to retrieveValue, which
 * throws.
 */
package app.json

import B.O0_2
import B.V0_2
import B.l
import B.t_2
import B.x0_2
import B.y_2
import C0.M_2
import I0.i0_2
import I4.B_2
import J.g_2
import J0.N_2
import T0.O_2
import X0.I_2
import X2.C_2
import X2.F0_2
import app.animation.k0_2
import app.animation.k2_2
import app.animation.n0_2
import app.animation.x2_2
import app.animation.y2_2
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.util.LongSparseArray
import android.util.Property
import android.view.View
import android.view.ViewStructure
import android.view.autofill.AutofillId
import android.view.autofill.AutofillValue
import android.view.translation.ViewTranslationResponse
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.SnapshotStateKt
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.Updater_2
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.k_2
import app.autoplay.ColorDefaults
import app.autoplay.GenericPickerOption
import app.screens.BackgroundThemes
import app.ixrivo.IxrivoRecRef
import app.update.UpdateUiState
import com.ralvonia.tv.updater.UpdateViewModel
import com.google.android.gms.tasks.Task
import app.autoplay.F_2
import app.autoplay.G_2
import e.m_2
import e5.q_2
import i0.p_2
import i0.s_2
import java.util.concurrent.CancellationException
import app.cache.Z_2
import m0.i_2
import n.J_2
import n0.x_2
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import p0.u_2
import v.z_2
import w5.P_2
import w5.U_2
import z.h_2
import z.n_2

/**
 * Implements three interfaces at once. The overrides at the bottom supply decoder-style readers
 * that delegate to one another, while G and t expose View.TRANSLATION_X and a view's current
 * translationX.
 */
abstract class ComposeJsonHelpers : androidx.leanback.transition.e_2, v5.c_2, v5.a_2 {

    companion object {
        /**
         * Stays null until starIcon first runs. After that it holds the built vector, which is
         * returned on every later call.
         */
        @JvmField
        var starIconCache: v0.f_2? = null

        /**
         * Stays null until visibilityOffIcon first runs. After that it holds the built vector,
         * which is returned on every later call.
         */
        @JvmField
        var visibilityOffIconCache: v0.f_2? = null

        @JvmField
        var extraIconCache: v0.f_2? = null

        @JvmField
        var spareIconCache: v0.f_2? = null

        // Built from com/ralvonia/tv/updater/AboutUpdateActions.kt (this is R8's inlined copy).
        @JvmStatic
        fun AboutUpdateCheckRow(composer: Composer, changed: Int) {
            // The constant is this composable's group key. The endRestartGroup call at the bottom
            // must pair with this start on every path, skipped or not.
            val rowComposer = composer.startRestartGroup(1317634573)
            // A changed value of zero while the composer is skipping means the caller supplied
            // nothing new, so the whole row, including its node, is left as previously emitted.
            if (changed == 0 && rowComposer.skipping) {
                rowComposer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        1317634573, changed, -1,
                        "com.ralvonia.tv.updater.AboutUpdateCheckRow (AboutUpdateActions.kt:33)"
                    )
                }
                // Throws when the composition provides no ViewModelStoreOwner. Otherwise the owner
                // is handed to the lookup below, which yields the UpdateViewModel for this row.
                val storeOwner = e2.a_2.a(rowComposer, 6)
                    ?: throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
                // An owner of type k_2 supplies its own default creation extras. Any other owner
                // falls back to d2.a_2.b.
                val creationExtras = if (storeOwner is k_2) storeOwner.defaultViewModelCreationExtras else d2.a_2.b
                val model = X.b_2.x0(
                    UpdateViewModel::class, storeOwner, null, null, creationExtras,
                    rowComposer, 0
                ) as UpdateViewModel
                // Exposes the view model's uiState flow as Compose state, so each new emission
                // recomposes this row and re-derives the status text.
                val uiState = SnapshotStateKt.collectAsState(model.uiState, null, rowComposer, 0, 1)
                rowComposer.startReplaceGroup(248840243)
                // The interaction source is created once and then kept in the slot table. Focus
                // tracking and the click modifier both need this same instance across
                // recompositions.
                val rememberedSource = rowComposer.rememberedValue()
                val interactionSource =
                    (if (rememberedSource === Composer.Empty) p.a_2.n(rowComposer) else rememberedSource) as n_2
                rowComposer.endReplaceGroup()
                // Gives a state that becomes true while the interaction source reports focus. That
                // state drives the background colour below.
                val focused = h_2.a(interactionSource, rowComposer, 6)
                val modifierCompanion = p_2.a
                val spacing = 12f
                B.f_2.g(V0_2.h(modifierCompanion, spacing), rowComposer, 6)
                // The shape clip comes before the fill, so the background follows the 8-unit
                // rounded corners. The colour is ColorDefaults.accent while focused and the fixed
                // packed colour otherwise.
                val background = z_2.h(
                    i_2.c(V0_2.f(modifierCompanion, 1.0f), g_2.b(8f)),
                    if (focused.value as Boolean) ColorDefaults.accent else p0.D_2.e(4280163870L),
                    p0.D_2.b
                )
                rowComposer.startReplaceGroup(248853629)
                // The focus callback M_2 is rebuilt only when the view model instance changes, so
                // ordinary recompositions reuse the remembered lambda.
                val focusModelChanged = rowComposer.changedInstance(model)
                var rememberedFocusCallback = rowComposer.rememberedValue()
                if (focusModelChanged || rememberedFocusCallback === Composer.Empty) {
                    rememberedFocusCallback = M_2(model, 5)
                    rowComposer.updateRememberedValue(rememberedFocusCallback)
                }
                val onFocusChanged = rememberedFocusCallback as V4.c_2<*, *>
                rowComposer.endReplaceGroup()
                val focusModifier = A0.d_2.d(background, onFocusChanged)
                rowComposer.startReplaceGroup(248885177)
                // The click callback is remembered the same way: it is rebuilt only when the model
                // instance changes, and otherwise the stored p3.b_2 is reused.
                val clickModelChanged = rowComposer.changedInstance(model)
                var rememberedClick = rowComposer.rememberedValue()
                if (clickModelChanged || rememberedClick === Composer.Empty) {
                    rememberedClick = p3.b_2(model, 0)
                    rowComposer.updateRememberedValue(rememberedClick)
                }
                val onClick = rememberedClick as V4.a_2<*>
                rowComposer.endReplaceGroup()
                // Clickable wiring on the shared interaction source is applied to the focus-aware
                // background first. Padding of 14 and 12 is then added on the outside of it.
                val rowModifier = B.f_2.C(
                    z_2.m(focusModifier, interactionSource, null, false, null, onClick, 28),
                    14f, spacing
                )
                // Column measure policy built from the l.c arrangement and start alignment
                // i0.c_2.p. Together with the locals, key hash and modifier it is pushed into the
                // node below.
                val columnPolicy = B.D_2.a(l.c, i0.c_2.p, rowComposer, 0)
                val keyHash = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(rowComposer, 0))
                val localMap = rowComposer.currentCompositionLocalMap
                val materializedModifier = i0.a_2.c(rowComposer, rowModifier)
                val nodeFactory = I0.g_2.b
                // A null applier means the composer has no node tree to write into. invalidApplier
                // is reached before any node is started.
                if (rowComposer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                // A node is created only while inserting and is reused otherwise. The updater then
                // sets the policy, locals and modifier, and sets the key hash only on first
                // creation through init.
                rowComposer.startReusableNode()
                if (rowComposer.inserting) {
                    rowComposer.createNode(nodeFactory)
                } else {
                    rowComposer.useNode()
                }
                val updater = Updater_2.constructor_impl(rowComposer)
                Updater_2.set_impl_2(updater, columnPolicy, I0.g_2.f)
                Updater_2.set_impl_2(updater, localMap, I0.g_2.e)
                Updater_2.init_impl_2(updater, keyHash, I0.g_2.g)
                Updater_2.reconcile_impl(updater, I0.g_2.h)
                Updater_2.set_impl_2(updater, materializedModifier, I0.g_2.d)
                if (isTraceInProgress()) {
                    traceEventStart(
                        -942794935, 0, -1,
                        "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)"
                    )
                }
                // Typography comes from a composition local. The title style copies its k entry
                // with a font size of 15 and weight I_2.m, leaving the other fields at their
                // defaults.
                val typographyLocal = y2_2.a
                val typography = rowComposer.consume(typographyLocal) as x2_2
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                val titleStyle = O_2.a(
                    typography.k, 0L, X.c_2.M(15), I_2.m, null, null, 0L, null, null, 0L, null, null,
                    16777209
                )
                k2_2.d(
                    "Check for updates", null, u_2.f, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    titleStyle, rowComposer, 390, 0, 131066
                )
                // The first true flag wins, in this order: checking, the no-update hint, update
                // available, then the default line. For example, with isChecking and
                // isUpdateAvailable both true, the checking message is still shown.
                val statusText = if ((uiState.value as UpdateUiState).isChecking) "Checking GitHub releases\u2026"
                else if ((uiState.value as UpdateUiState).showNoUpdateToastHint) "You're on the latest version."
                else if ((uiState.value as UpdateUiState).isUpdateAvailable) "Update available \u2014 see prompt."
                else "Downloads updates from GitHub Releases."
                B.f_2.g(V0_2.h(modifierCompanion, 4f), rowComposer, 6)
                if (isTraceInProgress()) {
                    traceEventStart(
                        -942794935, 0, -1,
                        "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)"
                    )
                }
                val statusTypography = rowComposer.consume(typographyLocal) as x2_2
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                k2_2.d(
                    statusText, null, p0.D_2.e(4289769648L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    statusTypography.l, rowComposer, 384, 0, 131066
                )
                // Closes the column node opened by startReusableNode above. Each start needs its
                // matching end before the restart group ends.
                rowComposer.endNode()
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            // When the group can be recomposed on its own, the registered lambda calls this row
            // again with the original changed value.
            rowComposer.endRestartGroup()?.updateScope(app.player.V0_2(changed, 5))
        }

        @JvmStatic
        fun GenericOptionPickerDialog(
            title: String,
            options: List<GenericPickerOption>,
            selectedValue: String,
            onSelect: V4.c_2<*, *>,
            onDismiss: V4.a_2<*>,
            modifier: s_2,
            composer: Composer,
            changed: Int,
        ) {
            // Each parameter owns a three-bit slot in changed: title in 0x6, options in 0x30,
            // selectedValue in 0x180, onSelect in 0xc00, onDismiss in 0x6000 and modifier in
            // 0x30000. A slot the caller left at zero is filled here with 4 when the composer sees
            // a difference and 2 when it does not.
            val dialogComposer = composer.startRestartGroup(-1163040368)
            var dirty = if ((changed and 6) == 0) {
                (if (dialogComposer.changed(title)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (dialogComposer.changedInstance(options)) 32 else 16
            }
            if ((changed and 0x180) == 0) {
                dirty = dirty or if (dialogComposer.changed(selectedValue)) 256 else 128
            }
            if ((changed and 0xc00) == 0) {
                dirty = dirty or if (dialogComposer.changedInstance(onSelect)) 2048 else 1024
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or if (dialogComposer.changedInstance(onDismiss)) 16384 else 8192
            }
            val dirtyFlags = if ((0x30000 and changed) == 0) {
                dirty or if (dialogComposer.changed(modifier)) 131072 else 65536
            } else {
                dirty
            }
            // 0x12493 keeps the force bit and the middle bit of every slot, and 74898 has exactly
            // the six middle bits set. Skipping is therefore possible only when all six parameters
            // read unchanged. For example, a changed selectedValue puts 256 in its slot, clears
            // bit 7, fails the test, and runs the body.
            if ((0x12493 and dirtyFlags) == 74898 && dialogComposer.skipping) {
                dialogComposer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1163040368, dirtyFlags, -1,
                        "com.ralvonia.tv.helpers.GenericOptionPickerDialog (GenericOptionPickerDialog.kt:50)"
                    )
                }
                // The Back button's focus requester is created once and reused. Both the focus
                // effect and the per-option focus properties refer to it.
                dialogComposer.startReplaceGroup(-743828673)
                val rememberedBack = dialogComposer.rememberedValue()
                val backFocusRequester =
                    (if (rememberedBack === Composer.Empty) A0.a_2.s(dialogComposer) else rememberedBack) as x_2
                dialogComposer.endReplaceGroup()
                val optionCount = options.size
                // The requester list is keyed on the option count. A fresh list with one requester
                // per option is built whenever the size changes, which keeps
                // optionFocusRequesters[index] in range in the loop below. A different list of the
                // same size reuses the old requesters.
                dialogComposer.startReplaceGroup(-743826652)
                val countChanged = dialogComposer.changed(optionCount)
                var rememberedRequesters = dialogComposer.rememberedValue()
                if (countChanged || rememberedRequesters === Composer.Empty) {
                    val requesterCount = options.size
                    val createdRequesters = ArrayList<x_2>(requesterCount)
                    rememberedRequesters = createdRequesters
                    for (requesterIndex in 0 until requesterCount) {
                        createdRequesters.add(x_2())
                    }
                    dialogComposer.updateRememberedValue(rememberedRequesters)
                }
                @Suppress("UNCHECKED_CAST")
                val optionFocusRequesters = rememberedRequesters as List<x_2>
                dialogComposer.endReplaceGroup()
                dialogComposer.startReplaceGroup(-743822838)
                // The focus effect block G_2 is rebuilt when the options instance changes, when
                // the requester list is replaced, or when selectedValue's slot equals 256, meaning
                // it changed.
                val effectKeysChanged = dialogComposer.changedInstance(options) or
                    ((dirtyFlags and 0x380) == 256) or
                    dialogComposer.changedInstance(optionFocusRequesters)
                var rememberedEffect = dialogComposer.rememberedValue()
                if (effectKeysChanged || rememberedEffect === Composer.Empty) {
                    val focusEffect = G_2(options, optionFocusRequesters, backFocusRequester, selectedValue, null)
                    dialogComposer.updateRememberedValue(focusEffect)
                    rememberedEffect = focusEffect
                }
                val focusBlock = rememberedEffect as V4.e_2<*, *, *>
                dialogComposer.endReplaceGroup()
                // The LaunchedEffect is keyed on selectedValue and options, so either change
                // cancels the running block and starts the remembered one again. The flag argument
                // moves selectedValue's slot down into the first position.
                EffectsKt.LaunchedEffect(
                    selectedValue, options, focusBlock, dialogComposer,
                    ((dirtyFlags shr 6) and 0xe) or (dirtyFlags and 0x70)
                )
                // The caller's modifier is extended and filled with the colour from u_2.c with 0.6
                // over a rectangle, forming the outer box. The box centres nothing itself; the
                // panel aligns within it.
                val screenModifier = modifier.then(V0_2.c)
                val scrimColor = u_2.c(0.6f, u_2.b)
                val rectangleShape = p0.D_2.b
                val scrimModifier = z_2.h(screenModifier, scrimColor, rectangleShape)
                val boxPolicy = t_2.d(i0.c_2.a, false)
                val boxKeyHash = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(dialogComposer, 0))
                val boxLocalMap = dialogComposer.currentCompositionLocalMap
                val boxModifier = i0.a_2.c(dialogComposer, scrimModifier)
                val nodeFactory = I0.g_2.b
                if (dialogComposer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                dialogComposer.startReusableNode()
                if (dialogComposer.inserting) {
                    dialogComposer.createNode(nodeFactory)
                } else {
                    dialogComposer.useNode()
                }
                val boxUpdater = Updater_2.constructor_impl(dialogComposer)
                val setMeasurePolicy = I0.g_2.f
                Updater_2.set_impl_2(boxUpdater, boxPolicy, setMeasurePolicy)
                val setLocalMap = I0.g_2.e
                Updater_2.set_impl_2(boxUpdater, boxLocalMap, setLocalMap)
                val setKeyHash = I0.g_2.g
                Updater_2.init_impl_2(boxUpdater, boxKeyHash, setKeyHash)
                val reconcile = I0.g_2.h
                Updater_2.reconcile_impl(boxUpdater, reconcile)
                val setModifier = I0.g_2.d
                Updater_2.set_impl_2(boxUpdater, boxModifier, setModifier)
                val modifierCompanion = p_2.a
                // The panel is aligned inside the box by i0.c_2.e and sized by the fractions 0.62
                // and 0.8 before its fill. Twelve units of padding and 8 units between children
                // follow.
                val panelModifier = z_2.h(
                    V0_2.c(V0_2.f(y_2.a.align(modifierCompanion, i0.c_2.e), 0.62f), 0.8f),
                    p0.D_2.e(4279308561L),
                    rectangleShape
                )
                val panelPadding = 12f
                val paddedPanel = B.f_2.C(panelModifier, panelPadding, panelPadding)
                val panelArrangement = l.h(8f)
                val startAlignment = i0.c_2.p
                val panelPolicy = B.D_2.a(panelArrangement, startAlignment, dialogComposer, 6)
                val panelKeyHash =
                    java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(dialogComposer, 0))
                val panelLocalMap = dialogComposer.currentCompositionLocalMap
                val panelMaterialized = i0.a_2.c(dialogComposer, paddedPanel)
                if (dialogComposer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                dialogComposer.startReusableNode()
                if (dialogComposer.inserting) {
                    dialogComposer.createNode(nodeFactory)
                } else {
                    dialogComposer.useNode()
                }
                // W3.a_2.h and p.a_2.p bundle the same policy, locals, key-hash and reconcile
                // steps that are spelled out for the box, this time for the panel column.
                val panelUpdater = W3.a_2.h(dialogComposer, panelPolicy, setMeasurePolicy, panelLocalMap, setLocalMap)
                p.a_2.p(panelKeyHash, panelUpdater, setKeyHash, panelUpdater, reconcile)
                Updater_2.set_impl_2(panelUpdater, panelMaterialized, setModifier)
                if (isTraceInProgress()) {
                    traceEventStart(
                        -942794935, 0, -1,
                        "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)"
                    )
                }
                val typography = dialogComposer.consume(y2_2.a) as x2_2
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                // Passing the title's slot bits (dirtyFlags and 0xe) lets the text call skip its
                // own work when the title string is unchanged.
                k2_2.d(
                    title, null, ColorDefaults.textPrimary, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    typography.i, dialogComposer, (dirtyFlags and 0xe) or 0x180, 0, 131066
                )
                // The checked weight is the literal 1, so this guard cannot trigger. The list
                // column built next takes the space left after the title and uses 2 units between
                // items.
                if (!(1.0f > 0.0)) {
                    C.a_2.a("invalid weight; must be greater than zero")
                }
                val listModifier = z_2.x(x0_2(1.0f, true), z_2.w(dialogComposer), true)
                val listPolicy = B.D_2.a(l.h(2f), startAlignment, dialogComposer, 6)
                val listKeyHash =
                    java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(dialogComposer, 0))
                val listLocalMap = dialogComposer.currentCompositionLocalMap
                val listMaterialized = i0.a_2.c(dialogComposer, listModifier)
                if (dialogComposer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                dialogComposer.startReusableNode()
                if (dialogComposer.inserting) {
                    dialogComposer.createNode(nodeFactory)
                } else {
                    dialogComposer.useNode()
                }
                val listUpdater = W3.a_2.h(dialogComposer, listPolicy, setMeasurePolicy, listLocalMap, setLocalMap)
                p.a_2.p(listKeyHash, listUpdater, setKeyHash, listUpdater, reconcile)
                Updater_2.set_impl_2(listUpdater, listMaterialized, setModifier)
                val backIcon = d3.t_2.a
                val backModifier = n0.d_2.k(modifierCompanion, backFocusRequester)
                // Back's focus properties depend on the option requesters, so they are rebuilt
                // whenever that list is replaced.
                dialogComposer.startReplaceGroup(209328304)
                val requestersChanged = dialogComposer.changedInstance(optionFocusRequesters)
                var rememberedBackProperties = dialogComposer.rememberedValue()
                if (requestersChanged || rememberedBackProperties === Composer.Empty) {
                    rememberedBackProperties = app.autoplay.E_2(backFocusRequester, optionFocusRequesters, 0)
                    dialogComposer.updateRememberedValue(rememberedBackProperties)
                }
                val backFocusProperties = rememberedBackProperties as V4.c_2<*, *>
                dialogComposer.endReplaceGroup()
                // The defaults mask 4 marks selected as omitted, so PickerMenuButton forces it to
                // false for Back. The flags forward onDismiss's slot (0xe000) so the button can
                // tell whether the dismiss lambda changed.
                PickerMenuButton(
                    "Back", "Close picker", false, backIcon, onDismiss,
                    n0.d_2.i(backModifier, backFocusProperties), dialogComposer, (0xe000 and dirtyFlags) or 0xc36, 4
                )
                dialogComposer.startReplaceGroup(209340642)
                // The index counts options in iteration order from zero. It selects both the
                // option's requester and the focus-property block, so it must stay aligned with
                // options.
                val iterator = options.iterator()
                var index = 0
                while (iterator.hasNext()) {
                    val option = iterator.next()
                    val nextIndex = index + 1
                    if (index < 0) {
                        J4.s_2.n0()
                    }
                    val label = option.label
                    val description = option.description ?: ""
                    val isSelected = e5.x_2.u0(option.value, selectedValue, true)
                    dialogComposer.startReplaceGroup(347845912)
                    // The select callback F_2 is rebuilt when onSelect's slot reads 2048, meaning
                    // it changed, or when this option differs from the one remembered in this
                    // group.
                    val selectChanged = ((dirtyFlags and 0x1c00) == 2048) or dialogComposer.changed(option)
                    var rememberedSelect = dialogComposer.rememberedValue()
                    if (selectChanged || rememberedSelect === Composer.Empty) {
                        rememberedSelect = F_2(0, onSelect, option)
                        dialogComposer.updateRememberedValue(rememberedSelect)
                    }
                    val onOptionClick = rememberedSelect as V4.a_2<*>
                    dialogComposer.endReplaceGroup()
                    // This lookup is in range because the requester list was rebuilt for the
                    // current options.size earlier in this call.
                    val optionModifier = n0.d_2.k(modifierCompanion, optionFocusRequesters[index])
                    dialogComposer.startReplaceGroup(347854019)
                    // Focus properties come from K.a0_2 with this index, the Back requester, the
                    // full requester list and the options. They are rebuilt when any of these
                    // changes.
                    val propertiesChanged = dialogComposer.changed(index) or
                        dialogComposer.changedInstance(optionFocusRequesters) or
                        dialogComposer.changedInstance(options)
                    var rememberedProperties = dialogComposer.rememberedValue()
                    if (propertiesChanged || rememberedProperties === Composer.Empty) {
                        rememberedProperties = K.a0_2(index, backFocusRequester, optionFocusRequesters, options)
                        dialogComposer.updateRememberedValue(rememberedProperties)
                    }
                    val optionFocusProperties = rememberedProperties as V4.c_2<*, *>
                    dialogComposer.endReplaceGroup()
                    // The defaults mask 8 marks trailing as omitted. Options therefore never get
                    // custom trailing content, and the check icon shows only when isSelected is
                    // true.
                    PickerMenuButton(
                        label, description, isSelected, null, onOptionClick,
                        n0.d_2.i(optionModifier, optionFocusProperties), dialogComposer, 0, 8
                    )
                    index = nextIndex
                }
                dialogComposer.endReplaceGroup()
                // These three endNode calls close the list column, the panel column and the scrim
                // box, in the reverse of the order they were opened.
                dialogComposer.endNode()
                dialogComposer.endNode()
                dialogComposer.endNode()
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            // The restart lambda captures every argument plus the original changed value, so
            // recomposing just this scope reproduces the same call.
            dialogComposer.endRestartGroup()?.updateScope(
                C_2(title, options, selectedValue, onSelect, onDismiss, modifier, changed, 2)
            )
        }

        /**
         * Offset and size are each two 32-bit ints packed into a Long, with x in the high half and
         * y in the low half. Right and bottom are offset plus size. For example, offset (3, 5) and
         * size (10, 20) give left 3, top 5, right 13 and bottom 25.
         */
        @JvmStatic
        fun intRectFromOffsetAndSize(offset: Long, size: Long): h1.k_2 {
            val left = (offset shr 32).toInt()
            val top = (offset and 0xffffffffL).toInt()
            return h1.k_2(left, top, (size shr 32).toInt() + left, (size and 0xffffffffL).toInt() + top)
        }

        /**
         * Places the raw bits of first in the high 32 bits and second in the low 32. The mask on
         * second is required: a negative float has a negative bit pattern that would sign-extend
         * and overwrite the high half.
         */
        @JvmStatic
        fun packFloats(first: Float, second: Float): Long {
            val high = java.lang.Float.floatToRawIntBits(first).toLong()
            return (java.lang.Float.floatToRawIntBits(second).toLong() and 0xffffffffL) or (high shl 32)
        }

        @JvmStatic
        fun PickerMenuButton(
            label: String,
            subtitle: String?,
            selected: Boolean,
            trailing: ComposableLambda?,
            onClick: V4.a_2<*>,
            modifier: s_2,
            composer: Composer,
            changed: Int,
            defaults: Int,
        ) {
            // Dirty slots follow the same three-bit layout as the dialog's. Defaults bit 4 marks
            // selected as omitted and bit 8 marks trailing as omitted. An omitted parameter's slot
            // gets both low flags set instead of a comparison.
            val buttonComposer = composer.startRestartGroup(-751281193)
            var isSelected = selected
            var dirty = if ((changed and 6) == 0) {
                (if (buttonComposer.changed(label)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (buttonComposer.changed(subtitle)) 32 else 16
            }
            val selectedDefaulted = defaults and 4
            if (selectedDefaulted != 0) {
                dirty = dirty or 0x180
            } else if ((changed and 0x180) == 0) {
                dirty = dirty or if (buttonComposer.changed(isSelected)) 256 else 128
            }
            val trailingDefaulted = defaults and 8
            var trailingContent = trailing
            if (trailingDefaulted != 0) {
                dirty = dirty or 0xc00
            } else if ((changed and 0xc00) == 0) {
                dirty = dirty or if (buttonComposer.changedInstance(trailing)) 2048 else 1024
            }
            if ((changed and 0x6000) == 0) {
                dirty = dirty or if (buttonComposer.changedInstance(onClick)) 16384 else 8192
            }
            if ((0x30000 and changed) == 0) {
                dirty = dirty or if (buttonComposer.changed(modifier)) 131072 else 65536
            }
            // This uses the same skip test as the dialog: each of the six slots must read 2 and
            // the force bit must be clear.
            if ((0x12493 and dirty) == 74898 && buttonComposer.skipping) {
                buttonComposer.skipToGroupEnd()
            } else {
                // Default values are substituted only when the body runs. An omitted selected
                // becomes false and an omitted trailing becomes null. The restart lambda later
                // captures these substituted values together with the defaults mask.
                if (selectedDefaulted != 0) {
                    isSelected = false
                }
                trailingContent = if (trailingDefaulted != 0) null else trailingContent
                if (isTraceInProgress()) {
                    traceEventStart(
                        -751281193, dirty, -1,
                        "com.ralvonia.tv.helpers.PickerMenuButton (GenericOptionPickerDialog.kt:151)"
                    )
                }
                buttonComposer.startReplaceGroup(-1455194810)
                val rememberedSource = buttonComposer.rememberedValue()
                val interactionSource =
                    (if (rememberedSource === Composer.Empty) p.a_2.n(buttonComposer) else rememberedSource) as n_2
                buttonComposer.endReplaceGroup()
                val focused = h_2.a(interactionSource, buttonComposer, 6)
                val fullWidth = V0_2.f(modifier, 1.0f)
                val cornerAndPadding = 10f
                // While focused, the fill is a 0.16-alpha form of textPrimary, otherwise u_2.l.
                // The clip uses corner 10, the click handler is attached to the shared interaction
                // source, and 10 units of padding are added each way.
                val buttonModifier = B.f_2.C(
                    z_2.m(
                        z_2.h(
                            i_2.c(fullWidth, g_2.b(cornerAndPadding)),
                            if (focused.value as Boolean) u_2.c(0.16f, ColorDefaults.textPrimary) else u_2.l,
                            p0.D_2.b
                        ),
                        interactionSource, null, false, null, onClick, 28
                    ),
                    cornerAndPadding, cornerAndPadding
                )
                val boxPolicy = t_2.d(i0.c_2.a, false)
                val boxKeyHash = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(buttonComposer, 0))
                val boxLocalMap = buttonComposer.currentCompositionLocalMap
                val boxModifier = i0.a_2.c(buttonComposer, buttonModifier)
                val nodeFactory = I0.g_2.b
                if (buttonComposer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                buttonComposer.startReusableNode()
                if (buttonComposer.inserting) {
                    buttonComposer.createNode(nodeFactory)
                } else {
                    buttonComposer.useNode()
                }
                val boxUpdater = Updater_2.constructor_impl(buttonComposer)
                val setMeasurePolicy = I0.g_2.f
                Updater_2.set_impl_2(boxUpdater, boxPolicy, setMeasurePolicy)
                val setLocalMap = I0.g_2.e
                Updater_2.set_impl_2(boxUpdater, boxLocalMap, setLocalMap)
                val setKeyHash = I0.g_2.g
                Updater_2.init_impl_2(boxUpdater, boxKeyHash, setKeyHash)
                val reconcile = I0.g_2.h
                Updater_2.reconcile_impl(boxUpdater, reconcile)
                val setModifier = I0.g_2.d
                Updater_2.set_impl_2(boxUpdater, boxModifier, setModifier)
                // Inside the box sits a full-width row that centres its children vertically. Its
                // first child is the weighted text column, so the trailing icon keeps its own size
                // at the end of the row.
                val rowArrangement = l.g
                val centerVertically = i0.c_2.n
                val modifierCompanion = p_2.a
                val rowModifier = V0_2.f(modifierCompanion, 1.0f)
                val rowPolicy = O0_2.a(rowArrangement, centerVertically, buttonComposer, 54)
                val rowKeyHash = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(buttonComposer, 0))
                val rowLocalMap = buttonComposer.currentCompositionLocalMap
                val rowMaterialized = i0.a_2.c(buttonComposer, rowModifier)
                if (buttonComposer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                buttonComposer.startReusableNode()
                if (buttonComposer.inserting) {
                    buttonComposer.createNode(nodeFactory)
                } else {
                    buttonComposer.useNode()
                }
                val rowUpdater = W3.a_2.i(buttonComposer, rowPolicy, setMeasurePolicy, rowLocalMap, setLocalMap)
                p.a_2.p(rowKeyHash, rowUpdater, setKeyHash, rowUpdater, reconcile)
                Updater_2.set_impl_2(rowUpdater, rowMaterialized, setModifier)
                if (!(1.0f > 0.0)) {
                    C.a_2.a("invalid weight; must be greater than zero")
                }
                val weightElement = x0_2(1.0f, true)
                val textPolicy = B.D_2.a(l.h(2f), i0.c_2.p, buttonComposer, 6)
                val textKeyHash = java.lang.Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(buttonComposer, 0))
                val textLocalMap = buttonComposer.currentCompositionLocalMap
                val textMaterialized = i0.a_2.c(buttonComposer, weightElement)
                if (buttonComposer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                buttonComposer.startReusableNode()
                if (buttonComposer.inserting) {
                    buttonComposer.createNode(nodeFactory)
                } else {
                    buttonComposer.useNode()
                }
                val textUpdater = W3.a_2.h(buttonComposer, textPolicy, setMeasurePolicy, textLocalMap, setLocalMap)
                p.a_2.p(textKeyHash, textUpdater, setKeyHash, textUpdater, reconcile)
                Updater_2.set_impl_2(textUpdater, textMaterialized, setModifier)
                if (isTraceInProgress()) {
                    traceEventStart(
                        -942794935, 0, -1,
                        "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)"
                    )
                }
                val typographyLocal = y2_2.a
                val typography = buttonComposer.consume(typographyLocal) as x2_2
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
                val textColor = ColorDefaults.textPrimary
                // The label is passed its own slot bits so the text call can skip when the label
                // is unchanged. The same textColor is reused for the check icon below.
                k2_2.d(
                    label, null, textColor, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, typography.n,
                    buttonComposer, (dirty and 0xe) or 0x180, 24960, 110586
                )
                buttonComposer.startReplaceGroup(1214301292)
                // The subtitle is drawn only when it is non-null and q_2.R0 returns false for it.
                // Back passes "Close picker", while options pass their description or an empty
                // string.
                if (subtitle != null && !q_2.R0(subtitle)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -942794935, 0, -1,
                            "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)"
                        )
                    }
                    val subtitleTypography = buttonComposer.consume(typographyLocal) as x2_2
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                    // (dirty shr 3) and 0xe moves the subtitle's slot down from 0x30 into the text
                    // call's first slot.
                    k2_2.d(
                        subtitle, null, u_2.c(0.6f, u_2.f), 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null,
                        subtitleTypography.o, buttonComposer, ((dirty shr 3) and 0xe) or 0x180, 24960, 110586
                    )
                }
                buttonComposer.endReplaceGroup()
                buttonComposer.endNode()
                // Selection takes priority over trailing content. A selected row shows the
                // "Selected" icon sized by V0_2.p with 12 even when trailing is supplied. Each
                // branch has its own group key, so switching branches replaces the content rather
                // than reusing it.
                if (isSelected) {
                    buttonComposer.startReplaceGroup(-554506328)
                    n0_2.b(
                        android.support.v4.media.session.b_2.I(), "Selected", V0_2.p(modifierCompanion, 12f),
                        textColor, buttonComposer, 3504, 0
                    )
                    buttonComposer.endReplaceGroup()
                } else if (trailingContent != null) {
                    buttonComposer.startReplaceGroup(-1126255698)
                    // (dirty shr 9) and 0xe hands trailing's slot (0xc00) to the lambda as its own
                    // first slot.
                    trailingContent.invoke(buttonComposer, (dirty shr 9) and 0xe)
                    buttonComposer.endReplaceGroup()
                } else {
                    // The empty group keeps the group sequence the same shape when neither the
                    // icon nor trailing content applies.
                    buttonComposer.startReplaceGroup(-554158043)
                    buttonComposer.endReplaceGroup()
                }
                if (W3.a_2.w(buttonComposer)) {
                    traceEventEnd()
                }
            }
            // Restarting reuses the values after default substitution, but it also passes the
            // original defaults mask, so the substitution runs again the same way.
            buttonComposer.endRestartGroup()?.updateScope(
                k0_2(label, subtitle, isSelected, trailingContent, onClick, modifier, changed, defaults)
            )
        }

        @JvmStatic
        fun PredictiveBackHandler(enabled: Boolean, onBack: V4.e_2<*, *, *>, composer: Composer, changed: Int) {
            // There are two slots here: enabled in 0x6 and onBack in 0x30. Masking with 0x13 keeps
            // the force bit and both middle bits, and a result of 18 means both parameters are
            // unchanged.
            val handlerComposer = composer.startRestartGroup(-642000585)
            var dirty = if ((changed and 6) == 0) {
                (if (handlerComposer.changed(enabled)) 4 else 2) or changed
            } else {
                changed
            }
            if ((changed and 0x30) == 0) {
                dirty = dirty or if (handlerComposer.changedInstance(onBack)) 32 else 16
            }
            if ((dirty and 0x13) == 18 && handlerComposer.skipping) {
                handlerComposer.skipToGroupEnd()
            } else {
                if (isTraceInProgress()) {
                    traceEventStart(
                        -642000585, dirty, -1,
                        "androidx.activity.compose.PredictiveBackHandler (PredictiveBackHandler.kt:76)"
                    )
                }
                // Holds the newest onBack, so the callback can be refreshed below without building
                // a new callback object.
                val currentOnBack = SnapshotStateKt.rememberUpdatedState(onBack, handlerComposer, (dirty shr 3) and 0xe)
                // The coroutine scope is created once per composition and wrapped in a canceller,
                // so it is cancelled when this call leaves the composition.
                var rememberedScope = handlerComposer.rememberedValue()
                if (rememberedScope === Composer.Empty) {
                    val compositionScope = EffectsKt.createCompositionCoroutineScope(M4.j_2.a, handlerComposer)
                    val canceller = CompositionScopedCoroutineScopeCanceller(compositionScope)
                    handlerComposer.updateRememberedValue(canceller)
                    rememberedScope = canceller
                }
                val coroutineScope = (rememberedScope as CompositionScopedCoroutineScopeCanceller).coroutineScope
                var rememberedCallback = handlerComposer.rememberedValue()
                // The callback object is built once, with the enabled value and handler present at
                // first composition. Later changes only update its d and e fields, so existing
                // registrations keep pointing at the same object.
                if (rememberedCallback === Composer.Empty) {
                    val handler = currentOnBack.value as V4.e_2<*, *, *>
                    val callback = m_2(enabled)
                    rememberedCallback = callback
                    callback.d = coroutineScope
                    callback.e = handler
                    handlerComposer.updateRememberedValue(rememberedCallback)
                }
                val backCallback = rememberedCallback as m_2
                // The callback's handler and scope are refreshed whenever either one changes.
                // Storing B_2.a fills the slot so that later passes compare against it instead of
                // treating it as empty.
                val callbackChanged = handlerComposer.changed(currentOnBack.value as V4.e_2<*, *, *>) or
                    handlerComposer.changed(coroutineScope)
                val rememberedUpdate = handlerComposer.rememberedValue()
                if (callbackChanged || rememberedUpdate === Composer.Empty) {
                    backCallback.e = currentOnBack.value as V4.e_2<*, *, *>
                    backCallback.d = coroutineScope
                    handlerComposer.updateRememberedValue(B_2.a)
                }
                val callbackInstanceChanged = handlerComposer.changedInstance(backCallback)
                val enabledFlags = dirty and 0xe
                // The effect block is rebuilt when enabled's slot reads 4, meaning it changed, or
                // when the callback instance changes. The LaunchedEffect keyed on enabled then
                // runs e.n_2 with the current enabled value.
                val effectChanged = (enabledFlags == 4) or callbackInstanceChanged
                var rememberedEffect = handlerComposer.rememberedValue()
                if (effectChanged || rememberedEffect === Composer.Empty) {
                    rememberedEffect = e.n_2(backCallback, enabled, null)
                    handlerComposer.updateRememberedValue(rememberedEffect)
                }
                EffectsKt.LaunchedEffect(enabled, rememberedEffect as V4.e_2<*, *, *>, handlerComposer, enabledFlags)
                // Throws when no OnBackPressedDispatcherOwner is provided. Its dispatcher and the
                // current LifecycleOwner key the registration below.
                val dispatcherOwner = e.j_2.a(handlerComposer)
                    ?: throw IllegalStateException(
                        "No OnBackPressedDispatcherOwner was provided via LocalOnBackPressedDispatcherOwner"
                    )
                val dispatcher = dispatcherOwner.onBackPressedDispatcher
                val lifecycleOwner = handlerComposer.consume(LocalLifecycleOwner)
                val disposableChanged = handlerComposer.changedInstance(dispatcher) or
                    handlerComposer.changedInstance(lifecycleOwner) or
                    handlerComposer.changedInstance(backCallback)
                var rememberedDisposable = handlerComposer.rememberedValue()
                // Rebuilt when the dispatcher, the lifecycle owner or the callback instance
                // changes. The DisposableEffect keyed on the lifecycle owner and dispatcher then
                // disposes the old registration before running the new one.
                if (disposableChanged || rememberedDisposable === Composer.Empty) {
                    rememberedDisposable = e.e_2(dispatcher, lifecycleOwner, backCallback, 1)
                    handlerComposer.updateRememberedValue(rememberedDisposable)
                }
                EffectsKt.DisposableEffect(
                    lifecycleOwner, dispatcher, rememberedDisposable as V4.c_2<*, *>, handlerComposer, 0
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
            // The restart lambda recomposes the handler with the same enabled value, onBack and
            // changed flags.
            handlerComposer.endRestartGroup()?.updateScope(e.o_2(enabled, onBack, changed))
        }

        /**
         * Throws with the index and the character actually found when text[index] is not '-'. An
         * index outside the string fails earlier, inside text[index], with the standard index
         * exception.
         */
        @JvmStatic
        fun checkHyphenAt(index: Int, text: String) {
            if (text[index] != '-') {
                throw IllegalArgumentException("Expected '-' (hyphen) at index $index, but was '${text[index]}'")
            }
        }

        /**
         * The controller is built from the context, and then three navigators are added to its
         * collection v. The first of them is constructed from that same collection.
         */
        @JvmStatic
        fun createNavController(context: Context): androidx.navigation.H_2 {
            val controller = androidx.navigation.H_2(context)
            val navigators = controller.v
            navigators.a(j2.f_2(navigators))
            controller.v.a(j2.h_2())
            controller.v.a(j2.p_2())
            return controller
        }

        // Writes each byte of the value as two hex characters, filling the destination from the end.
        @JvmStatic
        fun writeHexBytes(value: Long, destination: ByteArray, offset: Int, byteCount: Int) {
            // position starts one past the last slot, at offset + 2 * byteCount. Each step takes
            // the lowest remaining byte, writes the table entry's low byte at position - 1 and its
            // high byte at position - 2, then shifts the value right by 8. For example, byteCount
            // 2 and offset 0 fill indices 3 and 2 first, then 1 and 0. Bytes above byteCount are
            // never written.
            var remaining = value
            var position = byteCount * 2 + offset
            for (byteIndex in 0 until byteCount) {
                val hexPair = e5.d_2.a[(0xffL and remaining).toInt()]
                destination[position - 1] = hexPair.toByte()
                position -= 2
                destination[position] = (hexPair shr 8).toByte()
                remaining = remaining shr 8
            }
        }

        @JvmStatic
        fun awaitTask(task: Task<*>, continuation: M4.c_2<*>): Any? {
            // A task that has already completed is resolved without suspending. A stored exception
            // is rethrown first, then cancellation becomes a CancellationException, and only then
            // is the result returned.
            if (task.isComplete) {
                val exception = task.exception
                if (exception != null) {
                    throw exception
                }
                if (task.isCanceled) {
                    throw CancellationException("Task $task was cancelled normally.")
                }
                return task.result
            }
            // For a pending task, the object built from the caller's continuation is prepared with
            // s() and handed to a completion listener through F0_2. The value from r() is returned
            // to the caller.
            val cancellable = h5.m_2(1, android.support.v4.media.session.b_2.O(continuation))
            cancellable.s()
            task.addOnCompleteListener(r5.a_2.a, F0_2(cancellable, 3))
            return cancellable.r()
        }

        @JvmStatic
        fun emptyRangeMessage(from: Number, until: Number): String =
            "Random range is empty: [$from, $until)."

        @JvmStatic
        fun collectAsStateWithLifecycle(flow: Z_2<*>, composer: Composer): State<*> {
            // The lifecycle owner comes from the b2.e_2.a composition local. Collection is bound
            // to the STARTED state and uses the M4.j_2.a context.
            val lifecycleOwner = composer.consume(b2.e_2.a)
            val minActiveState = androidx.lifecycle.q_2.STARTED
            val context = M4.j_2.a
            if (isTraceInProgress()) {
                traceEventStart(
                    743249048, 0, -1,
                    "androidx.lifecycle.compose.collectAsStateWithLifecycle (FlowExt.kt:62)"
                )
            }
            // flow.value is read synchronously and becomes produceState's initial value, so the
            // first frame shows the current value before the producer has run.
            val initialValue = flow.value
            val lifecycle = lifecycleOwner.lifecycle
            if (isTraceInProgress()) {
                traceEventStart(
                    1977777920, 0, -1,
                    "androidx.lifecycle.compose.collectAsStateWithLifecycle (FlowExt.kt:174)"
                )
            }
            // The producer b2.d_2 is rebuilt, and produceState is restarted through keys, whenever
            // the lifecycle instance, the state ordinal, the context or the flow instance changes.
            val keys = arrayOf<Any?>(flow, lifecycle, minActiveState, context)
            val keysChanged = composer.changedInstance(lifecycle) or
                composer.changed(minActiveState.ordinal) or
                composer.changedInstance(context) or
                composer.changedInstance(flow)
            var rememberedProducer = composer.rememberedValue()
            if (keysChanged || rememberedProducer === Composer.Empty) {
                val producer = b2.d_2(lifecycle, minActiveState, context, flow, null)
                composer.updateRememberedValue(producer)
                rememberedProducer = producer
            }
            val state = SnapshotStateKt.produceState(
                initialValue, keys, rememberedProducer as V4.e_2<*, *, *>, composer, 0
            )
            // These two ends close the two nested trace sections opened above, in reverse order.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return state
        }

        /**
         * Compares x with a and c and y with b and d, and all four edges count as inside. For
         * example, with a = 0, b = 0, c = 10 and d = 10, the point (10, 10) is inside and (10.01,
         * 5) is not.
         */
        @JvmStatic
        fun containsPoint(rect: o0.b_2, x: Float, y: Float): Boolean {
            val left = rect.a
            return x <= rect.c && left <= x && y <= rect.d && rect.b <= y
        }

        // decodeIxrivoRefs moved to ComposeJsonHelpersProgram.kt (program code, built).

        @JvmStatic
        fun applyTranslationResponses(manager: k0.e_2, responses: LongSparseArray<*>) {
            // For each entry, the key is cast to Int to find a node in manager.e(). A response
            // whose extracted value has text is sent to that node's action handler, wrapped in
            // T0.g_2. A null anywhere along the way skips the entry.
            val size = responses.size()
            for (responseIndex in 0 until size) {
                val key = responses.keyAt(responseIndex)
                val response = responses.get(key) as ViewTranslationResponse?
                if (response != null) {
                    val value = k0.b_2.e(response)
                    if (value != null) {
                        val text = value.text
                        if (text != null) {
                            val node = manager.e().b(key.toInt()) as Q0.t_2?
                            if (node != null) {
                                val semanticsNode = node.a
                                if (semanticsNode != null) {
                                    // The handler comes from the action stored under Q0.m_2.l_2 in
                                    // the node's config. If the action or its handler is absent,
                                    // the node is left unchanged.
                                    val action = semanticsNode.d.a.d(Q0.m_2.l_2) as Q0.a_2?
                                    if (action != null) {
                                        @Suppress("UNCHECKED_CAST")
                                        val handler = action.b as V4.c_2<Any?, *>?
                                        handler?.invoke(T0.g_2(text.toString()))
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // encodeIxrivoRefs moved to ComposeJsonHelpersProgram.kt (program code, built).

        @JvmStatic
        fun findPolymorphicDeserializer(serializer: w5.b_2<*>, decoder: v5.a_2, className: String?): s5.a_2<*> {
            // When serializer.a finds nothing for className, P_2.i is called with className and
            // serializer.c(), and whatever it returns is used in place of the lookup result.
            val deserializer = serializer.a(decoder, className) ?: P_2.i(className, serializer.c())
            return deserializer
        }

        @JvmStatic
        fun findPolymorphicSerializer(serializer: w5.b_2<*>, encoder: v5.d_2, value: Any): s5.a_2<*> {
            // When the lookup returns null, P_2.i receives the value's simple name, or its
            // toString when the class has no simple name (anonymous classes, for example),
            // together with serializer.c().
            val found = serializer.b(encoder, value)
            if (found == null) {
                val valueClass = value::class
                val baseClass = serializer.c()
                val simpleName = valueClass.simpleName
                P_2.i(simpleName ?: valueClass.toString(), baseClass)
            }
            return found
        }

        @JvmStatic
        fun capturedKClass(descriptor: u5.g_2): c5.c_2<*>? {
            // Unwraps nested w5.Z_2 layers recursively until a u5.b_2 supplies its b. Any other
            // descriptor type yields null.
            if (descriptor is u5.b_2) {
                return descriptor.b
            }
            if (descriptor is w5.Z_2) {
                return capturedKClass(descriptor.a)
            }
            return null
        }

        @JvmStatic
        fun starIcon(): v0.f_2 {
            // The first call builds the 24 by 24 vector, stores it in starIconCache and returns
            // it. Every later call returns that stored instance without rebuilding the path.
            val cached = starIconCache
            if (cached != null) {
                return cached
            }
            val builder = v0.e_2("Filled.Star", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = p0.a0_2(u_2.b)
            val path = A4.e_2(0.toByte(), 6)
            path.r(12.0f, 17.27f)
            path.p(18.18f, 21.0f)
            path.q(-1.64f, -7.03f)
            path.p(22.0f, 9.24f)
            path.q(-7.19f, -0.61f)
            path.p(12.0f, 2.0f)
            path.p(9.19f, 8.63f)
            path.p(2.0f, 9.24f)
            path.q(5.46f, 4.73f)
            path.p(5.82f, 21.0f)
            path.i()
            v0.e_2.a(builder, path.b, 0, fill, null, 1.0f, 0, 2, 1.0f)
            val icon = builder.b()
            starIconCache = icon
            return icon
        }

        @JvmStatic
        fun getString(composer: Composer, resId: Int): String {
            // Reads two Android composition locals and uses the second as a Context whose
            // resources resolve resId. An id the resources do not contain makes
            // Resources.getString throw.
            if (isTraceInProgress()) {
                traceEventStart(
                    -907677715, 0, -1,
                    "androidx.compose.material3.internal.getString (Strings.android.kt:30)"
                )
            }
            composer.consume(AndroidCompositionLocals_androidKt.a)
            val text = (composer.consume(AndroidCompositionLocals_androidKt.b) as Context).resources.getString(resId)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
            return text
        }

        @JvmStatic
        fun visibilityOffIcon(): v0.f_2 {
            // Built once with the same caching as starIcon. All four path sections, each ended by
            // i(), are added to the builder as one path with a single fill.
            val cached = visibilityOffIconCache
            if (cached != null) {
                return cached
            }
            val builder = v0.e_2("Filled.VisibilityOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
            val fill = p0.a0_2(u_2.b)
            val path = W3.a_2.f(12.0f, 7.0f)
            path.k(2.76f, 0.0f, 5.0f, 2.24f, 5.0f, 5.0f)
            path.k(0.0f, 0.65f, -0.13f, 1.26f, -0.36f, 1.83f)
            path.q(2.92f, 2.92f)
            path.k(1.51f, -1.26f, 2.7f, -2.89f, 3.43f, -4.75f)
            path.k(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
            path.k(-1.4f, 0.0f, -2.74f, 0.25f, -3.98f, 0.7f)
            path.q(2.16f, 2.16f)
            path.j(10.74f, 7.13f, 11.35f, 7.0f, 12.0f, 7.0f)
            path.i()
            path.r(2.0f, 4.27f)
            path.q(2.28f, 2.28f)
            path.q(0.46f, 0.46f)
            path.j(3.08f, 8.3f, 1.78f, 10.02f, 1.0f, 12.0f)
            path.k(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
            path.k(1.55f, 0.0f, 3.03f, -0.3f, 4.38f, -0.84f)
            path.q(0.42f, 0.42f)
            path.p(19.73f, 22.0f)
            path.p(21.0f, 20.73f)
            path.p(3.27f, 3.0f)
            path.p(2.0f, 4.27f)
            path.i()
            path.r(7.53f, 9.8f)
            path.q(1.55f, 1.55f)
            path.k(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
            path.k(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f)
            path.k(0.22f, 0.0f, 0.44f, -0.03f, 0.65f, -0.08f)
            path.q(1.55f, 1.55f)
            path.k(-0.67f, 0.33f, -1.41f, 0.53f, -2.2f, 0.53f)
            path.k(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
            path.k(0.0f, -0.79f, 0.2f, -1.53f, 0.53f, -2.2f)
            path.i()
            path.r(11.84f, 9.02f)
            path.q(3.15f, 3.15f)
            path.q(0.02f, -0.16f)
            path.k(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f)
            path.q(-0.17f, 0.01f)
            path.i()
            v0.e_2.a(builder, path.b, 0, fill, null, 1.0f, 0, 2, 1.0f)
            val icon = builder.b()
            visibilityOffIconCache = icon
            return icon
        }

        // UTF-8 continuation bytes are 0x80..0xBF (-128..-65 as signed bytes).
        @JvmStatic
        fun isNotContinuationByte(value: Byte): Boolean = value > -65


        @JvmStatic
        fun multiplyAlpha(alpha: Float, color: Long): Long {
            // NaN, or any alpha of 1 or more, returns the colour unchanged. Otherwise u_2.e(color)
            // is multiplied by alpha and written back through u_2.c. For example, alpha 0.5 on a
            // colour whose u_2.e is 0.8 gives 0.4.
            if (!alpha.isNaN() && !(alpha >= 1.0f)) {
                return u_2.c(u_2.e(color) * alpha, color)
            }
            return color
        }

        @JvmStatic
        fun randomLongIn(range: b5.i_2): Long {
            // The range is closed at both ends, and an empty one is rejected before any random
            // call is made.
            if (range.isEmpty()) {
                throw IllegalArgumentException("Cannot get random in empty range: $range")
            }
            val last = range.b
            val first = range.a
            // When last is below Long.MAX_VALUE, last + 1 cannot overflow, so the draw uses f with
            // last + 1 as its upper argument.
            if (last < Long.MAX_VALUE) {
                return Z4.d_2.b.f(first, last + 1L)
            }
            // When last equals Long.MAX_VALUE, the bounds are shifted down by one instead. For
            // example, 5..Long.MAX_VALUE draws f(4, MAX_VALUE) and adds 1, which lands back in
            // 5..MAX_VALUE.
            if (first > Long.MIN_VALUE) {
                return Z4.d_2.b.f(first - 1L, last) + 1L
            }
            // Only the full range Long.MIN_VALUE..Long.MAX_VALUE reaches this line, so any Long is
            // a valid result.
            return Z4.d_2.b.e()
        }

        // optStringOrEmpty moved to ComposeJsonHelpersProgram.kt (program code, built).

        // collectIxrivoItems moved to ComposeJsonHelpersProgram.kt (program code, built).

        @JvmStatic
        fun populateViewStructure(
            structure: ViewStructure,
            node: Q0.o_2,
            id: AutofillId,
            packageName: String,
            autofillManager: R0.b_2,
        ) {
            // The node is cast to I0.G_2 without a check, so any other Q0.o_2 implementation
            // throws ClassCastException here.
            val layoutNode = node as I0.G_2
            var contentDataType: j0.d_2? = null
            var isEditable = false
            var toggleableState: S0.a_2? = null
            var editableText: T0.g_2? = null
            var fillableData: j0.f_2? = null
            var contentType: j0.n_2? = null
            var selected: Boolean? = null
            var role: Q0.j_2? = null
            var hasSensitiveFlag = false
            // dataSensitive starts true. Unless the config stores false under Q0.w_2.n, the
            // structure is marked sensitive at the end.
            var dataSensitive = true
            var maxTextLength: Int? = null

            // The first pass reads only this node's own config, without merged children. Some keys
            // are recorded for later; description, focus, click and focusability are applied to
            // the structure immediately.
            val config = layoutNode.v()
            val entries = config?.a
            if (entries != null) {
                val keys = entries.b
                val values = entries.c
                val metadata = entries.a
                val lastGroup = metadata.size - 2
                if (lastGroup >= 0) {
                    var group = 0
                    // Walks the occupied slots of the semantics map, eight per metadata group.
                    while (true) {
                        var slots = metadata[group]
                        if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                            // groupSize is 8 for every group before lastGroup and 7 for lastGroup
                            // itself. When group equals lastGroup, the difference is 0, its
                            // inverse is -1, and ushr 31 gives 1. When group is smaller, the
                            // difference is negative, its inverse is non-negative, and the shift
                            // gives 0.
                            val groupSize = 8 - ((group - lastGroup).inv() ushr 31)
                            for (slot in 0 until groupSize) {
                                // A low byte below 128 marks an occupied slot. Its index is the
                                // group times 8 plus the slot, and it selects the key and value
                                // arrays.
                                if ((slots and 0xffL) < 128L) {
                                    val index = (group shl 3) + slot
                                    val key = keys[index]
                                    val value = values[index]
                                    // Content data type, content type, fillable data, editable
                                    // text, max length, sensitivity, role, selection and toggle
                                    // state are only stored here. They are applied after both
                                    // passes.
                                    if (key == Q0.w_2.r) {
                                        contentDataType = value as j0.d_2
                                    } else if (key == Q0.w_2.a) {
                                        @Suppress("UNCHECKED_CAST")
                                        val description = J4.r_2.O0(value as List<String>) as String?
                                        if (description != null) {
                                            structure.setContentDescription(description)
                                        }
                                    } else if (key == Q0.w_2.q) {
                                        contentType = value as j0.n_2
                                    } else if (key == Q0.w_2.s) {
                                        fillableData = value as j0.f_2
                                    } else if (key == Q0.w_2.F) {
                                        editableText = value as T0.g_2
                                    } else if (key == Q0.w_2.k) {
                                        structure.setFocused(value as Boolean)
                                    } else if (key == Q0.w_2.O) {
                                        maxTextLength = value as Int
                                    } else if (key == Q0.w_2.K) {
                                        // The key's presence alone marks the node sensitive; its
                                        // stored value is not read.
                                        hasSensitiveFlag = true
                                    } else if (key == Q0.w_2.n) {
                                        dataSensitive = value as Boolean
                                    } else if (key == Q0.w_2.y) {
                                        role = value as Q0.j_2
                                    } else if (key == Q0.w_2.I) {
                                        selected = value as Boolean
                                    } else if (key == Q0.w_2.J) {
                                        toggleableState = value as S0.a_2
                                    } else if (key == Q0.m_2.b) {
                                        structure.setClickable(true)
                                    } else if (key == Q0.m_2.c) {
                                        structure.setLongClickable(true)
                                    } else if (key == Q0.m_2.w) {
                                        structure.setFocusable(true)
                                    } else if (key == Q0.m_2.k) {
                                        isEditable = true
                                    }
                                }
                                slots = slots shr 8
                            }
                            // A group shorter than 8 can only be lastGroup, so the scan ends after
                            // it.
                            if (groupSize != 8) {
                                break
                            }
                        }
                        if (group == lastGroup) {
                            break
                        }
                        group++
                    }
                }
            }

            // Merges descendant configurations into a copy when this node merges its children.
            var mergedConfig = layoutNode.v()
            // Merging happens only when c is set and d is clear on this node's config. Otherwise
            // mergedConfig stays as v() returned it.
            if (mergedConfig != null && mergedConfig.c && !mergedConfig.d) {
                mergedConfig = mergedConfig.j()
                val stack = J_2(layoutNode.l().size)
                stack.h(layoutNode.l())
                // Depth-first walk with an explicit stack. A child whose config is null or has c
                // set is skipped together with its subtree. A child with d set contributes its own
                // config but not its descendants'.
                while (stack.e()) {
                    val child = stack.l(stack.b - 1) as I0.G_2
                    val childConfig = child.v()
                    if (childConfig != null && !childConfig.c) {
                        mergedConfig.l(childConfig)
                        if (!childConfig.d) {
                            stack.h(child.l())
                        }
                    }
                }
            }

            // The second pass reads the merged config, so a disabled key or a text list from any
            // merged descendant affects this structure.
            var texts: List<*>? = null
            val mergedEntries = mergedConfig?.a
            if (mergedEntries != null) {
                val keys = mergedEntries.b
                val values = mergedEntries.c
                val metadata = mergedEntries.a
                val lastGroup = metadata.size - 2
                if (lastGroup >= 0) {
                    var group = 0
                    while (true) {
                        var slots = metadata[group]
                        if (((slots.inv() shl 7) and slots and -9187201950435737472L) != -9187201950435737472L) {
                            val groupSize = 8 - ((group - lastGroup).inv() ushr 31)
                            for (slot in 0 until groupSize) {
                                if ((slots and 0xffL) < 128L) {
                                    val index = (group shl 3) + slot
                                    val key = keys[index]
                                    val value = values[index]
                                    if (key == Q0.w_2.i) {
                                        structure.setEnabled(false)
                                    } else if (key == Q0.w_2.B) {
                                        texts = value as List<*>
                                    }
                                }
                                slots = slots shr 8
                            }
                            if (groupSize != 8) {
                                break
                            }
                        }
                        if (group == lastGroup) {
                            break
                        }
                        group++
                    }
                }
            }

            // The node's b is used as the view id only when t() is non-null. Otherwise -1 goes to
            // both setAutofillId and setId.
            val semanticsId: Int? = if (layoutNode.t() == null) null else layoutNode.b
            val viewId = semanticsId ?: -1
            structure.setAutofillId(id, viewId)
            structure.setId(viewId, packageName, null, null)
            // An explicit content data type takes precedence. Failing that, editable nodes get 1
            // and toggleable ones get 2, matching View.AUTOFILL_TYPE_TEXT and
            // AUTOFILL_TYPE_TOGGLE. With none of these, no type is set.
            val autofillType: Number? = if (contentDataType != null) {
                contentDataType.a
            } else if (isEditable) {
                1
            } else if (toggleableState != null) {
                2
            } else {
                null
            }
            if (autofillType != null) {
                structure.setAutofillType(autofillType.toInt())
            }
            // When both editable text and fillable data are present, the fillable value is set
            // second and replaces the text value.
            if (editableText != null) {
                structure.setAutofillValue(AutofillValue.forText(editableText.b))
            }
            if (fillableData != null) {
                structure.setAutofillValue(fillableData.a)
            }
            if (contentType != null) {
                val hints = X.f_2.x(contentType)
                if (hints != null) {
                    structure.setAutofillHints(hints)
                }
            }
            // The structure is passed to the autofill manager under the node's b only after its
            // id, type, value and hints have been set.
            autofillManager.a.m(layoutNode.b, j0.o_2(structure))
            if (selected != null) {
                structure.setSelected(selected)
            }
            // Toggle state takes precedence for checkability: the node counts as checked only when
            // the state equals S0.a_2.On. A selection makes the node checkable unless its role's a
            // equals 4.
            if (toggleableState != null) {
                structure.setCheckable(true)
                structure.setChecked(toggleableState == S0.a_2.On)
            } else if (selected != null && (role == null || role.a != 4)) {
                structure.setCheckable(true)
                structure.setChecked(selected)
            }
            // The content type's hints count as sensitive when they contain the first hint derived
            // from j0.m_2.b.
            val sensitiveHint = X.f_2.x(j0.m_2.b).first()
            val contentHints = if (contentType != null) X.f_2.x(contentType) else null
            val hasSensitiveHint = contentHints != null && J4.p_2.v0(contentHints, sensitiveHint)
            val isSensitive = hasSensitiveFlag || hasSensitiveHint
            // Because dataSensitive defaults to true, this becomes false only when Q0.w_2.n stored
            // false and neither the sensitive key nor the sensitive hint is present.
            structure.setDataIsSensitive(isSensitive || dataSensitive)
            // The node is reported visible unless e1() on its J.e returns true, in which case it
            // is INVISIBLE rather than GONE.
            structure.setVisibility(if (!(layoutNode.J.e as i0_2).e1()) View.VISIBLE else View.INVISIBLE)
            // Merged texts are combined with '\n' through the W3.a_2 helpers and set the TextView
            // class name. The role and editable branches below may replace that class name.
            if (texts != null) {
                val count = texts.size
                var joined = ""
                for (textIndex in 0 until count) {
                    val text = texts[textIndex] as T0.g_2
                    joined = W3.a_2.q(W3.a_2.u(joined), text.b, '\n')
                }
                structure.setText(joined)
                structure.setClassName("android.widget.TextView")
            }
            // A leaf node with a role may take N_2.w of the role's a as its class name when that
            // lookup is non-null. An editable node overrides it with EditText afterwards.
            if (layoutNode.l().isEmpty() && role != null) {
                val className = N_2.w(role.a)
                if (className != null) {
                    structure.setClassName(className)
                }
            }
            if (isEditable) {
                structure.setClassName("android.widget.EditText")
                // setMaxTextLength is called only on API 28 and above, and only when a length was
                // stored in the config.
                if (Build.VERSION.SDK_INT >= 28 && maxTextLength != null) {
                    structure.setMaxTextLength(maxTextLength)
                }
                if (isSensitive) {
                    coil.decode.a_2.s(structure)
                }
            }
        }

        @JvmStatic
        fun putBundle(bundle: Bundle, key: String, value: Bundle) {
            bundle.putBundle(key, value)
        }

        /**
         * Each edge is rounded on its own with Math.round, so halves round toward positive
         * infinity: 1.5 becomes 2 and -1.5 becomes -1.
         */
        @JvmStatic
        fun roundToIntRect(rect: o0.b_2): h1.k_2 =
            h1.k_2(Math.round(rect.a), Math.round(rect.b), Math.round(rect.c), Math.round(rect.d))

        @JvmStatic
        fun synthesizeTypeface(synthesis: Int, typeface: Any, font: X0.t_2, weight: I_2, style: Int): Any {
            // Anything that is not a Typeface is returned as given, with no synthesis.
            if (typeface !is Typeface) {
                return typeface
            }
            val boldWeight = I_2.d
            // Weight is synthesized only when bit 1 of synthesis is set, the font's weight differs
            // from the request, the request is at least I_2.d, and the font's own weight is below
            // I_2.d. Style is synthesized only when bit 2 is set and the requested style differs
            // from the font's.
            val synthesizeWeight = (synthesis and 1) != 0 && font.b() != weight &&
                weight.a(boldWeight) >= 0 && font.b().a < boldWeight.a
            val synthesizeStyle = (synthesis and 2) != 0 && style != font.c()
            if (!synthesizeStyle && !synthesizeWeight) {
                return typeface
            }
            // Below API 28 only the four Typeface style constants are available, so any
            // synthesized weight becomes bold: 3 is BOLD_ITALIC, 1 is BOLD, 2 is ITALIC and 0 is
            // NORMAL. For example, synthesis 3 with both conditions met and style 1 yields 3.
            if (Build.VERSION.SDK_INT < 28) {
                val italic = synthesizeStyle && style == 1
                val typefaceStyle = if (italic && synthesizeWeight) {
                    3
                } else if (synthesizeWeight) {
                    1
                } else if (italic) {
                    2
                } else {
                    0
                }
                return Typeface.create(typeface, typefaceStyle)
            }
            // From API 28 the exact weight value and italic flag are used. Whichever of the two is
            // not synthesized keeps the font's own value.
            val finalWeight = if (synthesizeWeight) weight.a else font.b().a
            val finalItalic = if (synthesizeStyle) style == 1 else font.c() == 1
            return Typeface.create(typeface, finalWeight, finalItalic)
        }

        @JvmStatic
        fun themedBackground(modifier: s_2, themeId: Int): s_2 {
            // Ordinal 1 draws a gradient from theme.gradientColors over the modifier. Ordinal 0
            // fills with u_2.b and then overlays a two-stop gradient from theme.tint to u_2.l. Any
            // other ordinal throws I4.g_2.
            val theme = BackgroundThemes.resolve(themeId)
            val ordinal = theme.style.ordinal
            if (ordinal != 0) {
                if (ordinal != 1) {
                    throw I4.g_2(0)
                }
                return z_2.g(modifier, p0.p_2.c(p0.q_2.Companion, theme.gradientColors), null, 6)
            }
            val blackBackground = z_2.h(modifier, u_2.b, p0.D_2.b)
            val colors = arrayOf(u_2(theme.tint), u_2(u_2.l))
            return z_2.g(blackBackground, p0.p_2.d(p0.q_2.Companion, J4.s_2.i0(colors), 0.0f, 14), null, 6)
        }
    }

    /**
     * Every typed read here ends in retrieveValue, which throws s5.f_2 naming the runtime class. A
     * subclass must override each reader it needs.
     */
    override fun A(): Byte = retrieveValue()

    /**
     * Returns null without decoding only when deserializer.descriptor.c() and u() are both false.
     * Since u() returns true here, this always decodes unless a subclass overrides u.
     */
    override fun B(descriptor: u5.g_2, index: Int, deserializer: s5.a_2<*>, previousValue: Any?): Any? {
        if (!deserializer.descriptor.c() && !u()) {
            return null
        }
        return g(deserializer)
    }

    /**
     * Indexed element reads ignore the descriptor and index and delegate to the plain reader of
     * the same type.
     */
    override fun C(descriptor: u5.g_2, index: Int): Long = s()

    override fun D(): Short = retrieveValue()

    override fun E(): Float = retrieveValue()

    override fun F(descriptor: u5.g_2, index: Int): Double = H()

    /**
     * G and t pair up: G names the View translation-X property and t reads that same value from a
     * given view.
     */
    override fun G(): Property<*, *> = View.TRANSLATION_X

    override fun H(): Double = retrieveValue()

    open fun retrieveValue(): Nothing {
        throw s5.f_2("${this::class} can't retrieve untyped values")
    }

    /**
     * Ending a structure does nothing, and c and w both return this, so nested structures are read
     * by this same object.
     */
    override fun a(descriptor: u5.g_2) {
    }

    override fun c(descriptor: u5.g_2): v5.a_2 = this

    override fun d(descriptor: U_2, index: Int): Char = f()

    override fun e(): Boolean = retrieveValue()

    override fun f(): Char = retrieveValue()

    override fun g(deserializer: s5.a_2<*>): Any? = deserializer.deserialize(this)

    override fun h(descriptor: u5.g_2, index: Int): Float = E()

    /**
     * Asks w for a decoder for the element descriptor at index. Here w ignores it and returns
     * this.
     */
    override fun i(descriptor: U_2, index: Int): v5.c_2 = w(descriptor.i(index))

    override fun j(enumDescriptor: u5.g_2): Int = retrieveValue()

    override fun k(descriptor: U_2, index: Int): Byte = A()

    override fun m(): Int = retrieveValue()

    override fun n(descriptor: u5.g_2, index: Int): String = q()

    override fun o(descriptor: u5.g_2, index: Int): Int = m()

    override fun q(): String = retrieveValue()

    override fun r(descriptor: U_2, index: Int): Short = D()

    override fun s(): Long = retrieveValue()

    override fun t(view: View): Float = view.translationX

    override fun u(): Boolean = true

    override fun w(descriptor: u5.g_2): v5.c_2 = this

    /**
     * Unlike B, this has no null shortcut and always runs the deserializer.
     */
    override fun y(descriptor: u5.g_2, index: Int, deserializer: s5.a_2<*>, previousValue: Any?): Any? =
        g(deserializer)

    override fun z(descriptor: u5.g_2, index: Int): Boolean = e()
}
