/*
 * Holds one composable lambda wrapping AppNavLambdas.defaultInstance, created once at class
 * initialization and shared by every caller.
 */
package app.home;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    public static final ComposableLambda contentLambda;

    static {
        contentLambda = ComposableLambdaKt.composableLambdaInstance(-904692585, false, AppNavLambdas.defaultInstance);
    }
}
