/*
 * Holds four composable lambdas, built once in the static initializer, each under its own fixed
 * key with tracking off; two bodies come from ComposableLambdaBodies and two from
 * ComposableLambda2.
 */
package app.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SettingsComposables {
    public static final ComposableLambda first;
    public static final ComposableLambda fourth;
    public static final ComposableLambda second;
    public static final ComposableLambda third;

    static {
        first = ComposableLambdaKt.composableLambdaInstance(1963700749, false, ComposableLambdaBodies.firstBody);
        second = ComposableLambdaKt.composableLambdaInstance(1080630518, false, ComposableLambda2.lambda1);
        third = ComposableLambdaKt.composableLambdaInstance(-233199368, false, ComposableLambda2.lambda2);
        fourth = ComposableLambdaKt.composableLambdaInstance(-816483459, false, ComposableLambdaBodies.fourthBody);
    }

    /**
     * Only first and second have getters; third and fourth are read through their public fields.
     */
    public static ComposableLambda getFirst() {
        return first;
    }

    public static ComposableLambda getSecond() {
        return second;
    }
}
