/*
 * Passes the link flow and a LinkLoadCoroutine bound to the same slider state to
 * LoadedSectionAction.forEachSection.
 */
package app.scraper

import app.gesture.LoadedSectionAction
import app.ui.callbacks.LinkFlow
import kotlinx.coroutines.CoroutineScope

class LinkCollectCoroutine(private val linkFlow: LinkFlow, private val owner: SliderState) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LoadedSectionAction.forEachSection(linkFlow, LinkLoadCoroutine(owner))
    }
}
