/*
 * Registers one add-on URL for an owner through AddOnRegistrar and returns its Result; the scope
 * argument is not used.
 */
package app.ui.compose

import app.home.AddOnRegistrar
import kotlinx.coroutines.CoroutineScope

class InstallAddonRequest(
    val ownerId: String,
    val addonUrl: String
) : suspend (CoroutineScope) -> Result<Unit> {
    override suspend fun invoke(scope: CoroutineScope): Result<Unit> =
        AddOnRegistrar(ownerId, addonUrl).register()
}
