/*
 * Zero-argument callback that may run a stored click handler, depending on a captured flag, with
 * kind choosing the variant. Kinds 0 to 4 call the handler only when the flag is false. Any other
 * kind calls it only when the flag is true. Every path returns Unit.
 */
package app.screens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConditionalAction implements Function0 {
    public final int kind;
    public final boolean $enabled;
    public final Function0 $onClick;

    public ConditionalAction(boolean enabled, Function0 onClick, int kind) {
        this.kind = kind;

        this.$enabled = enabled;
        this.$onClick = onClick;

    }

    @Override
    public final Object invoke() {
        switch( kind ){
            // Kinds 0, 1, 2 and 4 call the handler without a null check, so they need a non-null
            // handler whenever the flag is false.
            case 0:
                if (!$enabled) {
                    $onClick.invoke();
                }
                return Unit.INSTANCE;

            case 1:
                if (!$enabled) {
                    $onClick.invoke();
                }
                return Unit.INSTANCE;


            case 2:
                if (!$enabled) {
                    $onClick.invoke();
                }
                return Unit.INSTANCE;


            case 3:
                // Kind 3 checks the handler for null, so a null handler with the flag false does
                // nothing.
                if ( !$enabled ) {
                    Function0 callback = $onClick;
                    if (callback != null) {
                        callback.invoke();
                        return Unit.INSTANCE;
                    }
                    return Unit.INSTANCE;
                } else {
                    return Unit.INSTANCE;
                }

            case 4:
                if ( !$enabled ) {
                    $onClick.invoke();
                    return Unit.INSTANCE;
                } else {
                    return Unit.INSTANCE;
                }

            // Inverted test: kind 5 with the flag true calls the handler, and with the flag false
            // does nothing.
            default:
                if ($enabled) {
                    $onClick.invoke();
                }
                return Unit.INSTANCE;

        }

    }
}
