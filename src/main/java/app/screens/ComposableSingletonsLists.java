/*
 * Holds nine shared composable lambdas for the list screens. Each one is built once during class
 * initialisation by wrapping a lambda from ComposableLambdas or ComposableLambda2 with a fixed
 * integer key and the tracked flag set to false. Callers read these fields instead of allocating
 * new lambdas, so every recomposition gets the same object.
 */
package app.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletonsLists {
    /**
     * Field numbers do not follow the source lambdas: lambda0 wraps ComposableLambdas.lambda3 and
     * lambda1 wraps ComposableLambda2.lambda4. Check the right-hand side before changing a
     * reference.
     */
    public static final ComposableLambda lambda0 = ComposableLambdaKt.composableLambdaInstance(1770095160, false, ComposableLambdas.lambda3);

    public static final ComposableLambda lambda1 = ComposableLambdaKt.composableLambdaInstance(-1518545813, false, ComposableLambda2.lambda4);

    public static final ComposableLambda lambda2 = ComposableLambdaKt.composableLambdaInstance(-615625235, false, ComposableLambda2.lambda5);

    public static final ComposableLambda lambda3 = ComposableLambdaKt.composableLambdaInstance(410044978, false, ComposableLambdas.lambda4);

    public static final ComposableLambda lambda4 = ComposableLambdaKt.composableLambdaInstance(-1383818348, false, ComposableLambda2.lambda6);

    public static final ComposableLambda lambda5 = ComposableLambdaKt.composableLambdaInstance(-1260536682, false, ComposableLambda2.lambda7);

    public static final ComposableLambda lambda6 = ComposableLambdaKt.composableLambdaInstance(861027227, false, ComposableLambdas.lambda5);

    public static final ComposableLambda lambda7 = ComposableLambdaKt.composableLambdaInstance(-1224815588, false, ComposableLambdas.lambda6);

    /**
     * The integer key identifies this lambda's group to the Compose runtime. Each field here uses
     * a different key, so a new field needs one of its own.
     */
    public static final ComposableLambda lambda8 = ComposableLambdaKt.composableLambdaInstance(2051959521, false, ComposableLambdas.lambda7);
}
