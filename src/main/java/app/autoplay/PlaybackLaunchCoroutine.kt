/*
 * Packages every argument playDetailsItem needs so a playback launch can be stored and later run
 * as one suspend call. ConditionalRunCoroutine makes that call when its IsStaleRequest check
 * returns false. Each invocation wraps onStart and onFinish in an InvokeBoth, builds an
 * IsStaleRequest from playbackOptions and mode, and passes both to playDetailsItem as lambdas next
 * to the captured fields.
 */
package app.autoplay

import android.content.Context
import app.home.SettingsState
import app.links.FilterOptions
import app.model.HttpClient
import app.tmdb.TmdbAdditionalMeta
import com.ralvonia.tv.PlayerViewModel
import com.ralvonia.tv.data.home.HomeMetaItem

internal class PlaybackLaunchCoroutine(
    private val context: Context,
    private val item: HomeMetaItem,
    private val settings: SettingsState,
    private val session: FilterOptions,
    private val repository: HttpClient,
    private val playerModel: PlayerViewModel,
    private val resumeTime: Long?,
    private val seasonNumber: Int?,
    private val episodeNumber: Int?,
    private val streamSelector: TmdbAdditionalMeta?,
    private val onSelected: (suspend () -> String?)?,
    private val onCancel: () -> Unit,
    private val onError: (Boolean) -> Unit,
    private val onStart: (() -> Unit)?,
    private val onFinish: () -> Unit,
    private val playbackOptions: LoaderState,
    private val mode: Int,
) {
    /**
     * Each call creates new InvokeBoth and IsStaleRequest objects, so no helper state carries over
     * from an earlier launch.
     */
    suspend operator fun invoke() {
        val both = InvokeBoth(this.onStart, this.onFinish, 0)
        val stale = IsStaleRequest(this.playbackOptions, this.mode, 1)
        // The stale check's result is cast to Boolean, which throws if IsStaleRequest returns
        // anything else.
        playDetailsItem(this.context,
            this.item,
            this.settings,
            this.session,
            this.repository,
            this.playerModel,
            { both.invoke() },
            this.resumeTime,
            this.seasonNumber,
            this.episodeNumber,
            this.streamSelector,
            this.onSelected,
            this.onCancel,
            this.onError,
            { stale.invoke() as Boolean })
    }
}
