/*
 * Holds two composable lambdas, built once at class load, each under a fixed key with tracking
 * off.
 */
package app.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableHolder {
    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(474669467, false, ComposableLambdaBodies.holderBody);
    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-400274435, false, ComposableLambda2.lambda3);

    /**
     * Only lambda1 has a getter; lambda2 is read from its public field.
     */
    public static ComposableLambda getFirst() {
        return lambda1;
    }
}
