@file:JvmMultifileClass
@file:JvmName("AppNavHostKt")

package app.home

import androidx.compose.animation.core.tween

// The nav host's transition specs (moved here from AppNavHostKt.kt so the transition lambdas in
// FlagSetterLambda compile while the rest of the nav host waits for its screens).

val tabTransitionSpecSlow = tween<Float>(durationMillis = 320)
val tabTransitionSpecFast = tween<Float>(durationMillis = 220)
