/*
 * Renders one row of option chips as the content lambda of a Compose scope. Kind 0 draws a chip
 * for each entry of PlaybackUtils.styleNames, and any other kind draws one for each Boolean in
 * PlaybackUtils.audioLabels. For every chip it keeps a click action and a FocusLinks object in the
 * composer's remembered slots, and rebuilds them only when their inputs change. It then attaches
 * labels[i] as that chip's FocusRequester. A chip is shown as selected when its value equals
 * state.subtitleStyle or state.stripSdhSubtitles.
 */
package app.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import app.home.VideoPlayerSettings

/**
 * labels needs at least one FocusRequester per option, because it is indexed by i for every chip.
 * selected and onChange are also cast to FocusRequester lists and passed whole to FocusLinks.
 */
class ChromeOptionsRowLambda(
    val state: VideoPlayerSettings,
    val labels: List<Any?>,
    val selected: List<Any?>,
    val onChange: List<Any?>,
    val kind: Int
) : (Any?, Any?, Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Any?, changed: Any?) {
        composer as Composer
        // changed arrives as a boxed Compose change bitmask, so it is unboxed before the skip
        // test.
        val changedFlags = (changed as Number).toInt()
        // Nothing changed since the last composition: reuse the previous output
        if ((changedFlags and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Only 0 picks the style row; every other value of kind falls through to the On/Off row.
        when (kind) {
            0 -> {
                for ((i, it) in PlaybackUtils.styleNames.withIndex()) {
                    // Upper-cases only the first character, so "abc" becomes "Abc"; an empty name
                    // stays empty instead of throwing on it[0].
                    val label = if (it.isNotEmpty()) "${it[0].uppercaseChar()}${it.substring(1)}" else it
                    // Each remembered value lives in its own replace group, so the next
                    // composition reads the slot back from the same position.
                    composer.startReplaceGroup(-1430035378)
                    val styleChanged = composer.changed(it)
                    var onClick = composer.rememberedValue()
                    // The action is rebuilt on first composition, when the slot is Empty, or when
                    // this style value differs from the one stored last time.
                    if (styleChanged || onClick === Composer.Empty) {
                        onClick = OptionSelectAction(it, 1)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    val focusModifier = Modifier.focusRequester(labels[i] as FocusRequester)
                    composer.startReplaceGroup(-1430022281)
                    // Uses non-short-circuit or so every changed call runs and stores its current
                    // value; with || a true result would skip the later slots and leave them
                    // stale.
                    val linksChanged = composer.changed(i) or composer.changedInstance(labels) or
                        composer.changedInstance(PlaybackUtils.styleNames) or
                        composer.changedInstance(selected) or composer.changedInstance(onChange)
                    var focusLinks = composer.rememberedValue()
                    if (linksChanged || focusLinks === Composer.Empty) {
                        focusLinks = FocusLinks(
                            i,
                            labels as List<FocusRequester>,
                            PlaybackUtils.styleNames,
                            selected as List<FocusRequester>,
                            onChange as List<FocusRequester>,
                            0)
                        composer.updateRememberedValue(focusLinks)
                    }
                    composer.endReplaceGroup()
                    (@Composable {
                    // Because styles are compared to state.subtitleStyle with ==, duplicate names
                    // in styleNames would show several selected chips.
                    PlaybackUtils.SubtitleOptionChip(
                        label = label,
                        selected = state.subtitleStyle == it,
                        shadow = PlaybackUtils.defaultTextShadow,
                        onClick = onClick as () -> Unit,
                        modifier = focusModifier.focusProperties(focusLinks as (FocusProperties) -> Unit))
                    } as (Composer, Int) -> Unit)(composer, 1)
                }
            }
            else -> {
                // Each entry here is a Boolean: it picks the "On" or "Off" label and is compared
                // with state.stripSdhSubtitles.
                for ((i, it) in PlaybackUtils.audioLabels.withIndex()) {
                    composer.startReplaceGroup(-1429952364)
                    val valueChanged = composer.changed(it)
                    var onClick = composer.rememberedValue()
                    if (valueChanged || onClick === Composer.Empty) {
                        // Keyed on the Boolean, so the toggle action is rebuilt only when this
                        // chip's value changes.
                        onClick = ToggleAction(it, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    composer.endReplaceGroup()
                    val focusModifier = Modifier.focusRequester(labels[i] as FocusRequester)
                    composer.startReplaceGroup(-1429938962)
                    val linksChanged = composer.changed(i) or composer.changedInstance(labels) or
                        composer.changedInstance(PlaybackUtils.audioLabels) or
                        composer.changedInstance(selected) or composer.changedInstance(onChange)
                    var focusLinks = composer.rememberedValue()
                    if (linksChanged || focusLinks === Composer.Empty) {
                        // Same focus wiring as the style row, but built over audioLabels and
                        // tagged with 1 instead of 0.
                        focusLinks = FocusLinks(
                            i,
                            labels as List<FocusRequester>,
                            PlaybackUtils.audioLabels,
                            selected as List<FocusRequester>,
                            onChange as List<FocusRequester>,
                            1)
                        composer.updateRememberedValue(focusLinks)
                    }
                    composer.endReplaceGroup()
                    (@Composable {
                    PlaybackUtils.SubtitleOptionChip(
                        label = if (it) "On" else "Off",
                        selected = state.stripSdhSubtitles == it,
                        shadow = PlaybackUtils.defaultTextShadow,
                        onClick = onClick as () -> Unit,
                        modifier = focusModifier.focusProperties(focusLinks as (FocusProperties) -> Unit))
                    } as (Composer, Int) -> Unit)(composer, 1)
                }
            }
        }
    }
}
