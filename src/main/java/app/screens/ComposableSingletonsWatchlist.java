/*
 * Holds the watchlist screen's only shared composable lambda, built once from
 * ComposableLambda2.lambda8 under a fixed key, untracked.
 */
package app.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletonsWatchlist {
    public static final ComposableLambda lambda0 = ComposableLambdaKt.composableLambdaInstance(-1013815012, false, ComposableLambda2.lambda8);
}
