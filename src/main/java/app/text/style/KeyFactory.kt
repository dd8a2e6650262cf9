package app.text.style

import app.player.SelectableTrackItem

/**
 * A lazy list's two-argument key (index, item), by kind; the kinds other than the one the build uses exist nowhere.
 * Kind 28 keys an audio track row of the player's menu (LazyListContent2) by its track group and its index in the group.
 */
class KeyFactory(private val kind: Int) : (Int, Any?) -> Any {
    override fun invoke(index: Int, item: Any?): Any = when (kind) {
        28 -> (item as SelectableTrackItem).let { "${it.trackGroup.id}:${it.trackIndex}" }
        else -> throw IllegalArgumentException("kind $kind")
    }
}
