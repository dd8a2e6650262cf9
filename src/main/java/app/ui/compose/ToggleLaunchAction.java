/*
 * Click handler for a HomeMetaItem. Each call writes the negation of the captured expanded value
 * into expandedState, then starts a coroutine in scope that runs an ItemWatchedSync built from all
 * the captured values.
 */
package app.ui.compose;

import android.content.Context;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.tmdb.TmdbAdditionalMeta;

import com.ralvonia.tv.data.home.HomeMetaItem;

/**
 * Flips the expanded flag, then hands an ItemWatchedSync built from the captured values to
 * BuildersKt.launch with scope.
 */
public final class ToggleLaunchAction implements kotlin.jvm.functions.Function0 {
    public final boolean expanded;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final MutableState expandedState;
    public final Context context;
    public final HomeMetaItem item;
    public final boolean selected;
    public final TmdbAdditionalMeta filter;
    public final boolean flag;
    public final String key;
    public final State stateHolder;

    public ToggleLaunchAction(boolean expanded, kotlinx.coroutines.CoroutineScope scope, MutableState expandedState,
                              Context context, HomeMetaItem item, boolean selected,
                              TmdbAdditionalMeta filter, boolean flag, String key, State stateHolder) {
        this.expanded = expanded;
        this.scope = scope;
        this.expandedState = expandedState;
        this.context = context;
        this.item = item;
        this.selected = selected;
        this.filter = filter;
        this.flag = flag;
        this.key = key;
        this.stateHolder = stateHolder;
    }

    @Override
    public final Object invoke() {
        // The negation uses the value captured at construction, not the current content of
        // expandedState. An instance built with expanded false writes TRUE on every call.
        Boolean toggled = !expanded;
        float smallSpacing = MobileDetailsScreenKt.smallSpacing;

        expandedState.setValue(toggled);

        // ItemWatchedSync receives the old expanded value rather than toggled, along with
        // expandedState itself and a null last argument.
        ItemWatchedSync launchBlock = new ItemWatchedSync(
                expanded, context, item, selected, filter, flag, key, stateHolder, expandedState, null
        );
        // launch returns without waiting for the block, so invoke ends before the sync runs. The
        // state write above has already happened by then.
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, launchBlock);
        return kotlin.Unit.INSTANCE;
    }
}
