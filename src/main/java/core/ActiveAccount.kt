package core

/** The signed-in account the app works for: its uid and whether it has Pro. */
data class ActiveAccount(
    val uid: String,
    val isPro: Boolean,
)

/** Set by AuthViewModel after each bootstrap; null until an account has signed in. */
@Volatile
var activeAccount: ActiveAccount? = null
