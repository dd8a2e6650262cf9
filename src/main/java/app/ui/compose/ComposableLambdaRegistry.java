/*
 * Holds two shared ComposableLambda instances, built at class initialization from
 * ComposableLambdaSingleton.firstBlock and secondBlock.
 */
package app.ui.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaRegistry {
    public static final ComposableLambda firstLambda = ComposableLambdaKt.composableLambdaInstance(
            1642797670, false, ComposableLambdaSingleton.firstBlock
    );
    public static final ComposableLambda secondLambda = ComposableLambdaKt.composableLambdaInstance(
            192005519, false, ComposableLambdaSingleton.secondBlock
    );

    /**
     * Returns the same instance as the public firstLambda field; secondLambda has no getter and is
     * read directly.
     */
    public static ComposableLambda getFirstLambda() {
        return firstLambda;
    }
}
