/*
 * Zero-argument callback that delivers a captured integer to one of two targets. The
 * three-argument constructor stores a MutableIntState, and kinds 0 and 1 write the integer into
 * it. The two-argument constructor sets kind 2, which passes the integer boxed to a one-argument
 * function.
 */
package app.screens;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.foundation.shape.RoundedCornerShape;

public final class IntStateAction implements Function0 {
    public final int kind;
    /**
     * Typed Object because it holds either a MutableIntState or a Function1. invoke casts it
     * according to kind, so kind and the stored type must match.
     */
    public final Object $selected$delegate;
    public final int $v;

    /**
     * The kind given here must be 0 or 1. Any other value makes invoke cast the state to
     * Function1.
     */
    public IntStateAction(int value, MutableIntState state, int kind) {
        this.kind = kind;
        this.$v = value;
        this.$selected$delegate = state;
    }

    public IntStateAction(int value, Function1 callback) {
        kind = 2;

        this.$selected$delegate = callback;
        this.$v = value;
    }

    @Override
    public final Object invoke() {
        switch( kind ){
            case 0: {
                // Forces the screen file's static initialisation.
                RoundedCornerShape shape = MoreEpisodesScreenKt.defaultShape;
                ((MutableIntState) this.$selected$delegate).setIntValue(($v));
                return Unit.INSTANCE;
            }
            case 1: {
                RoundedCornerShape shape = MoreEpisodesScreenKt.defaultShape;
                ((MutableIntState) this.$selected$delegate).setIntValue(($v));
                return Unit.INSTANCE;
            }

            // Reached by kind 2 and by any kind other than 0 or 1. The integer is boxed to an
            // Integer before the call.
            default:
                ((Function1)this.$selected$delegate).invoke((Object) $v);
                return Unit.INSTANCE;
        }

    }
}
