package app.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * The subscription route's entry for callers that run with an explicit Composer (the nav graph's
 * merged route lambda). The screen itself is SubscriptionScreen in ProfileScreens.
 */
object Subscription {
    @JvmStatic
    fun SubscriptionScreen(
        onSubscribe: Function0<*>,
        onRestorePurchases: Function0<*>,
        onContinueWithoutPro: Function0<*>,
        onSignOut: Function0<*>,
        isProUser: Boolean,
        error: String?,
        composer: Composer,
        changed: Int,
    ) {
        (@Composable {
            SubscriptionScreen(
                { onSubscribe() },
                { onRestorePurchases() },
                { onContinueWithoutPro() },
                { onSignOut() },
                isProUser,
                error,
            )
        } as (Composer, Int) -> Unit)(composer, 1)
    }
}
