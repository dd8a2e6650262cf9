/*
 * Holds one shared ComposableLambda, built at class initialization from
 * SettingsLambda.viewMoreItem with tracking off.
 */
package app.ui.compose;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableLambdaHolder {
    public static final ComposableLambda contentLambda = ComposableLambdaKt.composableLambdaInstance(
            -1768800158, false, SettingsLambda.viewMoreItem
    );
}
