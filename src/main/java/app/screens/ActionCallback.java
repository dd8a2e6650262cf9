/*
 * Wraps a one-argument callback and a fixed cast member as a no-argument function; invoking it
 * passes the stored member to the callback and returns Unit.
 */
package app.screens;

import app.tmdb.TmdbCastMember;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionCallback implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final TmdbCastMember argument;

    public ActionCallback(Function1 callback, TmdbCastMember argument, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // Kind 0 and every other value lead to the same call, so kind never changes the outcome.
        switch (kind) {
            case 0:
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.argument);
                return Unit.INSTANCE;
        }
    }
}
