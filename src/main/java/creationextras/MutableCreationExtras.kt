/*
 * Extras seeded from another instance's entries; get returns the stored value or null.
 */
package creationextras

public class MutableCreationExtras public constructor(
    initialExtras: CreationExtras = EmptyCreationExtras
) : CreationExtras() {
    init {
        map.putAll(initialExtras.map)
    }

    @Suppress("UNCHECKED_CAST")
    public override fun <T> get(key: Key<T>): T? {
        return map[key] as? T
    }
}
