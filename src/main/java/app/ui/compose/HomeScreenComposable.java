/*
 * Captures every argument of one HomeScreensKt.HomeScreen call and, when invoked with a Composer,
 * repeats that call with the same values. The integer passed as the second argument of invoke is
 * read but not used; the stored changed masks take its place.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;

import com.ralvonia.tv.HomeUiState;
import com.ralvonia.tv.HomeViewModel;

import app.home.SectionRequest;
import app.screens.NavigationState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class HomeScreenComposable implements Function2 {
    public final HomeUiState uiState;
    public final Function1 onAction;
    public final Function1 onDismiss;
    public final Function2 contentSlot;
    public final NavigationState navState;
    public final HomeViewModel viewModel;
    public final SectionRequest settings;
    public final boolean isTv;
    public final androidx.compose.foundation.lazy.LazyListState padding;
    public final Modifier modifier;
    public final float elevation;
    public final ComposableLambda topBar;
    public final ComposableLambda content;
    public final String title;
    /**
     * Changed masks from the original call. They are normalised again by updateChangedFlags on
     * every invoke instead of being passed on as stored.
     */
    public final int changedFlags;
    public final int changedFlags1;
    /**
     * Passed to HomeScreen unchanged, unlike the two changed masks.
     */
    public final int flags;

    public HomeScreenComposable(HomeUiState uiState, Function1 onAction, Function1 onDismiss, Function2 contentSlot, NavigationState navState, HomeViewModel viewModel, SectionRequest settings, boolean isTv, androidx.compose.foundation.lazy.LazyListState padding, Modifier modifier, float elevation, ComposableLambda topBar, ComposableLambda content, String title, int changedFlags, int changedFlags1, int flags) {
        this.uiState = uiState;
        this.onAction = onAction;
        this.onDismiss = onDismiss;
        this.contentSlot = contentSlot;
        this.navState = navState;
        this.viewModel = viewModel;
        this.settings = settings;
        this.isTv = isTv;
        this.padding = padding;
        this.modifier = modifier;
        this.elevation = elevation;
        this.topBar = topBar;
        this.content = content;
        this.title = title;
        this.changedFlags = changedFlags;
        this.changedFlags1 = changedFlags1;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Only the first mask gets bit 1 set before normalising; the second is normalised as
        // stored. For two stored zeros, the call receives updateChangedFlags(1) and
        // updateChangedFlags(0).
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1);
        int flags = this.flags;
        NavigationState navState = this.navState;
        HomeViewModel viewModel = this.viewModel;
        String title = this.title;
        // Arguments go out in HomeScreen's parameter order, with the Composer followed by the two
        // normalised masks and the raw flags. Any parameter added to HomeScreen needs a matching
        // field and constructor argument here.
        HomeScreensKt.HomeScreen(this.uiState, this.onAction, this.onDismiss, this.contentSlot, navState, viewModel, this.settings, this.isTv, this.padding, this.modifier, this.elevation, this.topBar, this.content, title, composer, updateChangedFlags, updateChangedFlags1, flags);
        return Unit.INSTANCE;
    }
}
