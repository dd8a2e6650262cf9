/*
 * Extras with no entries; every lookup returns null.
 */
package creationextras

object EmptyCreationExtras : CreationExtras() {
    public override fun <T> get(key: Key<T>): T? = null
}
