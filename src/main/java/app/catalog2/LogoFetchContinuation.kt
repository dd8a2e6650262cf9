/*
 * A suspend function that fetches the body for key from the provider. Only a non-null result is
 * stored in DialogScreens under that key before it is returned.
 */
package app.catalog2

import app.json.DialogScreens
import kotlinx.coroutines.CoroutineScope

internal class LogoFetchContinuation(
    val provider: TraktCatalogClient,
    val key: String,
) : suspend (CoroutineScope) -> String? {
    override suspend fun invoke(scope: CoroutineScope): String? {
        val s: String? = provider.fetchBody(key)
        return s?.apply { DialogScreens.put(key, this) }
    }
}
