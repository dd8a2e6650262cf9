/*
 * Builds a suspend block that saves or removes a HomeMetaItem through SyncUtils, shows the outcome
 * as a toast, and clears loadingState at the end. The states are read when the block runs, not
 * when it is built.
 */
package app.ui.compose

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.format.LabelFormatter
import app.json.SyncUtils
import app.tmdb.TmdbAdditionalMeta
import app.toast.ToastManager
import app.toast.ToastType
import com.ralvonia.tv.data.home.HomeMetaItem
import kotlinx.coroutines.CoroutineScope
import org.json.JSONArray

internal fun metaItemCheckCoroutine(
    forceRefresh: Boolean,
    context: Context,
    item: HomeMetaItem,
    isSeries: Boolean,
    showToast: Boolean,
    jsonState: State<JSONArray?>,
    textState: State<String>,
    loadingState: MutableState<TmdbAdditionalMeta?>
): suspend CoroutineScope.() -> Unit = {
    try {
        // forceRefresh picks save; otherwise remove runs with the current JSON array, which may be
        // null. Either result must be a Boolean or the cast throws.
        val saveResult: Boolean = if (forceRefresh) {
            val sub = SyncUtils.save(context, item, isSeries, null, false)
            sub as Boolean
        } else {
            val currentVodIds = jsonState.value
            val remRes = SyncUtils.remove(context, item, isSeries, currentVodIds)
            remRes as Boolean
        }

        // Only series get a provider label, and it is formatted from textState.
        val freshProvider: String? = if (!isSeries) {
            null
        } else {
            val txt = textState.value
            LabelFormatter.providerLabel(txt)
        }

        val msg = HttpClientHolder.statusMessage(
            providerName = freshProvider,
            isSuccess = saveResult,
            isVod = showToast
        )

        ToastManager.showResolveError(
            msg,
            if (saveResult) ToastType.Success else ToastType.Error,
            10
        )
    } finally {
        // This runs after success, an exception or cancellation, so loading always ends.
        loadingState.value = null
    }
}
