/*
 * A Function1 that returns, as a boxed Boolean, whether its argument is a BecauseYouWatchedItem.
 */
package app.home;

import kotlin.jvm.functions.Function1;

public final class InstanceCheckPredicate implements Function1 {
    public static final InstanceCheckPredicate PRIMARY = new InstanceCheckPredicate(0);
    public static final InstanceCheckPredicate SECONDARY = new InstanceCheckPredicate(1);

    public final int kind;

    public InstanceCheckPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // The switch has only a default branch, so PRIMARY, SECONDARY and any other kind behave
        // the same. A null argument gives false.
        switch (this.kind) {
            default:
                return value instanceof BecauseYouWatchedItem;
        }
    }
}
