/*
 * Given a subtitle URL, an id and a language code, it passes the URL and id to the view model,
 * records the language and switches the source state to MAIN.
 */
package app.player

import androidx.compose.runtime.MutableState
import com.ralvonia.tv.PlayerViewModel

internal class SubtitleCallback(
    private val viewModel: PlayerViewModel,
    private val languageState: MutableState<String>,
    private val sourceState: MutableState<DispatchTarget>
) : (String, String, String) -> Unit {
    override fun invoke(subUrl: String, fid: String, languageCode: String) {
        viewModel.setExternalSubtitle(subUrl, fid)
        languageState.value = languageCode
        sourceState.value = DispatchTarget.MAIN
    }
}
