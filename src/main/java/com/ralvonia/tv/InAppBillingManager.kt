package com.ralvonia.tv

import android.content.Context
import com.revenuecat.purchases.Purchases

/**
 * The app's handle on RevenueCat billing. One instance per process, made from the application
 * context. The Pro check itself runs in AccountRepository.hasProEntitlement.
 */
class InAppBillingManager private constructor(
    private val context: Context,
) {
    /**
     * Signing out drops the RevenueCat user, so the next account's Pro check does not see the
     * previous account's purchases. Nothing happens when billing was never configured.
     */
    fun clearSubscription() {
        if (Purchases.isConfigured) {
            Purchases.sharedInstance.logOut()
        }
    }

    companion object {
        @Volatile
        private var instance: InAppBillingManager? = null

        fun getInstance(context: Context): InAppBillingManager =
            instance ?: synchronized(this) {
                instance ?: InAppBillingManager(context.applicationContext).also { instance = it }
            }
    }
}
