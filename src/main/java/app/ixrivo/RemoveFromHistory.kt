/*
 * Removes one episode entry from remote history, passing startId and endId on as season and
 * episode. On success it pushes playback progress for the same values.
 */
package app.ixrivo

import kotlinx.coroutines.CoroutineScope

internal class RemoveFromHistory(private val count:Int,private val repository:SyncRepository,private val startId:Int,private val endId:Int): suspend (CoroutineScope)->Boolean{
    /**
     * A non-positive count returns false without sending any request.
     */
    override suspend fun invoke(scope:CoroutineScope) = if (count <= 0) false else { val safeSeason = startId; val safeEpisode = endId
        val item = repository.wrapItemsByType("tv",SyncRepository.buildEpisodeItem(repository,count,safeSeason,safeEpisode)); val result = repository.submitHistory("/sync/history/remove",item,false,true); if (result) repository.pushPlaybackProgress(false,count,safeSeason,safeEpisode,false,false); result }
}
