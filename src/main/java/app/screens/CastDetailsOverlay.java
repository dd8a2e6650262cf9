/*
 * Composes a details overlay as two nested layout nodes. The outer node uses
 * VideoDetailsContent.FillModifier and a top-start box policy, and its first child is
 * DualTierBackdropImage for the title. The inner node's modifier chain is built from fillMaxSize,
 * the stored brush and a scroll state. It holds the overview, the tagline and up to three optional
 * blocks for cast, genre and director. The FocusRequester and the two click callbacks are not used
 * here; they are handed on to the cast and director lambdas.
 */
package app.screens;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater_2;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.imageload.DualTierBackdropImage;
import util.ContentLayout;
import app.layout.box.BoxLayout;
import app.tmdb.TmdbCastMember;
import app.ui.compose.ComposeLambda;
import app.ui.compose.ScreenContentLambda3;

import java.util.List;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.style.TextAlign;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.Arrangement;

public final class CastDetailsOverlay implements Function2 {
    public final String title;
    public final Brush imageSource;
    public final String overview;
    public final String tagline;
    /**
     * The cast block reads this raw List, and an empty list leaves out that whole block. The
     * director lambda also receives it.
     */
    public final List castMembers;
    public final String genre;
    public final TmdbCastMember director;
    /**
     * Holds a FocusRequester, not a Modifier; both the cast and the director lambdas receive it as
     * their shared focus entry.
     */
    public final FocusRequester modifier;
    public final Function1 onCastClick;
    public final Function1 onDirectorClick;

    public CastDetailsOverlay(String title, Brush imageSource, String overview, String tagline, List castMembers, String genre, TmdbCastMember director, FocusRequester modifier, Function1 onCastClick, Function1 onDirectorClick) {
        this.title = title;
        this.imageSource = imageSource;
        this.overview = overview;
        this.tagline = tagline;
        this.castMembers = castMembers;
        this.genre = genre;
        this.director = director;
        this.modifier = modifier;
        this.onCastClick = onCastClick;
        this.onDirectorClick = onDirectorClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changedFlags = ((Number) changedArg).intValue();
        // When the low two bits equal 2 and the composer is skipping, nothing is recomposed. For
        // example, flags 6 give 6 & 3 = 2 and may skip, while 0 or 3 always compose.
        if ((changedFlags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1124062086, changedFlags, -1, "com.ralvonia.tv.screens.VideoDetailsCastDetailsOverlay.<anonymous> (TVDetailsScreen.kt:1401)");
            }
            Modifier fillModifier = VideoDetailsContent.FillModifier;
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            int hashCode = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier materialize = ComposedModifierKt.materializeModifier(composer, fillModifier);
            ComposeUiNode.Companion.getClass();
            Function0 factory = ComposeUiNode.Companion.getConstructor();
            // Without an applier the node cannot be attached, so invalidApplier stops composition
            // with an error before any node work.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // On first composition the node is created with the shared factory; on later passes
            // the existing node is reused and only updated by the setters below.
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Composer nodeComposer = Updater_2.constructor_impl(composer);
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            Updater_2.set_impl_2(nodeComposer, boxPolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            Updater_2.set_impl_2(nodeComposer, currentCompositionLocalMap, setLocalMap);
            Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            Updater_2.init_impl_2(nodeComposer, Integer.valueOf(hashCode), setHash);
            Function1 reconcile = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
            Updater_2.reconcile_impl(nodeComposer, reconcile);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            Updater_2.set_impl_2(nodeComposer, materialize, setModifier);
            // The backdrop is the outer node's first child, so the inner node composed after it
            // lies over it, both placed top-start. It receives this.title and the same
            // FillModifier as the outer node.
            DualTierBackdropImage.DualTierBackdropImage(this.title, fillModifier, null, 0L, null, null, null, composer, 48, 252);
            ScrollState scrollState = v.z_2.w(composer);
            Modifier.Companion companion = Modifier.Companion;
            Modifier then = B.f_2.C(v.z_2.x(v.z_2.g(SizeKt.fillMaxSize(Modifier.Companion, 1.0F), this.imageSource, null, 6), scrollState, true), 56, 48);
            Alignment.Horizontal startAlignment = Alignment.Companion.getStart();
            MeasurePolicy columnPolicy = B.D_2.a(Arrangement.INSTANCE.getTop(), startAlignment, composer, 0);
            int hashCode2 = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap currentCompositionLocalMap2 = composer.getCurrentCompositionLocalMap();
            Modifier materialize2 = ComposedModifierKt.materializeModifier(composer, then);
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // The inner node repeats the outer node's start sequence and reuses the same factory
            // and setter functions, differing only in policy, locals, hash and modifier.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Composer initNode = BoxLayout.initNode(composer, columnPolicy, setMeasurePolicy, currentCompositionLocalMap2, setLocalMap);
            ContentLayout.initNodeHash(hashCode2, initNode, setHash, initNode, reconcile);
            Updater_2.set_impl_2(initNode, materialize2, setModifier);
            a0.k2_2.d(this.overview, VideoDetailsContent.HairlinePadding, 0L, 0L, null, null, 0L, f1.k_2.box(3), 0L, 0, false, 0, 0, null, VideoDetailsContent.HeadingStyle, composer, 48, 12582912, 130044);
            B.f_2.g(B.V0_2.h(companion, 20), composer, 6);
            a0.k2_2.d(this.tagline, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, VideoDetailsContent.TitleStyle, composer, 0, 12582912, 131070);
            // Each optional block sits in a replace group with its own constant key. When a block
            // appears or disappears, only that group's slots are replaced and later blocks keep
            // theirs.
            composer.startReplaceGroup(-1604642146);
            List list = this.castMembers;
            FocusRequester focusEntry = this.modifier;
            if (!list.isEmpty()) {
                B.f_2.g(B.V0_2.h(companion, 24), composer, 6);
                a0.k2_2.d("Cast:", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, VideoDetailsContent.ButtonStyle, composer, 6, 12582912, 131070);
                B.f_2.g(B.V0_2.h(companion, 10), composer, 6);
                // rememberComposableLambda keeps one lambda under key 1485968374 across
                // recompositions and refreshes its captured ScreenContentLambda3 (list, focus
                // entry, cast callback, 1).
                B.f_2.c(SizeKt.fillMaxWidth(companion, 1.0f), B.l.i(10, Alignment.Companion.getCenterHorizontally()), VideoDetailsContent.ColumnSpacing, null, 0, 0, ComposableLambdaKt.rememberComposableLambda(1485968374, true, new ScreenContentLambda3(list, focusEntry, this.onCastClick, 1), composer, 54), composer, 1573302, 56);
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1604609127);
            String genre = this.genre;
            // genre must not be null, since length() is called on it. An empty string hides the
            // block; otherwise the text is "Genre: " plus the value, e.g. "Genre: Drama".
            if (genre.length() > 0) {
                B.f_2.g(B.V0_2.h(companion, 20), composer, 6);
                a0.k2_2.d("Genre: " + genre, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, VideoDetailsContent.StatusStyle, composer, 0, 12582912, 131070);
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1604599422);
            TmdbCastMember director = this.director;
            // A null director hides this block. B.l.i gets start alignment here instead of the
            // centre alignment used for the cast, and the lambda also receives the cast list and
            // the same focus entry.
            if (director != null) {
                B.f_2.g(B.V0_2.h(companion, 20), composer, 6);
                a0.k2_2.d("Director:", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, VideoDetailsContent.ButtonStyle, composer, 6, 12582912, 131070);
                B.f_2.g(B.V0_2.h(companion, 10), composer, 6);
                B.f_2.c(SizeKt.fillMaxWidth(companion, 1.0f), B.l.i(10, startAlignment), VideoDetailsContent.ColumnSpacing, null, 0, 0, ComposableLambdaKt.rememberComposableLambda(-815599250, true, new ComposeLambda(director, list, focusEntry, this.onDirectorClick, 5), composer, 54), composer, 1573302, 56);
            }
            composer.endReplaceGroup();
            // The first endNode closes the inner node and the second the outer one, matching the
            // two startReusableNode calls in reverse order.
            composer.endNode();
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
