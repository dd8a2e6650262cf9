/*
 * Handles a back or confirm press as a no-argument lambda whose behavior is fixed by the
 * constructor used. Kind 0 checks a typed TMDB id and, if it is positive, raises the dialog flag,
 * resets two states and launches a TmdbLookupJob on the captured coroutine scope. Kinds 1 and 2
 * walk a fixed priority chain of MutableState flags and close only the first open layer they find,
 * so repeated presses peel layers off one at a time. The shared Object fields hold different types
 * per kind, and invoke casts them according to kind.
 */
package app.ui.compose;

import androidx.compose.runtime.MutableState;

import app.player.DispatchTarget;
import app.player.MenuPage;
import app.player.PlaybackUtils;
import app.screens.CategoryPage;
import app.tmdb.TmdbClient;
import app.toast.ToastLevel;
import app.toast.ToastManager;

public final class BackPressHandler2 implements kotlin.jvm.functions.Function0 {

    /**
     * Selects the invoke branch: 0, 1, or any other value for the last branch; each constructor
     * sets its own value.
     */
    public final int kind;
    public final MutableState $showDialog$delegate;
    public final MutableState $isEditingProfile$delegate;
    public final MutableState $showSettings$delegate;
    /**
     * Holds a CoroutineScope for kind 0, a MutableState of DispatchTarget for kind 1, and a
     * Function0 fallback for kind 2.
     */
    public final Object callback;
    public final MutableState menuOpen;
    /**
     * Holds the TmdbClient for kind 0, and a MutableState that the final steps of kinds 1 and 2
     * write to.
     */
    public final Object searchOpen;
    public final MutableState screenState;

    public BackPressHandler2(kotlinx.coroutines.CoroutineScope coroutineScope, MutableState showDialog, MutableState isEditingProfile, MutableState showSettings, MutableState menuOpen, TmdbClient tmdbClient, MutableState screenState) {
        this.kind = 0;
        this.callback = coroutineScope;
        this.$showDialog$delegate = showDialog;
        this.$isEditingProfile$delegate = isEditingProfile;
        this.$showSettings$delegate = showSettings;
        this.menuOpen = menuOpen;
        this.screenState = screenState;
        this.searchOpen = tmdbClient;
    }

    public BackPressHandler2(MutableState showDialog, MutableState isEditingProfile, MutableState showSettings, MutableState menuOpen, MutableState screenState, MutableState callback, MutableState searchOpen) {
        this.kind = 1;
        this.$showDialog$delegate = showDialog;
        this.$isEditingProfile$delegate = isEditingProfile;
        this.$showSettings$delegate = showSettings;
        this.menuOpen = menuOpen;
        this.screenState = screenState;
        this.callback = callback;
        this.searchOpen = searchOpen;
    }

    public BackPressHandler2(kotlin.jvm.functions.Function0 callback, MutableState showDialog, MutableState isEditingProfile, MutableState showSettings, MutableState menuOpen, MutableState screenState, MutableState searchOpen) {
        this.kind = 2;
        this.callback = callback;
        this.$showDialog$delegate = showDialog;
        this.$isEditingProfile$delegate = isEditingProfile;
        this.$showSettings$delegate = showSettings;
        this.menuOpen = menuOpen;
        this.screenState = screenState;
        this.searchOpen = searchOpen;
    }

    @Override
    public final Object invoke() {
        MutableState screen = this.screenState;
        MutableState menu = this.menuOpen;
        MutableState settings = this.$showSettings$delegate;
        MutableState dialog = this.$showDialog$delegate;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        Object target = this.callback;
        Object extra = this.searchOpen;
        MutableState editing = this.$isEditingProfile$delegate;
        switch (this.kind) {
            case 0:
                MutableState dialogState = this.$showDialog$delegate;
                // While the dialog flag is already true the press is ignored. Because the launch
                // path sets that flag first, a second press cannot start another lookup until the
                // flag is cleared.
                if (!((Boolean) dialogState.getValue()).booleanValue()) {
                    // In this kind the $isEditingProfile$delegate state carries the typed text,
                    // and text that cannot be parsed maps to 0. So "42" gives 42, while "abc", "0"
                    // or "-3" fall through to the warning below.
                    Integer intOrNull = kotlin.text.StringsKt.toIntOrNull((String) editing.getValue());
                    int id = intOrNull != null ? intOrNull.intValue() : 0;
                    if (id <= 0) {
                        kotlinx.coroutines.CoroutineScope toastScope = ToastManager.scope;
                        ToastManager.showResolveError("Enter a valid TMDB id", ToastLevel.Warning, 10);
                    } else {
                        dialogState.setValue(Boolean.TRUE);
                        MutableState settingsState = this.$showSettings$delegate;
                        // Settings state is cleared to null and menu state to 0 before the job
                        // starts, and these same state objects are handed to the job.
                        settingsState.setValue(null);
                        MutableState menuState = this.menuOpen;
                        menuState.setValue(0);
                        MutableState screenStateRef = this.screenState;
                        TmdbLookupJob lookupJob = new TmdbLookupJob((TmdbClient) extra, id, screenStateRef, settingsState, menuState, dialogState, null);
                        // The job is launched with an empty extra context and default start, so it
                        // runs in the scope's own context and invoke returns without waiting for
                        // it.
                        kotlinx.coroutines.BuildersKt.launch((kotlinx.coroutines.CoroutineScope) target, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, lookupJob);
                    }
                }
                return unit;
            case 1:
                // Closes the topmost open layer before the player menus.
                if (PlaybackUtils.readFlag(dialog)) {
                    // Order matters: the dialog, editing and settings flags are checked before the
                    // menu, then the dispatch target, and only the final else writes false to the
                    // extra state.
                    dialog.setValue(Boolean.FALSE);
                } else if (PlaybackUtils.readBoolean(editing)) {
                    editing.setValue(Boolean.FALSE);
                } else if (PlaybackUtils.readBooleanFlag(settings)) {
                    settings.setValue(Boolean.FALSE);
                } else if (PlaybackUtils.readStateBoolean(menu) && ((MenuPage) screen.getValue()) == MenuPage.OPTIONS) {
                    screen.setValue(MenuPage.MAIN);
                } else if (((Boolean) menu.getValue()).booleanValue()) {
                    menu.setValue(Boolean.FALSE);
                } else if (((DispatchTarget) ((MutableState) target).getValue()) == DispatchTarget.OPEN_SUBTITLES) {
                    ((MutableState) target).setValue(DispatchTarget.MAIN);
                } else if (((DispatchTarget) ((MutableState) target).getValue()) == DispatchTarget.OPTIONS) {
                    ((MutableState) target).setValue(DispatchTarget.MAIN);
                } else {
                    ((MutableState) extra).setValue(Boolean.FALSE);
                }
                return unit;
            default:
                // Same peeling order as kind 1 for the four flags, but each value is unboxed
                // directly as a Boolean.
                if (((Boolean) dialog.getValue()).booleanValue()) {
                    dialog.setValue(Boolean.FALSE);
                } else if (((Boolean) editing.getValue()).booleanValue()) {
                    editing.setValue(Boolean.FALSE);
                } else if (((Boolean) settings.getValue()).booleanValue()) {
                    settings.setValue(Boolean.FALSE);
                } else if (((Boolean) menu.getValue()).booleanValue()) {
                    menu.setValue(Boolean.FALSE);
                } else if (((CategoryPage) screen.getValue()) == CategoryPage.Detail) {
                    ((MutableState) extra).setValue(Boolean.TRUE);
                    // From the Detail page the extra flag is raised and the screen returns to
                    // Categories. On any other page the captured callback runs instead.
                    screen.setValue(CategoryPage.Categories);
                } else {
                    ((kotlin.jvm.functions.Function0) target).invoke();
                }
                return unit;
        }
    }
}
