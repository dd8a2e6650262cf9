/*
 * Exposes ComposableSingletons.INSTANCE_2 as a ComposableLambda under key -812317408, the key that
 * body also reports when tracing.
 */
package app.autoplay;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class OverlayLambdaHolder {
    public static final ComposableLambda INSTANCE_1 =
            ComposableLambdaKt.composableLambdaInstance(
                    -812317408,
                    false,
                    ComposableSingletons.INSTANCE_2);
}
