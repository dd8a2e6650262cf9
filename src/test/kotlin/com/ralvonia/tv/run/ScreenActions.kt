package com.ralvonia.tv.run

import android.app.Activity
import android.view.KeyEvent
import android.view.View

/**
 * The start command's sign-up path: a new account [email], its e-mail verified, past the Pro gate (without
 * Pro unless the account has it), to the profile picker.
 */
internal fun signUp(root: View, email: String, pro: Boolean) {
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
}

/** [signUp] on a TV, then the remote enters the main profile: to the home. */
internal fun signUpToHome(activity: Activity, email: String, pro: Boolean) {
    val root = activity.window.decorView
    signUp(root, email, pro)
    awaitText(root, "Choose a Profile", 40_000)
    // The remote's centre key enters the profile that has the focus.
    awaitFocus(root, "main")
    pressRemoteKey(activity, KeyEvent.KEYCODE_DPAD_CENTER)
    awaitText(root, "Settings", 40_000)
}
