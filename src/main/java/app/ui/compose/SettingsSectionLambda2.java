/*
 * Draws one settings section of the mobile settings screen, picked by the index given at
 * construction. Each branch applies the same Compose skip check, then reads the current
 * SettingsState from the shared State and hands it, or one of its flags, to section or toggle-row
 * composables. Toggle callbacks are remembered inside their own replace groups, so each one is
 * created once per call site and reused afterwards. Indices 0 to 3 draw content; any other index
 * returns Unit without composing anything.
 */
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
    public final int index;
    /**
     * Read with getValue at each use rather than cached, so every branch sees the latest settings
     * and subscribes to later changes.
     */
    public final State settingsState;

    /**
     * The index is stored as given with no check; values outside 0 to 3 land in the default branch
     * and draw nothing.
     */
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
                // Skips only when the low two bits of the changed mask equal 2 and the composer
                // allows skipping; skipToGroupEnd then keeps the earlier output of this branch.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1565418439, intValue, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MobileSettings.kt:698)");
                    }

                    androidx.compose.foundation.shape.RoundedCornerShape cardShape = MobileSettingsKt.cardShape;
                    // Order on screen follows call order: overview section first, then a spacer
                    // built from 12, then the Hide Cloud Manager toggle row.
                    SettingsSections.SettingsOverviewSection((SettingsState) state.getValue(), composer, 48, 0);
                    androidx.compose.foundation.layout.SpacerKt.Spacer(B.V0_2.h(modifierCompanion, 12), composer, 6);

                    boolean hideCloudManager = ((SettingsState) state.getValue()).features.hideCloudManager;
                    composer.startReplaceGroup(-376503144);

                    Object rememberedValue = composer.rememberedValue();

                    // On first composition the slot is empty, so a SettingsToggleCallback built
                    // with 5 is stored; later recompositions get that same instance back, keeping
                    // the row's callback stable.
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
                    // Index 1 draws only the detail section; it remembers nothing, so it needs no
                    // replace group.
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
                    // Index 2 draws two toggle rows, each wrapped in its own replace group with
                    // its own remembered callback (6 here, 7 below), so the two slots never
                    // collide.
                    boolean hideJapaneseKorean = ((SettingsState) state.getValue()).searchFilter.hideJapaneseKorean;
                    composer.startReplaceGroup(-376390691);

                    Object rememberedFilterToggle = composer.rememberedValue();
                    Composer.Companion companion = Composer.Companion;
                    // The companion is fetched once here and reused for the second empty-slot
                    // check below.
                    if (rememberedFilterToggle == companion.getEmpty()) {

                        rememberedFilterToggle = new SettingsToggleCallback(6);
                        composer.updateRememberedValue(rememberedFilterToggle);
                    }
                    kotlin.jvm.functions.Function1 filterToggleCallback = (kotlin.jvm.functions.Function1) rememberedFilterToggle;
                    composer.endReplaceGroup();

                    SettingsSections.settingsToggleRow("Hide Japanese / Korean search results", hideJapaneseKorean, filterToggleCallback, null, false, composer, 3462, 16);
                    // The State is read again instead of reusing the earlier value; both reads
                    // happen in the same composition pass.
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
                    // Index 3 hands the whole current SettingsState to MobileRegionPickers and
                    // adds no layout of its own.
                    MobileSettingsKt.MobileRegionPickers((SettingsState) state.getValue(), composer, 0);

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                return unit;
            default:
                // The default case (ThirdPartyAddonSettingsSection's "Add-on active" summary) is
                // app/screens/ThirdPartyAddonSectionContent.java.
                return unit;
        }
    }
}
