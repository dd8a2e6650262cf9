/*
 * Asks the purchases SDK to restore purchases and suspends until the callback resumes. It returns
 * true on completion, and also when the SDK is not configured and nothing is attempted. A failure
 * clears loading, stores its message as the error and returns false.
 */
package app.home

import com.ralvonia.tv.AuthViewModel
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.Purchases
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.suspendCancellableCoroutine

class RestorePurchasesCoroutine(
    private val authViewModel: AuthViewModel
) {
    suspend fun run(): Boolean {
        return try {
            if (Purchases.isConfigured) {
                // This turns the callback API into a suspension. The resumed CustomerInfo is
                // discarded; only completion or failure matters here.
                suspendCancellableCoroutine<CustomerInfo?> { cont ->
                    Purchases.sharedInstance.restorePurchases(CustomerInfoCallback(cont, 0))
                }
            }
            true
        } catch (t: Throwable) {
            if (t is CancellationException) throw t
            authViewModel._uiState.update {
                it.copy(
                    isLoading = false,
                    loadingMessage = "",
                    error = t.message ?: "Could not restore purchases"
                )
            }
            false
        }
    }
}
