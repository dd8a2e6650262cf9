/*
 * Wraps one of two deferred actions as a no-argument function, and the constructor used fixes
 * which one it is. Kind 0 sends a resume position, plus season and episode for a series, to a
 * three-argument callback. Kind 1 either calls a follow-system-theme callback or publishes a page
 * built from a clamped theme id to AppStateHolder. All fields are set once and read only when
 * invoke runs.
 */
package app.ui.compose;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import kotlin.Function;
import kotlin.Unit;

import app.home.AppStateHolder;
import app.home.DetailsResumeInfo;
import app.home.PageMapper;

import app.screens.TvSettingsBgTheme;

public final class DeferredInvoker implements Function0 {
    public final int kind;
    public final Object payload;
    public final Function callback;
    public final boolean enabled;

    /**
     * Builds kind 1. enabled chooses between calling the callback and updating app state.
     */
    public DeferredInvoker(boolean enabled, Function0 onFollowSystemTheme, TvSettingsBgTheme theme) {
        this.kind = 1;
        this.enabled = enabled;
        this.callback = onFollowSystemTheme;
        this.payload = theme;
    }

    /**
     * Builds kind 0. Here enabled marks a series, which decides whether season and episode are
     * sent.
     */
    public DeferredInvoker(Function3 onResumeSelected, DetailsResumeInfo resume, boolean enabled) {
        this.kind = 0;
        this.callback = onResumeSelected;
        this.payload = resume;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object payload = this.payload;
        Function callback = this.callback;
        boolean enabled = this.enabled;
        // Any kind other than 0 takes the theme path. Only the two constructors set kind, so that
        // path is kind 1.
        switch (this.kind) {
            case 0:
                Unit result = handleResume((Function3) callback, (DetailsResumeInfo) payload, enabled);
                return result;
            default:
                handleInvoke(enabled, (Function0) callback, (TvSettingsBgTheme) payload);
                return unit;
        }
    }

    /**
     * For a series with season 3 and a null episode, the callback gets the position, 3 and 1. For
     * a non-series it gets the position, null and null.
     */
    private static final Unit handleResume(Function3 onResumeSelected, DetailsResumeInfo resume, boolean isSeries) {
        Function3 callback = onResumeSelected;
        DetailsResumeInfo info = resume;
        boolean series = isSeries;
        // season and episode are only passed for series and default to 1
        callback.invoke(info.getPositionMs(), series ? Integer.valueOf(info.getSeason() != null ? info.getSeason().intValue() : 1) : null, series ? Integer.valueOf(info.getEpisode() != null ? info.getEpisode().intValue() : 1) : null);
        return Unit.INSTANCE;
    }

    private static final void handleInvoke(boolean followingSystem, Function0 onFollowSystemTheme, TvSettingsBgTheme theme) {
        if (followingSystem) {
            onFollowSystemTheme.invoke();
            return;
        }
        kotlinx.coroutines.CoroutineScope state = AppStateHolder.state;
        // coerceIn clamps the theme id to the range 0 to 14, so an id of 20 becomes 14 and -2
        // becomes 0 before PageMapper is built with 0 as its second value.
        AppStateHolder.updateState(new PageMapper(kotlin.ranges.RangesKt.coerceIn(theme.id, 0, 14), 0));
    }
}
