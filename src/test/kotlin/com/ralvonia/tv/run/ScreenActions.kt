package com.ralvonia.tv.run

import android.app.Activity
import android.view.KeyEvent

/**
 * The start command's sign-up path on a TV: a new account [email], verified, past the Pro gate
 * (without Pro unless the account has it) and the profile picker, to the home.
 */
internal fun signUpToHome(activity: Activity, email: String, pro: Boolean) {
    val root = activity.window.decorView
    awaitText(root, "Create an account")
    clickText(root, "Create an account")
    awaitText(root, "We will send a verification link")
    typeInto(root, "E-mail", email)
    typeInto(root, "Password", "secret123")
    clickText(root, "Create account")
    awaitText(root, "I have verified")
    clickText(root, "I have verified")
    if (!pro) {
        awaitText(root, "Continue without Pro", 40_000)
        clickText(root, "Continue without Pro")
    }
    awaitText(root, "Choose a Profile", 40_000)
    // The remote's centre key enters the profile that has the focus.
    awaitFocus(root, "main")
    pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    awaitText(root, "Settings", 40_000)
}
