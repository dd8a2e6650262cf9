/*
 * Holds two composable lambda bodies in one Function2 class, chosen by variant. INSTANCE_1
 * (variant 0) backs OptionPickerLambdaHolder and INSTANCE_2 (variant 1) backs OverlayLambdaHolder,
 * each under the key its body also reports to the trace. Both bodies read the Composer and the
 * changed flags from the two arguments and return Unit. They run only when a change or a
 * non-skipping composer requires it. Variant 0 makes a single n0_2.b call, and the other variant
 * emits one layout node with two children that both use the string "Back".
 */
package app.autoplay;

import B.O0_2;
import B.Q0_2;
import B.V0_2;

import app.animation.k2_2;
import app.animation.n0_2;

import p0.u_2;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater_2;

public final class ComposableSingletons implements kotlin.jvm.functions.Function2 {
    public static final ComposableSingletons INSTANCE_1 =
            new ComposableSingletons(0);
    public static final ComposableSingletons INSTANCE_2 =
            new ComposableSingletons(1);
    /**
     * Selects the body in invoke: 0 picks the first case, and every other value, 1 included, falls
     * to the default branch.
     */
    public final int variant;

    public ComposableSingletons(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (variant) {
            case 0: {
                Composer composer = (Composer) p0;
                int changed = ((Number) p1).intValue();
                // Runs the body unless the low two bits of changed equal 2 and the composer allows
                // skipping. For example, changed 2 with a skipping composer goes to
                // skipToGroupEnd, while changed 3 or 0 always runs the body.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                                -1164547313,
                                changed,
                                -1,
                                "com.ralvonia.tv.helpers.ComposableSingletons$GenericOptionPickerDialogKt.lambda-1.<anonymous> (GenericOptionPickerDialog.kt:93)"
                        );
                    }

                    // Passes the vector from l4.C_2.t(), null for the next two parameters and
                    // DeviceCode.tint; no other call is made in this branch.
                    n0_2.b(
                            l4.C_2.t(),
                            null,
                            null,
                            DeviceCode.tint,
                            composer,
                            3120,
                            4
                    );

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }

            default: {
                Composer composer = (Composer) p0;
                int changed = ((Number) p1).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(
                                -812317408,
                                changed,
                                -1,
                                "com.ralvonia.tv.helpers.ComposableSingletons$WhereToWatchOverlayKt.lambda-1.<anonymous> (WhereToWatchOverlay.kt:122)"
                        );
                    }

                    final i0.p_2 companion = i0.p_2.a;
                    androidx.compose.ui.Modifier modifier =
                            B.f_2.C(
                                    companion,
                                    12,
                                    8F
                            );

                    i0.j_2 alignment =
                            i0.c_2.n;

                    Q0_2 measurePolicy =
                            O0_2.a(
                                    B.l.h(8F),
                                    alignment,
                                    composer,
                                    54
                            );

                    // Folds the 64-bit composite key hash into an int with Long.hashCode, which
                    // XORs the high half into the low half. The result is handed to the node
                    // through init_impl_2 below.
                    int hashKey =
                            Long.hashCode(
                                    ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0)
                            );

                    // The composition locals and the modifier are taken while the composer still
                    // sits in the parent, before startReusableNode opens the new node.
                    CompositionLocalMap localMap =
                            composer.getCurrentCompositionLocalMap();

                    androidx.compose.ui.Modifier materializedModifier =
                            i0.a_2.c(composer, modifier);

                    I0.h_2.g.getClass();

                    I0.f_2 factory = I0.g_2.b;

                    // Emit the row node
                    if (composer.getApplier() == null) {
                        // Fails through invalidApplier when the composer has no applier, before
                        // any node is created.
                        ComposablesKt.invalidApplier();
                    }
                    // startReusableNode must be closed by the endNode after the children.
                    // createNode builds a fresh node while inserting for the first time, and
                    // useNode reattaches the existing node on later recompositions.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(factory);
                    } else {
                        composer.useNode();
                    }

                    // The updates reach the node in a fixed order: measure policy, locals map, key
                    // hash, reconcile, and the materialized modifier last.
                    Composer nodeComposer =
                            Updater_2.constructor_impl(composer);

                    Updater_2.set_impl_2(
                            nodeComposer,
                            measurePolicy,
                            I0.g_2.f
                    );

                    Updater_2.set_impl_2(
                            nodeComposer,
                            localMap,
                            I0.g_2.e
                    );

                    Updater_2.init_impl_2(
                            nodeComposer,
                            hashKey,
                            I0.g_2.g
                    );

                    Updater_2.reconcile_impl(nodeComposer, I0.g_2.h);

                    Updater_2.set_impl_2(
                            nodeComposer,
                            materializedModifier,
                            I0.g_2.d
                    );

                    // Both children receive the same contentColor taken from u_2.f, so they always
                    // share one color.
                    androidx.compose.ui.graphics.vector.ImageVector backIcon =
                            android.support.v4.media.session.b_2.G();

                    long contentColor = u_2.f;

                    n0_2.b(
                            backIcon,
                            "Back",
                            V0_2.p(companion, 22),
                            contentColor,
                            composer,
                            3504,
                            0
                    );

                    X0.y_2 fontWeight = ContextActionLambda.fontWeight;
                    // Passes the string "Back" with contentColor, the size from X.c_2.M(16) and
                    // ContextActionLambda.fontWeight. The remaining arguments are null, zero or
                    // false, and the last three ints are flag words for this call.
                    k2_2.d(
                            "Back",
                            null,
                            contentColor,
                            X.c_2.M(16),
                            null,
                            fontWeight,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            12607878,
                            0,
                            261994
                    );

                    // Closes the node opened by startReusableNode, so the two calls above become
                    // its content.
                    composer.endNode();

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }

                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
