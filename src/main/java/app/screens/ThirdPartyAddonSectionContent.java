/*
 * Composable text bodies of the third-party add-on settings section, picked by kind. Kind 0 writes
 * the remove-confirmation sentence for the add-on URL held in value. Kind 1 lays out a full-width
 * row with that add-on's display name. Every other kind lays out a column with an "Add-on active"
 * title and a count of the entries in the List that the State in value holds. Each body takes a
 * Composer and change flags, skips when those allow it, and builds its layout node by hand: it
 * opens a reusable node, creates or reuses it, writes the measure policy, composition locals, key
 * hash and modifier, emits its text and then ends the node. Text styles come from the theme
 * typography read from the composition local.
 */
package app.screens;

import app.animation.k2_2;
import androidx.compose.material3.Typography;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater_2;

import java.util.List;

/**
 * Text bodies of ThirdPartyAddonSettingsSection (moved out of the R8 groups
 * app/ui/compose/SwitchComposableLambda, kinds 2 and 3, and SettingsSectionLambda2, its default
 * case): kind 0 the remove question, 1 an installed add-on's row (value: its URL), any other the
 * "Add-on active" summary (value: the State of the loaded sources).
 */
public final class ThirdPartyAddonSectionContent implements kotlin.jvm.functions.Function2 {
    /**
     * Selects the body in invoke: 0 is the confirmation text, 1 the add-on row, and any other
     * value, negative ones included, the summary column.
     */
    public final int kind;
    /**
     * A String URL for kinds 0 and 1, a State holding a List for the rest; invoke casts it
     * unchecked, so a kind paired with the wrong value throws ClassCastException when it is
     * composed.
     */
    public final Object value;

    public ThirdPartyAddonSectionContent(Object value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    /**
     * Compose calls this with the Composer in obj and the change flags as a boxed Number in obj2.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer3 = (Composer) obj;
                int changed3 = ((Number) obj2).intValue();
                // When the flags' low two bits equal 2 and the composer is skipping, the output
                // from the last composition is kept and nothing new is emitted.
                if ((changed3 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                    break;
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        // Each traceEventStart on a path is matched by a traceEventEnd on that
                        // path, so tracing spans stay balanced.
                        ComposerKt.traceEventStart(-1285978381, changed3, -1, "com.ralvonia.tv.screens.ThirdPartyAddonSettingsSection.<anonymous> (SettingsSections.kt:2036)");
                    }
                    // Example: if displayName gives Foo for the URL, the text reads Remove "Foo"?
                    // This will delete it from your account.
                    String message = "Remove \"" + MaterialColors.displayName((String) this.value) + "\"? This will delete it from your account.";
                    // inlined MaterialTheme.typography lookup
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    // Reading the typography local through consume ties this body to the theme, so
                    // it recomposes when the provided typography changes.
                    Typography dialogTypography = (Typography) composer3.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    // Only the message, the bodyMedium style and the composer get real values
                    // here; the other arguments are zeros, nulls and false.
                    k2_2.d(message, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, dialogTypography.getBodyMedium(), composer3, 0, 0, 131070);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            case 1:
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
                    // The row packs its children from the start edge and centres them vertically.
                    androidx.compose.ui.layout.MeasurePolicy measurePolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), verticalAlignment, composer4, 48);
                    // The composite key hash marks this node's place in the composition;
                    // Long.hashCode narrows it to the int the node stores.
                    int keyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer4, 0));
                    CompositionLocalMap localMap = composer4.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier materializedModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer4, rowModifier);
                    kotlin.jvm.functions.Function0 nodeConstructor = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
                    // Layout nodes need an applier, so a composer without one goes to
                    // invalidApplier before any node work starts.
                    if (composer4.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }
                    composer4.startReusableNode();
                    // On first composition a new node is built from the ComposeUiNode constructor;
                    // on recomposition the node already in place is reused.
                    if (composer4.getInserting()) {
                        composer4.createNode(nodeConstructor);
                    } else {
                        composer4.useNode();
                    }
                    // These writes go to the node just created or reused, so they must stay
                    // between startReusableNode and endNode.
                    Composer nodeUpdater = Updater_2.constructor_impl(composer4);
                    Updater_2.set_impl_2(nodeUpdater, measurePolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    Updater_2.set_impl_2(nodeUpdater, localMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    Updater_2.init_impl_2(nodeUpdater, keyHash, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    Updater_2.reconcile_impl(nodeUpdater, androidx.compose.ui.node.ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    Updater_2.set_impl_2(nodeUpdater, materializedModifier, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    // The same display name as in kind 0, taken from the URL in value.
                    String addonName = MaterialColors.displayName((String) this.value);
                    // inlined MaterialTheme.typography lookup
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    Typography rowTypography = (Typography) composer4.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    // The name's style comes from T0.O_2.a, given bodyMedium and
                    // FontWeight.Medium; every other argument is zero or null.
                    androidx.compose.ui.text.TextStyle nameStyle = T0.O_2.a(rowTypography.getBodyMedium(), 0L, 0L, androidx.compose.ui.text.font.FontWeight.Companion.getMedium(), null, null, 0L, null, null, 0L, null, null, 16777211);
                    // p0.u_2.f also colours the summary title in the default branch.
                    long nameColor = p0.u_2.f;
                    if (!(1.0F > 0.0)) {
                        androidx.compose.foundation.layout.internal.InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                    }
                    // A weight of 1 with fill set gives the name all of the row's leftover width;
                    // it is the row's only child.
                    k2_2.d(addonName, new androidx.compose.foundation.layout.LayoutWeightElement(1.0F, true), nameColor, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, nameStyle, composer4, 384, 24960, 110584);
                    // Closes the node opened by startReusableNode; without it, whatever the caller
                    // emits next would nest inside this row.
                    composer4.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                        break;
                    }
                }
                break;
            default:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                androidx.compose.ui.Modifier.Companion modifierCompanion = androidx.compose.ui.Modifier.Companion;
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2060671485, intValue, -1, "com.ralvonia.tv.screens.ThirdPartyAddonSettingsSection.<anonymous>.<anonymous> (SettingsSections.kt:1980)");
                    }

                    // Gets the same B.f_2.C call with 12 and 10 as the row, but on a bare
                    // Modifier, so the column keeps its content width.
                    androidx.compose.ui.Modifier paddedModifier = B.f_2.C(modifierCompanion, 12, 10);

                    // Children stack from the top and align to the start edge.
                    androidx.compose.ui.layout.MeasurePolicy columnPolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), composer, 0);
                    int keyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                    CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();

                    androidx.compose.ui.Modifier columnModifier = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer, paddedModifier);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    kotlin.jvm.functions.Function0 nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();

                    if (composer.getApplier() == null) {
                        ComposablesKt.invalidApplier();
                    }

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
                        ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    // The local is fetched once and consumed twice, once for each text style.
                    ProvidableCompositionLocal providableCompositionLocal = androidx.compose.material3.TypographyKt.getLocalTypography();
                    Typography typography = (Typography) composer.consume(providableCompositionLocal);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    // The title style comes from T0.O_2.a, given bodyMedium and
                    // FontWeight.SemiBold.
                    androidx.compose.ui.text.TextStyle titleStyle = T0.O_2.a(typography.getBodyMedium(), 0L, 0L, androidx.compose.ui.text.font.FontWeight.Companion.getSemiBold(), null, null, 0L, null, null, 0L, null, null, 16777211);
                    long titleColor = p0.u_2.f;

                    k2_2.d("Add-on active", null, titleColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, titleStyle, composer, 390, 0, 131066);
                    // Reading the State's value here makes the column recompose when the loaded
                    // list changes. Example: a list of three gives "3 stream source(s) loaded from
                    // your manifest ...", and an empty list gives 0.
                    int size = ((List) ((State) this.value).getValue()).size();
                    String summary = size + " stream source(s) loaded from your manifest (saved in memory; re-sync if this looks wrong).";

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    Typography summaryTypography = (Typography) composer.consume(providableCompositionLocal);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    androidx.compose.ui.text.TextStyle textStyle = summaryTypography.getBodySmall();

                    // The summary uses bodySmall and SettingsSections.contentColor, unlike the
                    // title's colour from p0.u_2.f.
                    k2_2.d(summary, null, SettingsSections.contentColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composer, 384, 0, 131066);
                    // Ends the column node only after both texts are emitted, so both sit inside
                    // it.
                    composer.endNode();

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                break;
        }
        // Every kind, including the skipped paths, returns Unit.
        return kotlin.Unit.INSTANCE;
    }
}
