/*
 * Singleton DurationScale that also acts as a coroutine context element and reports a minimum
 * fraction of 0. Context lookup, key removal and combination are handed to WatchIcons helpers.
 */
package app.scroll;

import coroutines.context.ContextElement;
import coroutines.context.ContextKey;
import coroutines.context.CoroutineContext;

import kotlin.jvm.functions.Function2;
import app.ui.DurationScale;

import app.watch.WatchIcons;

public final class EmptyContext implements DurationScale {
    /**
     * The class holds no state, so one shared object serves every caller.
     */
    public static final EmptyContext INSTANCE = new EmptyContext();

    @Override
    public final Object fold(Object obj, Function2 operation) {
        // Applies the operation exactly once, to the initial value and this element, because this
        // context consists of this single element.
        return operation.invoke(obj, this);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        return WatchIcons.getContextElement(this, key);
    }

    @Override
    public final CoroutineContext minusKey(ContextKey key) {
        return WatchIcons.minusContextKey(this, key);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return WatchIcons.plusContext(this, context);
    }

    @Override
    public final float getMinFraction() {
        return 0.0f;
    }
}
