// Stand-in for the RevenueCat paywall UI (com.revenuecat.purchases:purchases-ui): PaywallActivity.
// Nothing can be bought here, so the paywall closes at once without a purchase (RESULT_CANCELED).
package com.revenuecat.purchases.ui.revenuecatui.activity

import android.app.Activity
import android.os.Bundle

class PaywallActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(RESULT_CANCELED)
        finish()
    }
}
