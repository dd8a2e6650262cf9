package app.home

/**
 * Receives the outcome of the paywall that showPaywall opened; showPaywall drops any callback left
 * over from an earlier paywall (pendingPaywallCallback).
 */
fun interface PaywallCallback {
    fun onPaywallResult(purchased: Boolean)
}
