// Stand-in for the RevenueCat paywall UI (com.revenuecat.purchases:purchases-ui): PaywallActivityLauncher.
// launch() opens the stand-in PaywallActivity, which closes without a purchase.
package com.revenuecat.purchases.ui.revenuecatui.activity

import android.app.Activity
import android.content.Intent

class PaywallActivityLauncher(private val activity: Activity) {
    fun launch() {
        activity.startActivity(Intent(activity, PaywallActivity::class.java))
    }
}
