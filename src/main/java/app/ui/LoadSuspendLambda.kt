/*
 * Scrolls the shared TokenStore with A0_2.Default priority, using a kind-2 DispatchSuspendLambda
 * as the scroll action.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import v.A0_2

class LoadSuspendLambda(@JvmField val state: TokenStore) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        state.scroll(A0_2.Default, DispatchSuspendLambda(2, null))
    }
}
