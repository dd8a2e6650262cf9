/*
 * Exposes ComposableSingletons.INSTANCE_1 as a ComposableLambda under key -1164547313, the key
 * that body also reports when tracing.
 */
package app.autoplay;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class OptionPickerLambdaHolder {
    public static final ComposableLambda INSTANCE_1 =
            ComposableLambdaKt.composableLambdaInstance(
                    -1164547313,
                    false,
                    ComposableSingletons.INSTANCE_1);
}
