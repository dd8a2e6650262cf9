// Stand-in for the RevenueCat SDK (com.revenuecat.purchases:purchases): Purchases.
// Nothing is sold here: every customer has no active entitlement and restoring finds nothing. Only a
// test's own call to grantEntitlementForTest makes an entitlement active; the program never calls it.
package com.revenuecat.purchases

import com.revenuecat.purchases.interfaces.LogInCallback
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import java.util.UUID
import java.util.concurrent.CopyOnWriteArraySet

class Purchases private constructor(configuration: PurchasesConfiguration) {

    @Volatile
    var appUserID: String = configuration.appUserID ?: anonymousId()
        private set

    @JvmOverloads
    fun logIn(newAppUserID: String, callback: LogInCallback? = null) {
        val created = knownUsers.add(newAppUserID)
        appUserID = newAppUserID
        callback?.onReceived(customerInfo(), created)
    }

    /** Drops the signed-in user; a new anonymous user takes its place, with no purchases either. */
    @JvmOverloads
    fun logOut(callback: ReceiveCustomerInfoCallback? = null) {
        appUserID = anonymousId()
        knownUsers.add(appUserID)
        callback?.onReceived(customerInfo())
    }

    fun getCustomerInfo(callback: ReceiveCustomerInfoCallback) {
        callback.onReceived(customerInfo())
    }

    /** There are no store purchases to find, so this answers with the unchanged customer info. */
    fun restorePurchases(callback: ReceiveCustomerInfoCallback) {
        callback.onReceived(customerInfo())
    }

    private fun customerInfo(): CustomerInfo =
        CustomerInfo(EntitlementInfos(grantedForTest.associateWith { EntitlementInfo(it, isActive = true) }))

    companion object {
        @Volatile
        private var instance: Purchases? = null
        private val knownUsers = CopyOnWriteArraySet<String>()
        private val grantedForTest = CopyOnWriteArraySet<String>()

        @JvmStatic
        val sharedInstance: Purchases
            get() = instance ?: throw UninitializedPropertyAccessException(
                "There is no singleton instance. Make sure you configure Purchases before trying to get the default instance."
            )

        @JvmStatic
        val isConfigured: Boolean
            get() = instance != null

        @JvmStatic
        fun configure(configuration: PurchasesConfiguration): Purchases =
            Purchases(configuration).also {
                knownUsers.add(it.appUserID)
                instance = it
            }

        /** For tests only: makes the entitlement [entitlementId] active for every customer of this process. */
        @JvmStatic
        fun grantEntitlementForTest(entitlementId: String) {
            grantedForTest.add(entitlementId)
        }

        private fun anonymousId(): String = "\$RCAnonymousID:" + UUID.randomUUID().toString().replace("-", "")
    }
}
