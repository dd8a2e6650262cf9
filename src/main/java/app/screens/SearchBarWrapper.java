/*
 * Replays a MoreEpisodesScreenKt.EpisodeRow call whose arguments are all captured at construction.
 * These are a Modifier, a TmdbEpisodeRow, the query text, enabled, active and readOnly flags, and
 * search and clear callbacks. They also include two CacheEntry values, a LazyListState, a line
 * limit, a change callback and two flag words. invoke runs the call in the Composer it is handed
 * and returns Unit. The fields reach EpisodeRow in constructor order, so a new parameter has to be
 * placed at the same position in the constructor, the fields and the call.
 */
package app.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class SearchBarWrapper implements functions.SuspendAction {
    public final androidx.compose.ui.Modifier state;
    public final app.tmdb.TmdbEpisodeRow searchScope;
    public final String query;
    public final boolean enabled;
    public final boolean active;
    public final kotlin.jvm.functions.Function0 onSearch;
    public final kotlin.jvm.functions.Function0 onClear;
    public final boolean readOnly;
    public final cache.CacheEntry modifier;
    public final cache.CacheEntry textModifier;
    public final app.ui.LazyListState shape;
    public final int maxLines;
    public final kotlin.jvm.functions.Function1 onChange;
    public final int changedBits;
    public final int defaultBits;

    public SearchBarWrapper(androidx.compose.ui.Modifier state, app.tmdb.TmdbEpisodeRow searchScope, String query, boolean enabled, boolean active, kotlin.jvm.functions.Function0 onSearch, kotlin.jvm.functions.Function0 onClear, boolean readOnly, cache.CacheEntry modifier, cache.CacheEntry textModifier, app.ui.LazyListState shape, int maxLines, kotlin.jvm.functions.Function1 onChange, int changedBits, int defaultBits) {
        this.state = state;
        this.searchScope = searchScope;
        this.query = query;
        this.enabled = enabled;
        this.active = active;
        this.onSearch = onSearch;
        this.onClear = onClear;
        this.readOnly = readOnly;
        this.modifier = modifier;
        this.textModifier = textModifier;
        this.shape = shape;
        this.maxLines = maxLines;
        this.onChange = onChange;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        // A non-Composer first argument throws ClassCastException. The second argument only has to
        // be an Integer and is then ignored.
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).getClass();
        // Only the changed flags get the forcing bit 0. The default flags are passed as
        // captured.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 1);
        int defaultFlags = defaultBits;
        app.tmdb.TmdbEpisodeRow scope = searchScope;
        int lines = maxLines;
        kotlin.jvm.functions.Function1 changeLambda = onChange;
        // The composer, the rebuilt changed flags and the default flags come after the thirteen
        // captured values.
        MoreEpisodesScreenKt.EpisodeRow(state, scope, query, enabled, active, onSearch, onClear, readOnly, modifier, textModifier, shape, lines, changeLambda, composer, flags, defaultFlags);
        return kotlin.Unit.INSTANCE;
    }
}
