package app.player

import androidx.compose.runtime.MutableState
import app.subtitles.OpenSubtitleListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The click of an OpenSubtitles result row (SubtitleItemsContent): downloads the row's file
 * (UrlFetchCoroutine, which marks it in [loadingId] meanwhile) and hands the link, file id and
 * language to [onSubtitleSelected]. A row whose download is already running does nothing.
 */
class PagedSectionAction(
    private val isLoading: Boolean,
    private val scope: CoroutineScope,
    private val subtitle: OpenSubtitleListItem,
    private val onSubtitleSelected: Function3<*, *, *, Unit>,
    private val loadingId: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        if (isLoading) return
        @Suppress("UNCHECKED_CAST")
        val onResult = onSubtitleSelected as (String, String, String?) -> Unit
        scope.launch { UrlFetchCoroutine(subtitle, onResult, loadingId).invoke() }
    }
}
