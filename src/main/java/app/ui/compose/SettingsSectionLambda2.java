package app.ui.compose;

import app.animation.k2_2;
import androidx.compose.material3.Typography;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater_2;

import app.home.SettingsState;
import app.screens.SettingsSections;

import java.util.List;

/**
 * Composable content of individual settings sections, selected by {@link #index}.
 */
public final class SettingsSectionLambda2 implements kotlin.jvm.functions.Function2 {
    /**
     * Values 0 to 3 select mobile settings sections; any other value runs the third-party add-on
     * summary. Cases 0 to 3 read settingsState as a SettingsState and the default case as a List.
     * The caller must pair index with the state's content, or invoke fails on the cast.
     */
    public final int index;
    public final State settingsState;

    public SettingsSectionLambda2(State state, int index) {
        this.index = index;
        this.settingsState = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        i0.p_2 modifierCompanion = androidx.compose.ui.Modifier.Companion;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        State state = this.settingsState;
        Composer composer = (Composer) composerArg;
        int intValue = ((Number) changedArg).intValue();
        switch (this.index) {
            case 0:
                // The body is skipped only when the low two bits of the change flags are 2 and the
                // composer is skipping. Every case repeats this check.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1565418439, intValue, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileSettings.kt:698)");
                    }

                    androidx.compose.foundation.shape.RoundedCornerShape cardShape = MobileSettingsKt.cardShape;
                    // Reading state during composition makes this section recompose when the
                    // settings change.
                    SettingsSections.SettingsOverviewSection((SettingsState) state.getValue(), composer, 48, 0);
                    androidx.compose.foundation.layout.SpacerKt.Spacer(B.V0_2.h(modifierCompanion, 12), composer, 6);

                    boolean hideCloudManager = ((SettingsState) state.getValue()).features.hideCloudManager;
                    composer.startReplaceGroup(-376503144);

                    // The callback is stored on first composition and reused afterwards, so the
                    // toggle row always gets the same instance.
                    Object rememberedValue = composer.rememberedValue();

                    if (rememberedValue == Composer.Companion.getEmpty()) {

                        rememberedValue = new SettingsToggleCallback(5);
                        composer.updateRememberedValue(rememberedValue);
                    }

                    kotlin.jvm.functions.Function1 toggleCallback = (kotlin.jvm.functions.Function1) rememberedValue;
                    composer.endReplaceGroup();

                    SettingsSections.settingsToggleRow("Hide Cloud Manager", hideCloudManager, toggleCallback, null, false, composer, 3462, 16);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            case 1:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-183277253, intValue, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileSettings.kt:732)");
                    }
                    androidx.compose.foundation.shape.RoundedCornerShape cardShape = MobileSettingsKt.cardShape;
                    SettingsSections.SettingsDetailSection((SettingsState) state.getValue(), composer, 48);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            case 2:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1639690308, intValue, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileSettings.kt:782)");
                    }
                    androidx.compose.foundation.shape.RoundedCornerShape cardShape = MobileSettingsKt.cardShape;
                    boolean hideJapaneseKorean = ((SettingsState) state.getValue()).searchFilter.hideJapaneseKorean;
                    // Each toggle has its own replace group. The two remembered callbacks keep
                    // separate slots, in this order.
                    composer.startReplaceGroup(-376390691);

                    Object rememberedFilterToggle = composer.rememberedValue();
                    Composer.Companion companion = Composer.Companion;
                    if (rememberedFilterToggle == companion.getEmpty()) {

                        rememberedFilterToggle = new SettingsToggleCallback(6);
                        composer.updateRememberedValue(rememberedFilterToggle);
                    }
                    kotlin.jvm.functions.Function1 filterToggleCallback = (kotlin.jvm.functions.Function1) rememberedFilterToggle;
                    composer.endReplaceGroup();

                    SettingsSections.settingsToggleRow("Hide Japanese / Korean search results", hideJapaneseKorean, filterToggleCallback, null, false, composer, 3462, 16);
                    // Read straight from the current settings value, so it reflects changes on the
                    // next recomposition.
                    boolean useCinemetaEnrichment = ((SettingsState) state.getValue()).features.useCinemetaEnrichment;
                    composer.startReplaceGroup(-376374205);

                    Object rememberedCinemetaToggle = composer.rememberedValue();

                    if (rememberedCinemetaToggle == companion.getEmpty()) {

                        rememberedCinemetaToggle = new SettingsToggleCallback(7);
                        composer.updateRememberedValue(rememberedCinemetaToggle);
                    }
                    kotlin.jvm.functions.Function1 cinemetaToggleCallback = (kotlin.jvm.functions.Function1) rememberedCinemetaToggle;
                    composer.endReplaceGroup();
                    SettingsSections.settingsToggleRow("Use Cinemeta for episode enrichment", useCinemetaEnrichment, cinemetaToggleCallback, null, false, composer, 3462, 16);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            case 3:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1198863933, intValue, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileSettings.kt:824)");
                    }
                    androidx.compose.foundation.shape.RoundedCornerShape cardShape = MobileSettingsKt.cardShape;
                    // The current SettingsState is passed as-is to the region pickers.
                    MobileSettingsKt.MobileRegionPickers((SettingsState) state.getValue(), composer, 0);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return unit;
            default:
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2060671485, intValue, -1, "com.ralvonia.tv.screens.ThirdPartyAddonSettingsSection.<anonymous>.<anonymous> (SettingsSections.kt:1980)");
                    }

                    androidx.compose.ui.Modifier paddedModifier = B.f_2.C(modifierCompanion, 12, 10);

                    androidx.compose.ui.layout.MeasurePolicy columnPolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composer, 0);
                    // Node setup follows a fixed order. First come the key hash, locals and
                    // modifier, then node creation or reuse. Last, the policy, locals, key hash,
                    // reconcile and modifier are applied.
                    int keyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                    CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();

                    androidx.compose.ui.Modifier columnModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, paddedModifier);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    kotlin.jvm.functions.Function0 nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();

                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }

                    // This single startReusableNode is closed by the endNode after the summary
                    // text.
                    composer.startReusableNode();
                    if (composer.getInserting()) {
                        composer.createNode(nodeFactory);
                    } else {
                        composer.useNode();
                    }

                    Composer columnComposer = Updater_2.constructor_impl(composer);
                    Updater_2.set_impl_2(columnComposer, columnPolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    Updater_2.set_impl_2(columnComposer, currentCompositionLocalMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    Updater_2.init_impl_2(columnComposer, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    Updater_2.reconcile_impl(columnComposer, androidx.compose.ui.node.ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    Updater_2.set_impl_2(columnComposer, columnModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());

                    if (ComposerKt.isTraceInProgress()) {
                        // Typography is read through the composition local. The trace markers
                        // around each read sit behind the same guard, so they stay paired.
                        ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    ProvidableCompositionLocal providableCompositionLocal = androidx.compose.material3.TypographyKt.getLocalTypography();
                    Typography typography = (Typography) composer.consume(providableCompositionLocal);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    androidx.compose.ui.text.TextStyle titleStyle = T0.O_2.a(typography.getBodyMedium(), 0L, 0L, androidx.compose.ui.text.font.FontWeight.Companion.getSemiBold(), null, null, 0L, null, null, 0L, null, null, 16777211);
                    long titleColor = p0.u_2.f;

                    k2_2.d("Add-on active", null, titleColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 390, 0, 131066);
                    // The state must hold a List here. An empty list gives a count of 0 in the
                    // summary.
                    int size = ((List) state.getValue()).size();
                    String summary = androidx.media3.common.a_2.i(size, " stream source(s) loaded from your manifest (saved in memory; re-sync if this looks wrong).");

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    // The same composition local is read again; the summary uses a different style
                    // field from it than the title.
                    Typography summaryTypography = (Typography) composer.consume(providableCompositionLocal);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    androidx.compose.ui.text.TextStyle textStyle = summaryTypography.getBodySmall();

                    k2_2.d(summary, null, SettingsSections.contentColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composer, 384, 0, 131066);
                    composer.endNode();

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return unit;
        }
    }
}
