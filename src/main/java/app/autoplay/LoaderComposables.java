/*
 * Composes a pulsing loader. DsAnimatedLoader emits one layout node whose scale and alpha follow a
 * repeating value between 0 and 1, and it composes DsLogoLoaderPath inside that node. Both
 * functions open a restart group and use the changed flags to decide whether the body must run,
 * skipping to the group end otherwise. After closing the group they register a B.r_2 callback so
 * the runtime can call them again with the same modifier and flags.
 */
package app.autoplay;

import B.G0_2;
import B.V0_2;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater_2;

import q.E0;

public abstract class LoaderComposables {

    public static final I4.q_2 loaderSize =
            l4.C_2.z(new a0.s_2(24));

    public static final I4.q_2 logoSize =
            l4.C_2.z(new a0.s_2(25));

    public static final void DsAnimatedLoader(
            androidx.compose.ui.Modifier modifier,
            Composer composer,
            int changed) {

        final Composer composer2 = composer.startRestartGroup(-560639759);

        // ORing with 6 sets bits 1 and 2, so the skip test depends only on bit 0. Changed 0 gives
        // 6, low bits 2, and the body is skipped when the composer allows it. Changed 1 gives 7,
        // low bits 3, and the body always runs.
        int effectiveChanged = changed | 6;

        if ((effectiveChanged & 3) != 2 || !composer2.getSkipping()) {

            // Whenever the body runs, the passed modifier is replaced with V0_2.p(i0.p_2.a, 130),
            // and this replacement is what the restart callback below captures.
            modifier = V0_2.p(
                    i0.p_2.a,
                    130);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -560639759,
                        effectiveChanged,
                        -1,
                        "com.ralvonia.tv.helpers.DSAnimatedLoader " +
                                "(DSAnimatedLoader.kt:109)");
            }

            q.K_2 infTransition =
                    q.e_2.o(composer2, 6, 0);

            E0 animationSpec =
                    q.e_2.q(
                            1400,
                            0,
                            q.B_2.a,
                            2);

            q.W repeatMode = q.W.Restart;

            q.H_2 pulse1 =
                    q.e_2.g(
                            infTransition,
                            0.0F,
                            1.0F,
                            q.e_2.n(animationSpec, 4),
                            composer2,
                            29112,
                            0);

            // Pulse scale and alpha from the shared 0..1 animation
            float scale =
                    0.88F + (0.12F * ((Number) pulse1.c.getValue()).floatValue());

            // Worked values: a pulse of 0 gives scale 0.88 and alpha 0.78, 0.5 gives 0.94 and
            // 0.89, and 1 gives 1.0 for both. The loader therefore never drops below 88% size or
            // 78% opacity.
            float alpha =
                    0.78F + (0.22F * ((Number) pulse1.c.getValue()).floatValue());

            androidx.compose.ui.Modifier modifierScale =
                    m0.i_2.i(
                            modifier,
                            scale,
                            scale);

            // The replace group gives the remembered layer block a stable slot.
            // composer.changed(alpha) forces a new G0_2 whenever alpha differs from the last
            // composition, so the block is rebuilt for each new alpha and reused otherwise.
            composer2.startReplaceGroup(254359071);

            boolean shouldUpdate = composer2.changed(alpha);
            Object value = composer2.rememberedValue();

            if (shouldUpdate || value == Composer.Companion_2.getEmpty()) {

                value = new G0_2(
                        alpha,
                        1);

                composer2.updateRememberedValue(value);
            }

            kotlin.jvm.functions.Function1 layerBlock = (kotlin.jvm.functions.Function1) value;

            composer2.endReplaceGroup();

            androidx.compose.ui.Modifier modifierAlpha =
                    p0.D_2.u(
                            modifierScale,
                            layerBlock);

            final G0.a0_2 measurePolicy =
                    B.t_2.d(
                            i0.c_2.e,
                            false);

            final int hashKey =
                    Long.hashCode(
                            ComposablesKt.getCurrentCompositeKeyHashCode(composer2, 0));

            final CompositionLocalMap localMap =
                    composer2.getCurrentCompositionLocalMap();

            final androidx.compose.ui.Modifier materializedModifier =
                    i0.a_2.c(
                            composer2,
                            modifierAlpha);

            I0.h_2.g.getClass();

            final I0.f_2 factory =
                    I0.g_2.b;

            // Emit the box node
            if (composer2.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }

            // Pairs with endNode below: createNode builds the node on first insertion, and useNode
            // reuses it on later passes. DsLogoLoaderPath is composed in between, so it becomes
            // the node's child.
            composer2.startReusableNode();

            if (composer2.getInserting()) {
                composer2.createNode(factory);
            } else {
                composer2.useNode();
            }

            // Values reach the node in a fixed order: measure policy, locals map, key hash,
            // reconcile, then the modifier materialized from modifierAlpha.
            final Composer updaterComposer =
                    Updater_2.constructor_impl(composer2);

            Updater_2.set_impl_2(
                    updaterComposer,
                    measurePolicy,
                    I0.g_2.f);

            Updater_2.set_impl_2(
                    updaterComposer,
                    localMap,
                    I0.g_2.e);

            Updater_2.init_impl_2(
                    updaterComposer,
                    hashKey,
                    I0.g_2.g);

            Updater_2.reconcile_impl(
                    updaterComposer,
                    I0.g_2.h);

            Updater_2.set_impl_2(
                    updaterComposer,
                    materializedModifier,
                    I0.g_2.d);

            DsLogoLoaderPath(
                    V0_2.c,
                    composer2,
                    6);

            composer2.endNode();

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer2.skipToGroupEnd();
        }

        // endRestartGroup returns null when the body needs no restart, and then no callback is
        // registered.
        ScopeUpdateScope scopeUpdate = composer2.endRestartGroup();

        if (scopeUpdate != null) {

            // Passes the original changed rather than effectiveChanged, so the OR with 6 is
            // applied again on a restart.
            scopeUpdate.updateScope(
                    new B.r_2(
                            modifier,
                            changed,
                            3));
        }
    }

    public static final void DsLogoLoaderPath(
            androidx.compose.ui.Modifier modifier,
            Composer composer,
            int changed) {

        final Composer composer2 = composer.startRestartGroup(-1555309340);

        int effectiveChanged = changed;
        // When the caller left bits 1 and 2 clear, composer.changed decides them: 4 for a new
        // modifier, 2 for an equal one. For example, changed 0 with an equal modifier gives 2,
        // which may skip, while a new modifier gives 4, low bits 0, and the body runs.
        if ((changed & 6) == 0) {
            effectiveChanged |=
                    (composer2.changed(modifier) ? 4 : 2) | changed;
        }

        if ((effectiveChanged & 3) != 2 || !composer2.getSkipping()) {

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                        -1555309340,
                        effectiveChanged,
                        -1,
                        "com.ralvonia.tv.helpers.DsLogoLoaderPath " +
                                "(DSAnimatedLoader.kt:93)");
            }

            composer2.startReplaceGroup(-1809241109);

            Object value = composer2.rememberedValue();
            Composer.Companion companion = Composer.Companion_2;

            // Both lambdas are created only while their slot is still empty, and the same
            // instances are reused on every later composition.
            if (value == companion.getEmpty()) {

                value = new androidx.compose.runtime.retain.b_2(
                        6);

                composer2.updateRememberedValue(value);
            }

            kotlin.jvm.functions.Function1 startLambda =
                    (kotlin.jvm.functions.Function1) value;

            Object value2 = A0.a_2.g(composer2, -1809234811);

            if (value2 == companion.getEmpty()) {

                value2 = new androidx.compose.runtime.retain.b_2(
                        7);

                composer2.updateRememberedValue(value2);
            }

            kotlin.jvm.functions.Function1 endLambda =
                    (kotlin.jvm.functions.Function1) value2;

            composer2.endReplaceGroup();

            // Shifting left by 3 and masking with 0x70 moves the modifier's flag bits into the
            // slot of the second parameter, where the modifier is passed; 0x186 is ORed in
            // unchanged. For example, effectiveChanged 4 gives 0x20, which makes 0x1A6 overall.
            k1.j_2.b(
                    startLambda,
                    modifier,
                    endLambda,
                    composer2,
                    (effectiveChanged << 3) & 0x70 | 0x186
            );

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer2.skipToGroupEnd();
        }

        ScopeUpdateScope scopeUpdate = composer2.endRestartGroup();

        if (scopeUpdate != null) {

            scopeUpdate.updateScope(
                    new B.r_2(
                            modifier,
                            changed,
                            4));
        }
    }
}
