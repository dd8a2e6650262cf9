/*
 * Renders one step of the profile-creation flow inside an animated content transition, choosing
 * the hub, the icon picker or the name editor from the given EditStep. Every step shares the
 * MutableState holders passed to the constructor, so a value set in one step, such as the name or
 * the selected icon, is seen by the next. Each handler is created once per composition slot
 * through the composer's remembered values, so handlers keep their identity across recompositions.
 * invoke needs a non-null Composer, because every branch dereferences it with !!.
 */
package app.screens

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.MutableState
import app.ui.compose.StateToggleAction3
import app.ui.compose.SettingsClickAction
import app.ui.compose.FormStateUpdater

class CreateProfileContent(
    private val isEnabled: Boolean,
    private val profileState: MutableState<ProfileAvatar>,
    private val readOnly: Boolean,
    private val onDone: () -> Unit,
    private val options: List<Int>,
    private val nameState: MutableState<String>,
    private val isDefault: MutableState<Boolean>,
    private val isSaving: MutableState<Boolean>,
    private val selectedIndex: MutableState<Int?>,
    private val draftState: MutableState<ProfileDraft?>,
    private val flagState: MutableState<Boolean>,
    private val errorState: MutableState<String?>
) : (AnimatedContentScope, EditStep, Composer?, Int) -> Unit {
    override fun invoke(
        p1: AnimatedContentScope,
        p2: EditStep,
        p3: Composer?,
        p4: Int
    ) {
        // Trace markers are emitted only while a trace is recording, and the matching end call is
        // at the bottom of invoke.
        if (isTraceInProgress()) traceEventStart(21567303, p4, -1, "com.ralvonia.tv.screens.TvCinematicProfileCreate.<anonymous>.<anonymous> (TvCinematicProfileEdit.kt:364)")
        val draft = draftState
        val name = nameState
        val selected = selectedIndex
        val profile = profileState
        // Each branch opens its own replace group, which keeps the remembered handlers of one step
        // apart from those of another when the step changes.
        when (p2) {
            EditStep.Hub -> {
                p3!!.startReplaceGroup(-1776382788)
                val currentName = name.value
                val isDefaultValue = isDefault.value
                // The hub's read-only flag comes from readFlag on the saving state. notEmpty is
                // just the negation of isSaving.value and does not check the name.
                val readOnlyFlag = readFlag(isSaving)
                val avatar = profile.value
                val notEmpty = !isSaving.value
                val notReadOnly = !readOnly
                val index = selected.value
                p3.startReplaceGroup(-1776364962)
                // Composer.Empty marks a slot with nothing stored yet. Only then is the action
                // created and stored, so later recompositions reuse the same object.
                var rememberedFirst = p3.rememberedValue()
                if (rememberedFirst == Composer.Empty) {
                    val obj = StateToggleAction3(profile, draft, 20)
                    p3.updateRememberedValue(obj)
                    rememberedFirst = obj
                }
                val firstAction = rememberedFirst as () -> Unit
                p3.endReplaceGroup()
                p3.startReplaceGroup(-1776358978)
                var rememberedSecond = p3.rememberedValue()
                if (rememberedSecond == Composer.Empty) {
                    val obj = StateToggleAction3(profile, draft, 21)
                    p3.updateRememberedValue(obj)
                    rememberedSecond = obj
                }
                val secondAction = rememberedSecond as () -> Unit
                p3.endReplaceGroup()
                p3.startReplaceGroup(-1776352807)
                var rememberedHub = p3.rememberedValue()
                if (rememberedHub == Composer.Empty) {
                    // The hub action receives the profile, default, flag and error holders
                    // themselves rather than snapshots of their values.
                    val obj = ProfileStateAction(profile, isDefault, flagState, errorState, 0)
                    p3.updateRememberedValue(obj)
                    rememberedHub = obj
                }
                val hubAction = rememberedHub as () -> Unit
                p3.endReplaceGroup()
                p3.startReplaceGroup(-1776339809)
                var rememberedSettings = p3.rememberedValue()
                if (rememberedSettings == Composer.Empty) {
                    val obj = SettingsClickAction(profile, isSaving, isDefault, flagState, errorState)
                    p3.updateRememberedValue(obj)
                    rememberedSettings = obj
                }
                val settingsAction = rememberedSettings as () -> Unit
                p3.endReplaceGroup()
                // The values read above come from the shared states, so this call picks up any
                // change to the name, default flag, avatar or index on recomposition. onDone
                // passes straight through.
                EditProfileHub("Create profile", currentName, isDefaultValue, readOnlyFlag, isEnabled, avatar, false, notEmpty, notReadOnly, true, null, index, firstAction, secondAction, hubAction, settingsAction, onDone, null, p3, 806879238, 12807558)
                p3.endReplaceGroup()
            }
            EditStep.IconPicker -> {
                p3!!.startReplaceGroup(-1776322239)
                val currentName = name.value
                // A blank name shows "New profile". For example, "   " gives "New profile", while
                // "Kids" is used unchanged.
                val title = if (currentName.isBlank()) "New profile" else currentName
                val iconIndex = selected.value
                p3.startReplaceGroup(-1776313706)
                var remembered = p3.rememberedValue()
                if (remembered == Composer.Empty) {
                    // This handler is given the same selected holder that iconIndex is read from.
                    val obj = FormStateUpdater(profile, selected, draft, 3)
                    p3.updateRememberedValue(obj)
                    remembered = obj
                }
                val onIconSelected = remembered as (Any?) -> Unit
                p3.endReplaceGroup()
                EditProfileIconPicker(title, null, iconIndex, options, onIconSelected, p3, 24624)
                p3.endReplaceGroup()
            }
            EditStep.Name -> {
                p3!!.startReplaceGroup(-1776304238)
                val iconIndex = selected.value
                val currentName = name.value
                p3.startReplaceGroup(-1776297069)
                var remembered = p3.rememberedValue()
                if (remembered == Composer.Empty) {
                    // This handler is given only nameState, the holder that the hub and the
                    // icon-picker title also read.
                    val obj = StateValueSetter(name, 3)
                    p3.updateRememberedValue(obj)
                    remembered = obj
                }
                val onNameChange = remembered as (Any?) -> Unit
                p3.endReplaceGroup()
                p3.startReplaceGroup(-1776295395)
                var rememberedConfirm = p3.rememberedValue()
                if (rememberedConfirm == Composer.Empty) {
                    val obj = StateToggleAction3(profile, draft, 22)
                    p3.updateRememberedValue(obj)
                    rememberedConfirm = obj
                }
                val onConfirm = rememberedConfirm as () -> Unit
                p3.endReplaceGroup()
                EditProfileName("Create profile", null, iconIndex, currentName, onNameChange, onConfirm, p3, 221238)
                p3.endReplaceGroup()
            }
        }
        if (isTraceInProgress()) traceEventEnd()
    }
}
