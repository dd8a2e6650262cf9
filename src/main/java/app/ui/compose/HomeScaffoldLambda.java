/*
 * Dispatches one two-argument invoke among three behaviours chosen by classId, which each
 * constructor fixes. classId 0 calls MobileWatchlistShell again with the captured arguments,
 * classId 1 builds a layout result for a SubcomposeMeasureScope from the top bar, snackbar,
 * floating button, bottom bar and main content slots, and any other value forwards to
 * ComposableLambdaImpl.c. The same nine fields are reused by all three constructors, so what a
 * field holds depends on which constructor ran, and each cast in invoke matches only that
 * constructor's layout. In the measure branch the FAB offset feeds the snackbar offset, and the
 * content padding is stored before the content slot is requested.
 */
package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.ralvonia.tv.HomeViewModel;

/**
 * Two-argument function shared by three lambdas: the recompose callback of the mobile watchlist shell,
 * the scaffold measure block and a composable lambda invocation. The fields hold each lambda's captures
 * and are named after the scaffold measure block.
 */
public final class HomeScaffoldLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the invoke branch: the measure constructor sets 1, the shell constructor 0 and the
     * ComposableLambdaImpl constructor 2, which has no case of its own and reaches the default
     * branch.
     */
    public final int classId;
    public final Object insets;
    public final Object topBar;
    public final Object snackbar;
    public final Object fab;
    /**
     * Only classId 1 uses this as a FAB position code; classIds 0 and 2 store their int changed
     * flags here instead.
     */
    public final int fabPosition;
    public final Object bottomBar;
    public final Object contentPadding;
    public final Object content;

    /**
     * Builds the classId 1 variant; contentPadding is an a0.d1 whose field a is a state that the
     * measure branch writes on every pass.
     */
    public HomeScaffoldLambda(androidx.compose.foundation.layout.WindowInsets insets, kotlin.jvm.functions.Function2 topBar, kotlin.jvm.functions.Function2 snackbar, kotlin.jvm.functions.Function2 fab, int fabPosition, kotlin.jvm.functions.Function2 bottomBar, a0.d1 contentPadding, kotlin.jvm.functions.Function2 content) {
        classId = 1;
        this.insets = insets;
        this.topBar = topBar;
        this.snackbar = snackbar;
        this.fab = fab;
        this.fabPosition = fabPosition;
        this.bottomBar = bottomBar;
        this.contentPadding = contentPadding;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.classId) {
            case 0:
                {
                    Composer composer = (Composer) obj;
                    ((Integer) obj2).intValue();
                    // Sets the lowest bit of the captured flags before updateChangedFlags adjusts
                    // them, the usual form for passing changed flags to a composable called again
                    // from its recompose callback.
                    int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.fabPosition | 1);
                    // The fields hold the classId 0 captures, so snackbar holds the String and
                    // topBar holds the kotlin.jvm.functions.Function2 callback.
                    MobileBottomTabKt.MobileWatchlistShell((HomeViewModel) this.insets, (String) this.snackbar, (kotlin.jvm.functions.Function1) this.fab, (kotlin.jvm.functions.Function1) this.bottomBar, (kotlin.jvm.functions.Function0) this.content,
                            (kotlin.jvm.functions.Function2) this.topBar, (kotlin.jvm.functions.Function1) this.contentPadding, composer, updateChangedFlags);
                    return kotlin.Unit.INSTANCE;
                }
            case 1:
                {
                    androidx.compose.ui.layout.SubcomposeMeasureScope scope = (androidx.compose.ui.layout.SubcomposeMeasureScope) obj;
                    h1.a_2 constraints = (h1.a_2) obj2;
                    // The incoming constraints give the layout size that is returned at the end,
                    // and looseConstraints serves both the top bar, bottom bar and content
                    // directly and as the base from which the snackbar and FAB constraints are
                    // made.
                    int layoutWidth = h1.a_2.h(constraints.a);
                    int layoutHeight = h1.a_2.g(constraints.a);
                    long looseConstraints = h1.a_2.a(constraints.a, 0, 0, 0, 0, 10);
                    androidx.compose.ui.unit.LayoutDirection layoutDirection = scope.getLayoutDirection();
                    androidx.compose.foundation.layout.WindowInsets insets = (androidx.compose.foundation.layout.WindowInsets) this.insets;
                    // Insets are read once per pass, and leftInset, rightInset and bottomInset are
                    // reused below for the FAB position and the snackbar and FAB constraints.
                    int leftInset = insets.d(scope, layoutDirection);
                    int rightInset = insets.b(scope, scope.getLayoutDirection());
                    int bottomInset = insets.c(scope);
                    // CollectionsKt.first throws NoSuchElementException if scope.q yields an empty
                    // list, so each slot must produce at least one Measurable; any further ones
                    // are ignored.
                    androidx.compose.ui.layout.Placeable topBarPlaceable = ((androidx.compose.ui.layout.Measurable) kotlin.collections.CollectionsKt.first(scope.q(a0.f1_2.TopBar, (kotlin.jvm.functions.Function2) this.topBar))).Q(looseConstraints);
                    androidx.compose.ui.layout.Measurable snackbarMeasurable = (androidx.compose.ui.layout.Measurable) kotlin.collections.CollectionsKt.first(scope.q(a0.f1_2.Snackbar, (kotlin.jvm.functions.Function2) this.snackbar));
                    // Both values are negative and are passed with looseConstraints to h1.b_2.i
                    // for the snackbar and FAB. For example, insets of 10 left, 20 right and 30
                    // bottom give -30 horizontally and -30 vertically.
                    int horizontalInset = -leftInset - rightInset;
                    int verticalInset = -bottomInset;
                    androidx.compose.ui.layout.Placeable snackbarPlaceable = snackbarMeasurable.Q(h1.b_2.i(horizontalInset, verticalInset, looseConstraints));
                    androidx.compose.ui.layout.Placeable fabPlaceable = ((androidx.compose.ui.layout.Measurable) kotlin.collections.CollectionsKt.first(scope.q(a0.f1_2.Fab, (kotlin.jvm.functions.Function2) this.fab))).Q(h1.b_2.i(horizontalInset, verticalInset, looseConstraints));
                    int fabWidth = fabPlaceable.a;
                    float fabSpacing = a0.e1_2.a;
                    int fabPosition = this.fabPosition;
                    F1.o_2 fabPlacement;
                    // A FAB placeable with a and b both 0 counts as absent, so fabPlacement stays
                    // null and no FAB offset is computed further down.
                    if (fabWidth == 0 && fabPlaceable.b == 0) {
                        fabPlacement = null;
                    } else {
                        int fabHeight = fabPlaceable.b;
                        int fabLeft;
                        // 0 is start, 2 and 3 are end, anything else is centered
                        if (fabPosition == 0) {
                            if (scope.getLayoutDirection() == androidx.compose.ui.unit.LayoutDirection.Ltr) {
                                fabLeft = scope.g0(fabSpacing) + leftInset;
                            } else {
                                // The end edge in pixels is layoutWidth minus the g0 value of
                                // fabSpacing, the FAB width and the right inset. This mirrors the
                                // Rtl end case, because start sits on the right in Rtl.
                                fabLeft = layoutWidth - scope.g0(fabSpacing) - fabWidth - rightInset;
                            }
                        } else if (fabPosition != 2 && fabPosition != 3) {
                            // Centres the FAB and shifts it by half the difference of the insets.
                            // For example, width 1080, FAB 160, left 0 and right 40 give (1080 -
                            // 160 + 0 - 40) / 2 = 440.
                            fabLeft = (layoutWidth - fabWidth + leftInset - rightInset) / 2;
                        } else if (scope.getLayoutDirection() != androidx.compose.ui.unit.LayoutDirection.Ltr) {
                            fabLeft = scope.g0(fabSpacing) + leftInset;
                        } else {
                            fabLeft = layoutWidth - scope.g0(fabSpacing) - fabWidth - rightInset;
                        }
                        fabPlacement = new F1.o_2(fabLeft, fabHeight);
                    }
                    androidx.compose.ui.layout.Placeable bottomBarPlaceable = ((androidx.compose.ui.layout.Measurable) kotlin.collections.CollectionsKt.first(scope.q(a0.f1_2.BottomBar, (kotlin.jvm.functions.Function2) this.bottomBar))).Q(looseConstraints);
                    // The bottom bar counts as empty only when a and b are both 0. This flag
                    // decides the FAB offset, the snackbar fallback offset and the bottom padding.
                    boolean bottomBarEmpty = bottomBarPlaceable.a == 0 && bottomBarPlaceable.b == 0;
                    Integer fabOffsetFromBottom;
                    if (fabPlacement != null) {
                        int placementHeight = fabPlacement.b;
                        int height;
                        int gap;
                        // The FAB stacks above a non-empty bottom bar unless fabPosition is 3.
                        // Otherwise it stacks above the bottom inset. For example, a bottom bar
                        // height of 200, a FAB height of 160 and a spacing value of 42 give an
                        // offset of 402.
                        if (!bottomBarEmpty && fabPosition != 3) {
                            height = bottomBarPlaceable.b + placementHeight;
                            gap = scope.g0(fabSpacing);
                        } else {
                            height = scope.g0(fabSpacing) + placementHeight;
                            gap = insets.c(scope);
                        }
                        fabOffsetFromBottom = gap + height;
                    } else {
                        fabOffsetFromBottom = null;
                    }
                    int snackbarHeight = snackbarPlaceable.b;
                    int snackbarOffsetFromBottom;
                    // A zero-height snackbar gets offset 0. Otherwise it sits above the FAB if
                    // there is one, else above the bottom bar, else above the bottom inset. For
                    // example, 120 + 402 = 522.
                    if (snackbarHeight != 0) {
                        int offset;
                        if (fabOffsetFromBottom != null) {
                            offset = fabOffsetFromBottom;
                        } else {
                            Integer bottomBarHeight = null;
                            if (!bottomBarEmpty) {
                                bottomBarHeight = bottomBarPlaceable.b;
                            }
                            offset = bottomBarHeight != null ? bottomBarHeight.intValue() : insets.c(scope);
                        }
                        snackbarOffsetFromBottom = snackbarHeight + offset;
                    } else {
                        snackbarOffsetFromBottom = 0;
                    }
                    androidx.compose.foundation.layout.PaddingValues insetsPadding = androidx.compose.foundation.layout.WindowInsetsKt.asPaddingValues(insets, scope);
                    // An empty top bar falls back to the inset padding's c() value. Otherwise the
                    // top padding is the top bar's b passed through scope.L, and the bottom
                    // padding follows the same choice below.
                    float top = topBarPlaceable.a == 0 && topBarPlaceable.b == 0 ? insetsPadding.c() : scope.L(topBarPlaceable.b);
                    float bottom = bottomBarEmpty ? insetsPadding.a() : scope.L(bottomBarPlaceable.b);
                    float start = B.f_2.m(insetsPadding, scope.getLayoutDirection());
                    float end = B.f_2.l(insetsPadding, scope.getLayoutDirection());
                    B.K0 padding = new B.K0(start, top, end, bottom);
                    ((a0.d1) this.contentPadding).a.setValue(padding);
                    androidx.compose.ui.layout.Placeable contentPlaceable = ((androidx.compose.ui.layout.Measurable) kotlin.collections.CollectionsKt.first(scope.q(a0.f1_2.MainContent, (kotlin.jvm.functions.Function2) this.content))).Q(looseConstraints);
                    // Receives every placeable together with both computed offsets and the
                    // nullable fabPlacement, and is handed to scope.p with the layout size and an
                    // empty map.
                    a0.b1_2 placement = new a0.b1_2(contentPlaceable, topBarPlaceable, snackbarPlaceable, layoutWidth, insets, scope, layoutHeight,
                            snackbarOffsetFromBottom, bottomBarPlaceable, fabPlacement, fabPlaceable, fabOffsetFromBottom);
                    return scope.p(layoutWidth, layoutHeight, kotlin.collections.MapsKt.emptyMap(), placement);
                }
            default:
                {
                    Composer composer = (Composer) obj;
                    int changed = (Integer) obj2;
                    // In this branch insets holds the ComposableLambdaImpl, and the six objects go
                    // out in constructor order p1 to p6, so reordering either side changes which
                    // argument lands where.
                    ComposableLambdaImpl lambda = (ComposableLambdaImpl) this.insets;
                    return ComposableLambdaImpl.c(lambda, this.snackbar, this.fab, this.bottomBar, this.contentPadding, this.content, this.topBar, this.fabPosition, composer, changed);
                }
        }
    }

    /**
     * Builds the default-branch variant. p1 to p6 are spread over snackbar, fab, bottomBar,
     * contentPadding, content and topBar, and the changed flags go into fabPosition.
     */
    public HomeScaffoldLambda(ComposableLambdaImpl lambda, Object p1, Object p2, Object p3, Object p4, Object p5, Object p6, int changed) {
        classId = 2;
        this.insets = lambda;
        this.snackbar = p1;
        this.fab = p2;
        this.bottomBar = p3;
        this.contentPadding = p4;
        this.content = p5;
        this.topBar = p6;
        this.fabPosition = changed;
    }

    /**
     * Builds the classId 0 variant. The view model goes into insets and the navigation callbacks
     * into fab, bottomBar and content, while onOpenMyList lands in contentPadding.
     */
    public HomeScaffoldLambda(HomeViewModel viewModel, String str, kotlin.jvm.functions.Function1 onNavigateToVideoDetails, kotlin.jvm.functions.Function1 onNavigateToTorrentSearch, kotlin.jvm.functions.Function0 onNavigateToSettings,
            kotlin.jvm.functions.Function2 onSwitchSyncService, kotlin.jvm.functions.Function1 onOpenMyList, int changed) {
        classId = 0;
        this.insets = viewModel;
        this.snackbar = str;
        this.fab = onNavigateToVideoDetails;
        this.bottomBar = onNavigateToTorrentSearch;
        this.content = onNavigateToSettings;
        this.topBar = onSwitchSyncService;
        this.contentPadding = onOpenMyList;
        this.fabPosition = changed;
    }
}
