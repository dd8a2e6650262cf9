package app.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * The focus moves of an OpenSubtitles result row (SubtitleItemsContent): up from the first row goes
 * to [firstFocusRequester], up and down between rows follow [focusRequesters]; the rows take focus
 * only while [pageState] shows the OpenSubtitles page.
 */
class SubtitleRowFocusHandler(
    private val itemFocusRequester: FocusRequester,
    private val index: Int,
    private val firstFocusRequester: FocusRequester?,
    private val focusRequesters: List<FocusRequester>,
    private val pageState: MutableState<*>,
) : (FocusProperties) -> Unit {
    override fun invoke(props: FocusProperties) {
        props.canFocus = pageState.value == DispatchTarget.OPEN_SUBTITLES
        if (index == 0) {
            firstFocusRequester?.let { props.up = it }
        } else {
            props.up = focusRequesters[index - 1]
        }
        focusRequesters.getOrNull(index + 1)?.let { props.down = it }
    }
}
