package app.screens;

import app.tmdb.TmdbCastMember;

/**
 * Zero-argument action that passes the captured cast member to callback.
 */
public final class ActionCallback implements V4.a_2 {
    public final int kind;
    public final V4.c_2 callback;
    public final TmdbCastMember argument;

    public ActionCallback(V4.c_2 callback, TmdbCastMember argument, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        // Every kind value takes the same path: the argument goes to callback.
        switch (kind) {
            case 0:
                this.callback.invoke(this.argument);
                return I4.B_2.a;
            default:
                this.callback.invoke(this.argument);
                return I4.B_2.a;
        }
    }
}
