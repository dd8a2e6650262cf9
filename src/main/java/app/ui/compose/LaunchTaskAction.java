/*
 * Captures everything a launch needs, and on each invoke starts a LaunchTaskCoroutine in the
 * stored scope, returning at once without waiting for it.
 */
package app.ui.compose;

import android.content.Context;

import com.ralvonia.tv.data.home.HomeMetaItem;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class LaunchTaskAction implements Function0 {
    public final CoroutineScope scope;
    public final Context context;
    public final HomeMetaItem item;
    public final String label;
    public final boolean enabled;
    public final int index;
    public final int count;
    public final boolean forced;

    public LaunchTaskAction(CoroutineScope scope, Context context, HomeMetaItem item, String label, boolean enabled, int index, int count, boolean forced) {
        this.scope = scope;
        this.context = context;
        this.item = item;
        this.label = label;
        this.enabled = enabled;
        this.index = index;
        this.count = count;
        this.forced = forced;
    }

    @Override
    public final Object invoke() {
        // A new block is built on every invoke, so repeated calls start independent launches that
        // share the same captured values.
        LaunchTaskCoroutine block = new LaunchTaskCoroutine(this.context, this.item, this.label, this.enabled, this.index, this.count, this.forced, null);
        // launch with default context and start
        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, block);
        // Returns before the launched work finishes, so any failure surfaces through the scope and
        // not to this caller.
        return Unit.INSTANCE;
    }
}
