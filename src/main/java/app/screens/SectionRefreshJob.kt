/*
 * Scrolls the list state cached under the section's id to position; nothing happens if no
 * LazyListState is stored there.
 */
package app.screens

import androidx.compose.foundation.lazy.LazyListState
import com.ralvonia.tv.HomeSection

class SectionRefreshJob(
    private val repository: KeyedCache,
    private val section: HomeSection,
    private val position: Int
) {
    suspend fun run() {
        val id = section.id
        val request = repository.entries[id] as? LazyListState
        request?.scrollToItem(position)
    }
}
