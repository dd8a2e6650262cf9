/*
 * Shared callback that does nothing and returns Unit; pass INSTANCE rather than creating new ones.
 */
package app.screens;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoOpAction implements Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}
