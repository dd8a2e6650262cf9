/*
 * Compose content lambda with three variants selected by variant: 0 shows one of two icons, 1
 * shows a PRO or FREE text badge, and any other value shows a removal label. The boolean active
 * picks which item of each pair appears. Every variant follows the same outline: skip when Compose
 * allows it; otherwise open a trace if one is running, emit the content, and close the trace. The
 * two text variants read the current Typography from the composition and override its size to 11
 * sp and its weight before passing it on.
 */
package app.ui.compose;

import app.animation.k2_2;
import androidx.compose.material3.Typography;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.bellebex.BellebexHelpers;
import app.icons.WatchIcons;
import app.json.MediaUtils;

public final class DetailStatusContent implements kotlin.jvm.functions.Function2 {

    /**
     * Picks between the two icons or two strings of the current variant; for example, variant 1
     * with true shows PRO.
     */
    public final boolean active;
    /**
     * Not range checked: any value other than 0 or 1 goes to the default branch.
     */
    public final int variant;

    public DetailStatusContent(boolean active, int variant) {
        this.variant = variant;
        this.active = active;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.variant) {
            case 0: {
                Composer $composer = (Composer) p1;
                int flags = ((Number) p2).intValue();
                // When the low two bits of the flags equal 2 and the composer reports it may skip,
                // the earlier output is kept and nothing below runs.
                if ((flags & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    // Trace calls are made only while a trace is in progress, and each start is
                    // paired with an end below so the sections stay balanced.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1788372615, flags, -1, "com.ralvonia.mobile.ActionsRow.<anonymous>.<anonymous> (MobileDetailsScreen.kt:1187)");
                    }
                    // true selects the bookmark icon and false the play arrow. Both are drawn in
                    // the dim text color with the modifier built from 22.
                    androidx.compose.ui.graphics.vector.ImageVector actionIcon = this.active ? BellebexHelpers.getBookmarkIcon() : WatchIcons.getPlayArrowIcon();
                    long textSecondary = MobileDetailsScreenKt.dimTextColor;
                    app.animation.n0_2.b(actionIcon, null, B.V0_2.p(androidx.compose.ui.Modifier.Companion, 22), textSecondary, $composer, 3504, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                Composer $composer = (Composer) p1;
                int flags = ((Number) p2).intValue();
                if ((flags & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1930994085, flags, -1, "com.ralvonia.tv.screens.CloudLinkedAccountRemoveStrip.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CloudManagerScreen.kt:1261)");
                    }
                    String label = this.active ? "PRO" : "FREE";
                    androidx.compose.ui.Modifier modifier = B.f_2.C(androidx.compose.ui.Modifier.Companion, 8, 3);
                    long contentColor = p0.u_2.b;
                    // This nested trace wraps only the typography read and is closed before the
                    // text call starts, so it does not overlap the outer section.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    // Typography is read from LocalTypography of the current composition, so the
                    // badge follows whatever theme encloses it.
                    Typography typography = (Typography) $composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    // labelSmall is the base style, copied with an 11 sp size and bold weight
                    // before it is passed as the style argument.
                    k2_2.d(
                            label,
                            modifier,
                            contentColor,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            T0.O_2.a(
                                    typography.getLabelSmall(),
                                    0L, MediaUtils.toSp(11),
                                    androidx.compose.ui.text.font.FontWeight.Companion.getBold(),
                                    null,
                                    null,
                                    0L,
                                    null,
                                    null,
                                    0L,
                                    null,
                                    null, 16777209),
                            $composer,
                            432,
                            0,
                            131064
                    );
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                Composer $composer = (Composer) p1;
                int flags = ((Number) p2).intValue();
                if ((flags & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1551163502, flags, -1, "com.ralvonia.tv.screens.CloudLinkedAccountRemoveStrip.<anonymous>.<anonymous> (CloudManagerScreen.kt:1222)");
                    }
                    // true shows "Removing..." and false shows "Remove API Key".
                    String label = this.active ? "Removing..." : "Remove API Key";
                    androidx.compose.ui.Modifier modifier = B.f_2.C(androidx.compose.ui.Modifier.Companion, 12, 8);
                    long contentColor = p0.u_2.f;
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    Typography typography = (Typography) $composer.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    // Unlike the badge, this label starts from labelLarge with medium weight at 11
                    // sp. It also passes 1 in the twelfth position, where the badge passes 0.
                    k2_2.d(
                            label,
                            modifier,
                            contentColor,
                            0L,
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            1,
                            0,
                            null,
                            T0.O_2.a(
                                    typography.getLabelLarge(),
                                    0L, MediaUtils.toSp(11),
                                    androidx.compose.ui.text.font.FontWeight.Companion.getMedium(),
                                    null,
                                    null,
                                    0L,
                                    null,
                                    null,
                                    0L,
                                    null,
                                    null, 16777209),
                            $composer,
                            432,
                            24576,
                            114680
                    );
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
