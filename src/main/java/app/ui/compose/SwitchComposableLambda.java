package app.ui.compose;

import app.animation.k2_2;
import androidx.compose.material3.Typography;

import app.screens.MaterialColors;
import app.screens.VideoDetailsContent;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater_2;

/**
 * Six text-emitting lambdas share this class: kind selects the branch and text is the only
 * per-instance input. Kinds 0 to 4 each have their own branch. Every other value, negative ones
 * included, runs the default branch.
 */
public final class SwitchComposableLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final String text;

    public SwitchComposableLambda(String str, int i) {
        this.kind = i;
        this.text = str;
    }


    /**
     * obj must be the Composer and obj2 a boxed Number of change flags. Anything else fails the
     * casts with ClassCastException. Every path, skipped or not, returns kotlin.Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int changed = ((Number) obj2).intValue();
                // Skipping is allowed only when the low two bits of the flags equal 2 and the
                // composer reports that it may skip. The group is then left as last composed and
                // nothing below runs.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    break;
                } else {
                    // Trace start and end are each guarded by isTraceInProgress so they stay
                    // paired. A start without its matching end would leave the trace section open.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(12752027, changed, -1, "com.ralvonia.mobile.MobileRegionPickers.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileSettings.kt:940)");
                    }
                    k2_2.d(this.text, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 262142);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            case 1:
                Composer composer2 = (Composer) obj;
                int changed2 = ((Number) obj2).intValue();
                if ((changed2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(880778571, changed2, -1, "com.ralvonia.tv.screens.AuthInputField.<anonymous> (Screens.kt:1904)");
                    }
                    long hintColor = androidx.compose.ui.graphics.ColorKt.Color(4287138704L);
                    // inlined MaterialTheme.typography lookup
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    Typography hintTypography = (Typography) composer2.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    k2_2.d(this.text, null, hintColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, hintTypography.getTitleMedium(), composer2, 384, 0, 131066);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            case 2:
                Composer composer3 = (Composer) obj;
                int changed3 = ((Number) obj2).intValue();
                if ((changed3 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1285978381, changed3, -1, "com.ralvonia.tv.screens.ThirdPartyAddonSettingsSection.<anonymous> (SettingsSections.kt:2036)");
                    }
                    // The prompt shows MaterialColors.displayName(text), not text itself, wrapped
                    // in the quoted removal warning.
                    String message = W3.a_2.o("Remove \"", MaterialColors.displayName(this.text), "\"? This will delete it from your account.");
                    // inlined MaterialTheme.typography lookup
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    Typography dialogTypography = (Typography) composer3.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    k2_2.d(message, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, dialogTypography.getBodyMedium(), composer3, 0, 0, 131070);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            case 3:
                Composer composer4 = (Composer) obj;
                int changed4 = ((Number) obj2).intValue();
                if ((changed4 & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1099046270, changed4, -1, "com.ralvonia.tv.screens.ThirdPartyAddonSettingsSection.<anonymous>.<anonymous> (SettingsSections.kt:1945)");
                    }
                    // inlined Row layout node
                    androidx.compose.ui.Modifier rowModifier = B.f_2.C(androidx.compose.foundation.layout.SizeKt.fillMaxWidth(androidx.compose.ui.Modifier.Companion, 1.0F), 12, 10);
                    androidx.compose.ui.Alignment.Vertical verticalAlignment = androidx.compose.ui.Alignment.Companion.getCenterVertically();
                    androidx.compose.ui.layout.MeasurePolicy measurePolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), verticalAlignment, composer4, 48);
                    // These reads happen before startReusableNode. The composite key hash depends
                    // on the current group position, so moving this read inside the node would
                    // change the hash.
                    int keyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer4, 0));
                    CompositionLocalMap localMap = composer4.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer4, rowModifier);
                    kotlin.jvm.functions.Function0 nodeConstructor = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
                    // Goes through invalidApplier when no applier is attached, because a node can
                    // be neither created nor reused without one.
                    if (composer4.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer4.startReusableNode();
                    // A new node is built only while inserting, on first composition. On
                    // recomposition the existing node is reused and only the updates below are
                    // applied.
                    if (composer4.getInserting()) {
                        composer4.createNode(nodeConstructor);
                    } else {
                        composer4.useNode();
                    }
                    Composer nodeUpdater = Updater_2.constructor_impl(composer4);
                    // set pushes a value only when it differs from the value stored on the
                    // previous pass. reconcile runs on every pass.
                    Updater_2.set_impl_2(nodeUpdater, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    Updater_2.set_impl_2(nodeUpdater, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    Updater_2.init_impl_2(nodeUpdater, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    Updater_2.reconcile_impl(nodeUpdater, androidx.compose.ui.node.ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    Updater_2.set_impl_2(nodeUpdater, materializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    String addonName = MaterialColors.displayName(this.text);
                    // inlined MaterialTheme.typography lookup
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    Typography rowTypography = (Typography) composer4.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    androidx.compose.ui.text.TextStyle nameStyle = T0.O_2.a(rowTypography.getBodyMedium(), 0L, 0L, androidx.compose.ui.text.font.FontWeight.Companion.getMedium(), null, null, 0L, null, null, 0L, null, null, 16777211);
                    long nameColor = p0.u_2.f;
                    // The weight handed to the text below must be greater than zero. With the
                    // constant 1.0F this check never reports.
                    if (!(1.0F > 0.0)) {
                        androidx.compose.foundation.layout.internal.InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                    }
                    k2_2.d(addonName, new androidx.compose.foundation.layout.LayoutWeightElement(1.0F, true), nameColor, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, nameStyle, composer4, 384, 24960, 110584);
                    // Closes the node opened by startReusableNode. The two calls must stay paired
                    // on every path through this branch, or the group structure no longer matches.
                    composer4.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            case 4:
                Composer composer5 = (Composer) obj;
                int changed5 = ((Number) obj2).intValue();
                if ((changed5 & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(504160459, changed5, -1, "com.ralvonia.tv.screens.VideoDetailsMetaRow.<anonymous>.<anonymous> (TVDetailsScreen.kt:1318)");
                    }
                    k2_2.d(this.text, B.f_2.E(androidx.compose.ui.Modifier.Companion, 4, 3, 3, 2), 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, VideoDetailsContent.ChipStyle, composer5, 0, 12582912, 131068);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            default:
                Composer composer6 = (Composer) obj;
                int changed6 = ((Number) obj2).intValue();
                if ((changed6 & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1215106651, changed6, -1, "com.ralvonia.tv.screens.VideoDetailsOverviewSection.<anonymous> (TVDetailsScreen.kt:1365)");
                    }
                    // Reached for any kind other than 0 to 4.
                    k2_2.d(this.text, VideoDetailsContent.DetailsPadding, 0L, 0L, null, null, 0L, null, 0L, 2, false, 3, 0, null, VideoDetailsContent.TitleStyle, composer6, 48, 12607872, 110588);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    break;
                }
        }
        return kotlin.Unit.INSTANCE;
    }
}
