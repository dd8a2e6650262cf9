package app.screens;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.imageload.DualTierBackdropImage;
import app.layout.ContentLayout;
import app.layout.box.BoxLayout;
import app.tmdb.TmdbCastMember;
import app.ui.compose.ComposeLambda;
import app.ui.compose.ScreenContentLambda3;

import java.util.List;

/**
 * Details overlay: a backdrop image fills a box, and a scrollable column above it shows overview,
 * tagline, cast, genre and director.
 */
public final class CastDetailsOverlay implements V4.e_2 {
    public final String title;
    public final p0.q_2 imageSource;
    public final String overview;
    public final String tagline;
    public final List castMembers;
    public final String genre;
    public final TmdbCastMember director;
    public final n0.x_2 modifier;
    public final V4.c_2 onCastClick;
    public final V4.c_2 onDirectorClick;

    public CastDetailsOverlay(String title, p0.q_2 imageSource, String overview, String tagline, List castMembers, String genre, TmdbCastMember director, n0.x_2 modifier, V4.c_2 onCastClick, V4.c_2 onDirectorClick) {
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
        // Skips only when the flags mark the input unchanged (2 under mask 3) and the composer
        // allows skipping.
        if ((changedFlags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1124062086, changedFlags, -1, "com.ralvonia.tv.screens.VideoDetailsCastDetailsOverlay.<anonymous> (TVDetailsScreen.kt:1401)");
            }
            i0.s_2 fillModifier = VideoDetailsContent.FillModifier;
            G0.a0_2 boxPolicy = B.t_2.d(i0.c_2.a, false);
            int hashCode = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            i0.s_2 materialize = i0.a_2.c(composer, fillModifier);
            I0.h_2.g.getClass();
            I0.f_2 factory = I0.g_2.b;
            // Node emission follows a fixed order: applier check, start node, create or reuse, set
            // policy, locals, hash and modifier. Both nodes opened here are closed by the two
            // endNode calls at the end.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            // While inserting, a new layout node is created. On recomposition the existing node is
            // reused.
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            Composer nodeComposer = Updater.constructor_impl(composer);
            I0.e_2 setMeasurePolicy = I0.g_2.f;
            Updater.set_impl_2(nodeComposer, boxPolicy, setMeasurePolicy);
            I0.e_2 setLocalMap = I0.g_2.e;
            Updater.set_impl_2(nodeComposer, currentCompositionLocalMap, setLocalMap);
            I0.e_2 setHash = I0.g_2.g;
            // init applies the composite key hash only when the node is first created. The set
            // calls update on change.
            Updater.init_impl_2(nodeComposer, Integer.valueOf(hashCode), setHash);
            I0.d_2 reconcile = I0.g_2.h;
            Updater.reconcile_impl(nodeComposer, reconcile);
            I0.e_2 setModifier = I0.g_2.d;
            Updater.set_impl_2(nodeComposer, materialize, setModifier);
            // Emitted before the column, so the column draws over the backdrop. The title field is
            // used here for the image, not shown as text.
            DualTierBackdropImage.DualTierBackdropImage(this.title, fillModifier, null, 0L, null, null, null, composer, 48, 252);
            v.S0_2 scrollState = v.z_2.w(composer);
            i0.p_2 companion = i0.p_2.a;
            // The column is sized from the box, takes its background from imageSource and scrolls
            // vertically with scrollState.
            i0.s_2 then = B.f_2.C(v.z_2.x(v.z_2.g(B.V0_2.c, this.imageSource, null, 6), scrollState, true), 56, 48);
            i0.i_2 startAlignment = i0.c_2.p;
            B.E_2 columnPolicy = B.D_2.a(B.l.c, startAlignment, composer, 0);
            int hashCode2 = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap currentCompositionLocalMap2 = composer.getCurrentCompositionLocalMap();
            i0.s_2 materialize2 = i0.a_2.c(composer, then);
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(factory);
            } else {
                composer.useNode();
            }
            // The column node reuses the box's factory and setters, with its own policy, locals,
            // hash and modifier.
            Composer initNode = BoxLayout.initNode(composer, columnPolicy, setMeasurePolicy, currentCompositionLocalMap2, setLocalMap);
            ContentLayout.initNodeHash(hashCode2, initNode, setHash, initNode, reconcile);
            Updater.set_impl_2(initNode, materialize2, setModifier);
            a0.k2_2.d(this.overview, VideoDetailsContent.HairlinePadding, 0L, 0L, null, null, 0L, new f1.k_2(3), 0L, 0, false, 0, 0, null, VideoDetailsContent.HeadingStyle, composer, 48, 12582912, 130044);
            B.f_2.g(B.V0_2.h(companion, 20), composer, 6);
            a0.k2_2.d(this.tagline, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, VideoDetailsContent.TitleStyle, composer, 0, 12582912, 131070);
            // Each optional section sits in its own replace group, so showing or hiding one keeps
            // the later slots aligned.
            composer.startReplaceGroup(-1604642146);
            List list = this.castMembers;
            n0.x_2 focusEntry = this.modifier;
            // An empty cast list removes the heading, spacing and cast row entirely.
            if (!list.isEmpty()) {
                B.f_2.g(B.V0_2.h(companion, 24), composer, 6);
                a0.k2_2.d("Cast:", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, VideoDetailsContent.ButtonStyle, composer, 6, 12582912, 131070);
                B.f_2.g(B.V0_2.h(companion, 10), composer, 6);
                B.f_2.c(B.V0_2.f(companion, 1.0f), B.l.i(10, i0.c_2.q), VideoDetailsContent.ColumnSpacing, null, 0, 0, ComposableLambdaKt.rememberComposableLambda(1485968374, true, new ScreenContentLambda3(list, focusEntry, this.onCastClick, 1), composer, 54), composer, 1573302, 56);
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1604609127);
            String genre = this.genre;
            // An empty genre string hides the line. A null genre would throw here.
            if (genre.length() > 0) {
                B.f_2.g(B.V0_2.h(companion, 20), composer, 6);
                a0.k2_2.d("Genre: " + genre, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, VideoDetailsContent.StatusStyle, composer, 0, 12582912, 131070);
            }
            composer.endReplaceGroup();
            composer.startReplaceGroup(-1604599422);
            TmdbCastMember director = this.director;
            // A null director hides the director section. The director row also receives the cast
            // list and the focus entry.
            if (director != null) {
                B.f_2.g(B.V0_2.h(companion, 20), composer, 6);
                a0.k2_2.d("Director:", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, VideoDetailsContent.ButtonStyle, composer, 6, 12582912, 131070);
                B.f_2.g(B.V0_2.h(companion, 10), composer, 6);
                B.f_2.c(B.V0_2.f(companion, 1.0f), B.l.i(10, startAlignment), VideoDetailsContent.ColumnSpacing, null, 0, 0, ComposableLambdaKt.rememberComposableLambda(-815599250, true, new ComposeLambda(director, list, focusEntry, this.onDirectorClick, 5), composer, 54), composer, 1573302, 56);
            }
            composer.endReplaceGroup();
            // Closes the column first, then the box, matching the two startReusableNode calls in
            // reverse order.
            composer.endNode();
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return I4.B_2.a;
    }
}
