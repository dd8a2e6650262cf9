/*
 * A no-argument action that reads the current email and password strings from two Compose states
 * and passes them, email first, to a two-argument callback. Variant 0 and every other variant run
 * the same three steps.
 */
package app.screens;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class StringPairInvoker implements Function0 {
    public final Function2 $callback;
    public final MutableState $email$delegate;
    public final MutableState $password$delegate;
    public final int variant;

    public StringPairInvoker(Function2 callback, MutableState mutableState, MutableState mutableState2, int variant) {
        this.variant = variant;
        this.$callback = callback;
        this.$email$delegate = mutableState;
        this.$password$delegate = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Values are read at call time, so the latest ones are passed; a non-String value
                // throws ClassCastException, while null passes through.
                String str = (String) this.$email$delegate.getValue();
                String str2 = (String) this.$password$delegate.getValue();
                this.$callback.invoke(str, str2);
                return Unit.INSTANCE;
            default:
                String str3 = (String) this.$email$delegate.getValue();
                String str4 = (String) this.$password$delegate.getValue();
                this.$callback.invoke(str3, str4);
                return Unit.INSTANCE;
        }
    }
}
