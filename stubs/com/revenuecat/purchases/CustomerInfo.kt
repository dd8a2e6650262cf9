// Stand-in for the RevenueCat SDK (com.revenuecat.purchases:purchases): CustomerInfo, EntitlementInfos,
// EntitlementInfo.
package com.revenuecat.purchases

/**
 * The SDK's CustomerInfo has many more members than entitlements.
 */
class CustomerInfo internal constructor(val entitlements: EntitlementInfos)

class EntitlementInfos internal constructor(val all: Map<String, EntitlementInfo>) {
    val active: Map<String, EntitlementInfo>
        get() = all.filterValues { it.isActive }
}

class EntitlementInfo internal constructor(val identifier: String, val isActive: Boolean)
