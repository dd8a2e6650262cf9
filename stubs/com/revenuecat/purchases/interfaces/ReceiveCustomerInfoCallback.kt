// Stand-in for the RevenueCat SDK (com.revenuecat.purchases:purchases): ReceiveCustomerInfoCallback.
package com.revenuecat.purchases.interfaces

import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError

interface ReceiveCustomerInfoCallback {
    fun onReceived(customerInfo: CustomerInfo)

    fun onError(error: PurchasesError)
}
