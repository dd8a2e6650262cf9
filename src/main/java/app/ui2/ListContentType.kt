package app.ui2

/**
 * A lazy list's content type by index, by kind (the shape of ItemKeyLambda's group); kind 10, the player's audio
 * track rows (LazyListContent2), gives none, as itemsIndexed does when no content type is given.
 */
class ListContentType(private val items: List<*>, private val kind: Int) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
