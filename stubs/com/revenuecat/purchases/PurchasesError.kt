// Stand-in for the RevenueCat SDK (com.revenuecat.purchases:purchases): PurchasesError.
package com.revenuecat.purchases

class PurchasesError(val message: String)
