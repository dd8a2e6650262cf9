/*
 * Zero-argument selection callback that dispatches on caseId, with callback and argument playing
 * different roles in each case. In most cases one holds a function or view model and the other the
 * chosen value, which is forwarded to it. In two cases argument is a MutableState that receives
 * callback as its new value. Case 4 alone returns a computed, boxed color instead of Unit.
 */
package app.ui.compose;

import app.animation.q2_2;
import app.animation.w2_2;

import androidx.compose.runtime.MutableState;

import app.autoplay.GenericPickerOption;
import app.screens.CloudProvider;
import app.screens.SearchRecommendationEntry;
import app.screens.TvAvatarTileId;
import app.screens.TvCinematicProfileEditKt;
import app.tmdb.TmdbCastMember;
import com.ralvonia.tv.data.home.HomeMetaItem;
import com.ralvonia.tv.screens.CloudManagerViewModel;
import com.ralvonia.tv.screens.SearchRecommendationsViewModel;

public final class SelectionCallback implements kotlin.jvm.functions.Function0 {

    public final int caseId;
    public final Object callback;
    public final Object argument;

    public SelectionCallback(int caseId, Object callback, Object argument) {
        this.caseId = caseId;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object target = this.callback;
        Object value = this.argument;
        // Casts depend on caseId alone, so the callback and argument must match the case they were
        // built for, or the cast fails when invoke runs.
        switch (this.caseId) {
            case 0:
                ((kotlin.jvm.functions.Function1) target).invoke((TmdbCastMember) value);
                return unit;
            case 1:
                ((kotlin.jvm.functions.Function1) target).invoke((SearchRecommendationEntry) value);
                return unit;
            // Here the roles swap: argument is the state, and callback is the HomeMetaItem stored
            // into it.
            case 2:
                CatalogPosterDp catalogPosterDp = MobileGridKt.smallPosterSize;
                ((MutableState) value).setValue((HomeMetaItem) target);
                return unit;
            case 3:
                // Only the option's value string is forwarded, not the option itself.
                String optionValue = ((GenericPickerOption) value).getValue();
                ((kotlin.jvm.functions.Function1) target).invoke(optionValue);
                return unit;
            case 4:
                // Blends between the two stop colors by the eased progress.
                q2_2 stops = ((w2_2) target).n;
                // The float comes from calling the argument lambda on each invoke, so the color
                // tracks its current value.
                float size = ((Number) ((kotlin.jvm.functions.Function0) value).invoke()).floatValue();
                float clamped = q.B_2.c.a(size);
                long interpolatedColor = p0.D_2.y(stops.a, clamped, stops.b);
                // Boxed so that the Function0 can return the packed long color as an Object.
                return p0.u_2.box(interpolatedColor);
            case 5:
                String providerId = ((CloudProvider) value).getId();
                ((CloudManagerViewModel) target).selectProvider(providerId);
                return unit;
            case 6:
                ((kotlin.jvm.functions.Function1) target).invoke((String) value);
                return unit;
            case 7:
                ((SearchRecommendationsViewModel) target).selectCatalog((SearchRecommendationEntry) value);
                return unit;
            // Any caseId outside 0 to 7 stores callback, as a TvAvatarTileId, into the argument
            // state.
            default:
                float avatarSize = TvCinematicProfileEditKt.avatarSize;
                ((MutableState) value).setValue((TvAvatarTileId) target);
                return unit;
        }
    }
}
