/*
 * Holds a single composable lambda, built once at class load under a fixed key with tracking off,
 * that wraps ComposableLambda2.lambda0.
 */
package app.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdas {
    public static final ComposableLambda composable;

    static {
        composable = ComposableLambdaKt.composableLambdaInstance(-1642017732, false, ComposableLambda2.lambda0);
    }
}
