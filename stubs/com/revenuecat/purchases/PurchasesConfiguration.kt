// Stand-in for the RevenueCat SDK (com.revenuecat.purchases:purchases): PurchasesConfiguration.
package com.revenuecat.purchases

import android.content.Context

open class PurchasesConfiguration(builder: Builder) {
    val context: Context = builder.context
    val apiKey: String = builder.apiKey
    val appUserID: String? = builder.appUserID

    /**
     * The SDK's Builder has further options, such as the store, that this one lacks.
     */
    open class Builder(val context: Context, val apiKey: String) {
        internal var appUserID: String? = null

        fun appUserID(appUserID: String?): Builder = apply { this.appUserID = appUserID }

        open fun build(): PurchasesConfiguration = PurchasesConfiguration(this)
    }
}
