/*
 * Holds the arguments of one of seven composables and replays that call when invoked with a
 * Composer and an Integer. Kind picks the branch: 0 EpisodeRow, 1 HomeMetaCard, 2
 * SubtitleOptionChip, 3 SignInWithEmailScreen, 4 LoginScreen, 5 EditTextAction and 6
 * TrailerPlayer. Four constructors fix their kind, while two take it as a parameter, so the caller
 * must give a kind whose casts match what was stored. The untyped first, second and value fields
 * are cast back in each branch, so a wrong kind fails with ClassCastException at invoke time
 * rather than at construction.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.player.PlaybackUtils;
import app.screens.ProfileScreens;
import app.screens.TvCinematicProfileEditKt;
import app.stream.ClientType;
import app.stream.TrailerPlayerKt;
import app.tmdb.TmdbEpisodeRow;

import com.ralvonia.tv.data.home.HomeMetaItem;

// One composable lambda shared by several call sites; "kind" selects which composable is rendered.
public final class ComposeContentLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final kotlin.jvm.functions.Function0 action;
    /**
     * A Function0 for kinds 0, 1, 3 and 4, a Modifier for kinds 2 and 6, and a CacheEntry for kind
     * 5.
     */
    public final Object second;
    /**
     * A TmdbEpisodeRow for kind 0, Modifier for 1, p0.W for 2, Function2 for 3, Function0 for 4,
     * CacheEntry for 5 and Function1 for 6.
     */
    public final Object first;
    public final boolean flag;
    /**
     * A String for kinds 0, 2, 3, 4 and 6, a HomeMetaItem for kind 1 and a CacheEntry for kind 5.
     */
    public final Object value;
    public final int changed;

    /**
     * Used with kinds 3 and 4. For kind 3 the invoke branch casts first to kotlin.jvm.functions.Function2, and
     * for kind 4 to kotlin.jvm.functions.Function0.
     */
    public ComposeContentLambda(kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function0 second, I4.Callback2 first, boolean flag, String value, int changed, int kind) {
        this.kind = kind;
        this.action = action;
        this.second = second;
        this.first = first;
        this.flag = flag;
        this.value = value;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer c = (Composer) obj;
                ((Integer) obj2).intValue();
                // The arguments go in EpisodeRow's parameter order, not field order: value comes
                // second, and action comes before second.
                MobileDetailsScreenKt.EpisodeRow((TmdbEpisodeRow) this.first, (String) this.value, this.flag, this.action, (kotlin.jvm.functions.Function0) this.second, c, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 1:
                Composer c2 = (Composer) obj;
                ((Integer) obj2).getClass();
                HomeScreensKt.HomeMetaCard((androidx.compose.ui.Modifier) this.first, (HomeMetaItem) this.value, this.flag, this.action, (kotlin.jvm.functions.Function0) this.second, c2, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 2:
                Composer c3 = (Composer) obj;
                ((Integer) obj2).getClass();
                PlaybackUtils.SubtitleOptionChip((String) this.value, this.flag, (p0.W) this.first, this.action, (androidx.compose.ui.Modifier) this.second, c3, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 3:
                Composer c4 = (Composer) obj;
                ((Integer) obj2).intValue();
                ProfileScreens.SignInWithEmailScreen(this.action, (kotlin.jvm.functions.Function0) this.second, (kotlin.jvm.functions.Function2) this.first, this.flag, (String) this.value, c4, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 4:
                Composer c5 = (Composer) obj;
                ((Integer) obj2).intValue();
                ProfileScreens.LoginScreen(this.action, (kotlin.jvm.functions.Function0) this.second, (kotlin.jvm.functions.Function0) this.first, this.flag, (String) this.value, c5, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            case 5:
                Composer c6 = (Composer) obj;
                ((Integer) obj2).getClass();
                TvCinematicProfileEditKt.EditTextAction(this.flag, (n0.CacheEntry) this.first, (n0.CacheEntry) this.value, (n0.CacheEntry) this.second, this.action, c6, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return kotlin.Unit.INSTANCE;
            default:
                Composer c7 = (Composer) obj;
                ((Integer) obj2).getClass();
                // Kind 6 and any unmatched kind end here. The flags are computed first; for
                // example, changed 4 gives updateChangedFlags(5).
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ClientType clientType = ClientType.Full;
                TrailerPlayerKt.TrailerPlayer((String) this.value, this.flag, (kotlin.jvm.functions.Function1) this.first, (androidx.compose.ui.Modifier) this.second, this.action, c7, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Takes kind from the caller. Its argument shape matches the kind 0 branch (first a
     * TmdbEpisodeRow, value a String) and the kind 1 branch (first a Modifier, value a
     * HomeMetaItem), each with a Function0 as second.
     */
    public ComposeContentLambda(Object first, Object value, boolean flag, kotlin.jvm.functions.Function0 action, kotlin.jvm.functions.Function0 second, int changed, int kind) {
        this.kind = kind;
        this.first = first;
        this.value = value;
        this.flag = flag;
        this.action = action;
        this.second = second;
        this.changed = changed;
    }

    /**
     * Fixes kind 6, which invoke handles in its default branch by passing value, flag, first,
     * second and action to TrailerPlayer in that order.
     */
    public ComposeContentLambda(String value, boolean flag, kotlin.jvm.functions.Function1 first, androidx.compose.ui.Modifier second, kotlin.jvm.functions.Function0 action, int changed) {
        this.kind = 6;
        ClientType clientType = ClientType.Full;
        this.value = value;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.action = action;
        this.changed = changed;
    }

    /**
     * Fixes kind 2. value becomes SubtitleOptionChip's first argument, and second becomes its
     * Modifier.
     */
    public ComposeContentLambda(String value, boolean flag, p0.W first, kotlin.jvm.functions.Function0 action, androidx.compose.ui.Modifier second, int changed) {
        this.kind = 2;
        this.value = value;
        this.flag = flag;
        this.first = first;
        this.action = action;
        this.second = second;
        this.changed = changed;
    }

    /**
     * Fixes kind 5. The three CacheEntry arguments reach EditTextAction in the order first, value,
     * second.
     */
    public ComposeContentLambda(boolean flag, n0.CacheEntry first, n0.CacheEntry value, n0.CacheEntry second, kotlin.jvm.functions.Function0 action, int changed) {
        this.kind = 5;
        this.flag = flag;
        this.first = first;
        this.value = value;
        this.second = second;
        this.action = action;
        this.changed = changed;
    }
}
