/*
 * Implements a two-argument function whose body is picked by an integer kind fixed at
 * construction, with every kind working against the one MutableState passed in alongside it. Most
 * kinds are composable bodies: they take a Composer and changed flags, remember a small
 * no-argument callback built around the state, and hand it with a fixed content lambda to W0_2.k.
 * Kind 6 draws a text label chosen from the state, and kind 7 emits a row layout node holding an
 * icon and a "Back" label coloured by the state. Kind 9 is not composable; it takes a Boolean and
 * an index and writes the selection into the state. The state's value type therefore depends on
 * the kind: MediaType for 6, Boolean for 7 and a nullable Integer for 9.
 */
package app.ui.compose;

import app.animation.k2_2;
import androidx.compose.material3.Typography;

import app.compose.ComposeUtils;
import app.player.MenuStateSetter;
import app.screens.CloudManagerComponents;
import app.screens.ComposableSingletonsLists;
import app.screens.ComposableSingletonsSearch;
import app.screens.MoreEpisodesScreenKt;
import app.screens.SettingsComposables;
import app.screens.StateResetLambda;
import app.screens.StateSetterLambda2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater_2;

public final class SettingsSectionLambda implements kotlin.jvm.functions.Function2 {
    // Selects which composable body this instance runs; all share the one state.
    public final int kind;
    /**
     * Every kind reads, writes or captures this state. For kinds 6, 7 and 9 the casts in invoke
     * fix what it must hold, and a value of another type fails there with ClassCastException.
     */
    public final MutableState state;

    /**
     * Takes the state first and the kind second. No range check is made, so any kind outside 0 to
     * 16 silently runs the default branch rather than failing.
     */
    public SettingsSectionLambda(MutableState state, int i) {
        this.kind = i;
        this.state = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Every branch returns Unit, including the skipped paths, so a caller gets nothing back
        // beyond the effects on the composer or on the state.
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        // Read once, so every branch and every callback created below captures this same state
        // object.
        MutableState mutableState = this.state;
        // Kinds 0 through 16 each have their own branch, and the default covers 17 and every other
        // value, negative ones included.
        switch (this.kind) {
            case 0:
                // In the composable kinds the first argument is the Composer and the second holds
                // the changed flags as a Number. Any other argument types fail on these casts.
                Composer composer = (Composer) obj;
                // The body is skipped only when the low two flag bits equal 2 and the composer
                // reports that it may skip. For example, flags 6 give 6 & 3 = 2 and can skip,
                // while flags 7 give 3 and run the body even when skipping is allowed.
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    // skipToGroupEnd moves past everything this body wrote on its last run, so
                    // nothing inside is re-executed and the slot positions still line up.
                    composer.skipToGroupEnd();
                } else {
                    // Tracing calls happen only while a trace is running, and the matching end
                    // call below is guarded by the same check so start and end stay paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2051945460, ((Number) obj2).intValue(), -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous> (MobileSettings.kt:446)");
                    }
                    // The replace group with its own key scopes the remembered slot below, so the
                    // callback of each kind sits in a distinct slot.
                    composer.startReplaceGroup(282402632);
                    Object rememberedValue = composer.rememberedValue();
                    // An empty slot means this group is composed for the first time. Only then is
                    // a callback built and stored, and every later recomposition gets back that
                    // same instance.
                    if (rememberedValue == Composer.Companion.getEmpty()) {
                        // Because the slot is not keyed on the state, the callback keeps the state
                        // it captured on first composition even if a later call brings a different
                        // state object.
                        rememberedValue = new StateToggleAction2(mutableState, 5);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    // The slot must hold the function stored above for this group. If something
                    // else sits in it, this cast fails.
                    kotlin.jvm.functions.Function0 actionCallback = (kotlin.jvm.functions.Function0) rememberedValue;
                    // The group is closed before the content call, so the remembered slot stays
                    // separate from whatever the callee writes to the composer.
                    composer.endReplaceGroup();
                    // Receives the remembered callback, nulls and false for the middle parameters,
                    // and a shared content lambda. The two trailing integers are fixed values
                    // passed on unchanged.
                    app.animation.W0_2.k(actionCallback, null, false, null, null, null, ComposableLambdaCache.subtitleContent, composer, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            // Same shape as kind 0, with its own group and trace keys, a StateToggleAction2 built
            // with 6 and ComposableLambdaCache.bodyContent as the content.
            case 1:
                Composer composer2 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-30605899, ((Number) obj2).intValue(), -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous> (MobileSettings.kt:481)");
                    }
                    composer2.startReplaceGroup(282452570);
                    Object rememberedValue2 = composer2.rememberedValue();
                    if (rememberedValue2 == Composer.Companion.getEmpty()) {
                        // Like each remembered callback here, it is built only when the slot is
                        // empty, so the number passed with the state is fixed for the life of this
                        // group.
                        rememberedValue2 = new StateToggleAction2(mutableState, 6);
                        composer2.updateRememberedValue(rememberedValue2);
                    }
                    kotlin.jvm.functions.Function0 actionCallback2 = (kotlin.jvm.functions.Function0) rememberedValue2;
                    composer2.endReplaceGroup();
                    app.animation.W0_2.k(actionCallback2, null, false, null, null, null, ComposableLambdaCache.bodyContent, composer2, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            // Same shape again, pairing a StateToggleAction2 built with 7 and the chipContent
            // lambda.
            case 2:
                Composer composer3 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2113157258, ((Number) obj2).intValue(), -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous> (MobileSettings.kt:518)");
                    }
                    composer3.startReplaceGroup(282507994);
                    Object rememberedValue3 = composer3.rememberedValue();
                    if (rememberedValue3 == Composer.Companion.getEmpty()) {
                        rememberedValue3 = new StateToggleAction2(mutableState, 7);
                        composer3.updateRememberedValue(rememberedValue3);
                    }
                    kotlin.jvm.functions.Function0 actionCallback3 = (kotlin.jvm.functions.Function0) rememberedValue3;
                    composer3.endReplaceGroup();
                    app.animation.W0_2.k(actionCallback3, null, false, null, null, null, ComposableLambdaCache.chipContent, composer3, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            // Same shape, pairing a StateToggleAction2 built with 8 and the menuContent lambda.
            case 3:
                Composer composer4 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer4.getSkipping()) {
                    composer4.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(99258679, ((Number) obj2).intValue(), -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous> (MobileSettings.kt:552)");
                    }
                    composer4.startReplaceGroup(282560394);
                    Object rememberedValue4 = composer4.rememberedValue();
                    if (rememberedValue4 == Composer.Companion.getEmpty()) {
                        rememberedValue4 = new StateToggleAction2(mutableState, 8);
                        composer4.updateRememberedValue(rememberedValue4);
                    }
                    kotlin.jvm.functions.Function0 actionCallback4 = (kotlin.jvm.functions.Function0) rememberedValue4;
                    composer4.endReplaceGroup();
                    app.animation.W0_2.k(actionCallback4, null, false, null, null, null, ComposableLambdaCache.menuContent, composer4, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            // Same shape, pairing a StateToggleAction2 built with 9 and the hintContent lambda.
            case 4:
                Composer composer5 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer5.getSkipping()) {
                    composer5.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1983292680, ((Number) obj2).intValue(), -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous> (MobileSettings.kt:586)");
                    }
                    composer5.startReplaceGroup(282609724);
                    Object rememberedValue5 = composer5.rememberedValue();
                    if (rememberedValue5 == Composer.Companion.getEmpty()) {
                        rememberedValue5 = new StateToggleAction2(mutableState, 9);
                        composer5.updateRememberedValue(rememberedValue5);
                    }
                    kotlin.jvm.functions.Function0 actionCallback5 = (kotlin.jvm.functions.Function0) rememberedValue5;
                    composer5.endReplaceGroup();
                    app.animation.W0_2.k(actionCallback5, null, false, null, null, null, ComposableLambdaCache.hintContent, composer5, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            // Same shape, but the StateToggleAction2 is built with 18 rather than continuing the
            // run of 5 to 9, and iconContent is the content.
            case 5:
                Composer composer6 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer6.getSkipping()) {
                    composer6.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-160470477, ((Number) obj2).intValue(), -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous> (MobileSettings.kt:411)");
                    }
                    composer6.startReplaceGroup(282349320);
                    Object rememberedValue6 = composer6.rememberedValue();
                    if (rememberedValue6 == Composer.Companion.getEmpty()) {
                        rememberedValue6 = new StateToggleAction2(mutableState, 18);
                        composer6.updateRememberedValue(rememberedValue6);
                    }
                    kotlin.jvm.functions.Function0 actionCallback6 = (kotlin.jvm.functions.Function0) rememberedValue6;
                    composer6.endReplaceGroup();
                    app.animation.W0_2.k(actionCallback6, null, false, null, null, null, ComposableLambdaCache.iconContent, composer6, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            // A text-only body with no remembered callback. It reads the state during composition,
            // so a change to the state recomposes this label.
            case 6:
                Composer composer7 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer7.getSkipping()) {
                    composer7.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1269916682, ((Number) obj2).intValue(), -1, "com.ralvonia.mobile.TraktScrobbleTestScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TraktScrobbleTestScreen.kt:235)");
                    }
                    // The movie wording is chosen only when the state holds MediaType.Movie. Any
                    // other value, null included, gives the show wording. The other arguments are
                    // left at their defaults and the trailing integers are passed as given.
                    k2_2.d(((MediaType) mutableState.getValue()) == MediaType.Movie ? "Movie TMDB id" : "Show TMDB id", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer7, 0, 0, 262142);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            // Emits one layout node directly, then fills it with an icon and a label whose colours
            // follow the boolean state.
            case 7:
                Composer composer8 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer8.getSkipping()) {
                    composer8.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-91588384, ((Number) obj2).intValue(), -1, "com.ralvonia.tv.screens.CloudManagerScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CloudManagerScreen.kt:871)");
                    }
                    i0.p_2 companion = androidx.compose.ui.Modifier.Companion;
                    // The one value 6 feeds both the second argument of B.f_2.C and the
                    // arrangement built by B.l.h, so changing gap moves both together.
                    float gap = 6;
                    androidx.compose.ui.Modifier padding = B.f_2.C(companion, 4, gap);
                    androidx.compose.ui.Alignment.Vertical centerVertically = androidx.compose.ui.Alignment.Companion.getCenterVertically();
                    // The row measure policy centres its children vertically. It is built before
                    // the node so it can be set on the node below.
                    androidx.compose.ui.layout.MeasurePolicy rowPolicy = androidx.compose.foundation.layout.RowKt.rowMeasurePolicy(B.l.h(gap), centerVertically, composer8, 54);
                    // The composite key hash arrives as a long and is folded to an int with
                    // Long.hashCode before it is written to the node.
                    int hashCompositeKeyHashCode = Long.hashCode(androidx.compose.runtime.ComposablesKt.getCurrentCompositeKeyHashCode(composer8, 0));
                    androidx.compose.runtime.CompositionLocalMap currentCompositionLocalMap = composer8.getCurrentCompositionLocalMap();
                    androidx.compose.ui.Modifier materialize = androidx.compose.ui.ComposedModifierKt.materializeModifier(composer8, padding);
                    androidx.compose.ui.node.ComposeUiNode.Companion.getClass();
                    kotlin.jvm.functions.Function0 nodeFactory = androidx.compose.ui.node.ComposeUiNode.Companion.getConstructor();
                    // Without an applier the composer cannot build UI nodes, so invalidApplier is
                    // called before any node is started.
                    if (composer8.getApplier() == null) {
                        androidx.compose.runtime.ComposablesKt.invalidApplier();
                    }
                    // startReusableNode opens the node that endNode closes below. Every call in
                    // between configures this node or emits its children, so the two must stay
                    // paired on every path.
                    composer8.startReusableNode();
                    // While inserting, a fresh node is created from the ComposeUiNode constructor.
                    // On recomposition the existing node is reused instead.
                    if (composer8.getInserting()) {
                        composer8.createNode(nodeFactory);
                    } else {
                        composer8.useNode();
                    }
                    // The updater wraps the composer so each set call below writes its value to
                    // the current node. The measure policy, locals, key hash and modifier are all
                    // in place before any child is emitted.
                    Composer constructor_impl = Updater_2.constructor_impl(composer8);
                    Updater_2.set_impl_2(constructor_impl, rowPolicy, androidx.compose.ui.node.ComposeUiNode.Companion.getSetMeasurePolicy());
                    Updater_2.set_impl_2(constructor_impl, currentCompositionLocalMap, androidx.compose.ui.node.ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    Updater_2.init_impl_2(constructor_impl, hashCompositeKeyHashCode, androidx.compose.ui.node.ComposeUiNode.Companion.getSetCompositeKeyHash());
                    Updater_2.reconcile_impl(constructor_impl, androidx.compose.ui.node.ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    Updater_2.set_impl_2(constructor_impl, materialize, androidx.compose.ui.node.ComposeUiNode.Companion.getSetModifier());
                    androidx.compose.ui.graphics.vector.ImageVector backIcon = ComposeUtils.backIcon();
                    // The icon tint follows the boolean state. True selects p0.u_2.f, and false
                    // passes CloudManagerComponents.redColor with 0.75f to p0.u_2.c.
                    long iconTint = ((Boolean) mutableState.getValue()).booleanValue() ? p0.u_2.f : p0.u_2.c(0.75f, CloudManagerComponents.redColor);
                    // The icon is drawn with no content description and a modifier built from the
                    // companion with 18. The integers that follow are passed as given.
                    app.animation.n0_2.b(backIcon, null, B.V0_2.p(companion, 18), iconTint, composer8, 432, 0);
                    // The text colour follows the same state, with 0.85f in place of 0.75f for the
                    // false case.
                    long textColor = ((Boolean) mutableState.getValue()).booleanValue() ? p0.u_2.f : p0.u_2.c(0.85f, CloudManagerComponents.redColor);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    // Reads the typography from LocalTypography in the current composition and
                    // brackets the read in its own trace event, guarded like the others.
                    Typography materialTypography = (Typography) composer8.consume(androidx.compose.material3.TypographyKt.getLocalTypography());
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    // The label style starts from labelLarge and goes through T0.O_2.a with 14 sp
                    // and medium weight. The remaining arguments and masks are passed as given.
                    k2_2.d("Back", null, textColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, T0.O_2.a(materialTypography.getLabelLarge(), 0L, androidx.compose.ui.unit.TextUnitKt.getSp(14), androidx.compose.ui.text.font.FontWeight.Companion.getMedium(), null, null, 0L, null, null, 0L, null, null, 16777209), composer8, 6, 0, 131066);
                    // Closes the node opened by startReusableNode, and the icon and label emitted
                    // above become its children.
                    composer8.endNode();
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            // Same remembered-callback shape as the first kinds, but the callback is a
            // MenuStateSetter built with 18 and the content is SettingsComposables.third.
            case 8:
                Composer composer9 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer9.getSkipping()) {
                    composer9.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(497346427, ((Number) obj2).intValue(), -1, "com.ralvonia.tv.screens.CloudManagerScreen.<anonymous>.<anonymous> (CloudManagerScreen.kt:1093)");
                    }
                    composer9.startReplaceGroup(1260093439);
                    Object rememberedValue7 = composer9.rememberedValue();
                    if (rememberedValue7 == Composer.Companion.getEmpty()) {
                        rememberedValue7 = new MenuStateSetter(mutableState, 18);
                        composer9.updateRememberedValue(rememberedValue7);
                    }
                    kotlin.jvm.functions.Function0 actionCallback7 = (kotlin.jvm.functions.Function0) rememberedValue7;
                    composer9.endReplaceGroup();
                    app.animation.W0_2.k(actionCallback7, null, false, null, null, null, SettingsComposables.third, composer9, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            // Not a composable body. The first argument is a Boolean flag and the second an index,
            // and the state holds the selected index or null.
            case 9:
                boolean booleanValue = ((Boolean) obj).booleanValue();
                int intValue = ((Number) obj2).intValue();
                // A true flag always stores the index and replaces any earlier selection without
                // checking what was there.
                if (booleanValue) {
                    Integer selected = intValue;
                    androidx.compose.foundation.shape.RoundedCornerShape shape = MoreEpisodesScreenKt.defaultShape;
                    mutableState.setValue(selected);
                } else {
                    androidx.compose.foundation.shape.RoundedCornerShape shape = MoreEpisodesScreenKt.defaultShape;
                    // For example, with 3 stored, a call with false and 5 leaves 3, while false
                    // and 3 sets null. If nothing is selected the stored value is null, so a clear
                    // does nothing.
                    Integer current = (Integer) mutableState.getValue();
                    // Only clear the selection if it still points at this index.
                    if (current != null && current.intValue() == intValue) {
                        mutableState.setValue(null);
                    }
                }
                return unit;
            // Same composable shape, with a StateSetterLambda2 built with 13 and
            // ComposableSingletonsLists.lambdaC as the content.
            case 10:
                Composer composer10 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer10.getSkipping()) {
                    composer10.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-492875600, ((Number) obj2).intValue(), -1, "com.ralvonia.tv.screens.ThirdPartyAddonSettingsSection.<anonymous> (SettingsSections.kt:2061)");
                    }
                    composer10.startReplaceGroup(-576465387);
                    Object rememberedValue8 = composer10.rememberedValue();
                    if (rememberedValue8 == Composer.Companion.getEmpty()) {
                        rememberedValue8 = new StateSetterLambda2(mutableState, 13);
                        composer10.updateRememberedValue(rememberedValue8);
                    }
                    kotlin.jvm.functions.Function0 actionCallback8 = (kotlin.jvm.functions.Function0) rememberedValue8;
                    composer10.endReplaceGroup();
                    app.animation.W0_2.k(actionCallback8, null, false, null, null, null, ComposableSingletonsLists.lambdaC, composer10, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            // Kind 11 mirrors kind 10, building its StateSetterLambda2 with 14 and using
            // ComposableSingletonsLists.lambdaF.
            case 11:
                Composer composer11 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer11.getSkipping()) {
                    composer11.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(737745561, ((Number) obj2).intValue(), -1, "com.ralvonia.tv.screens.ThirdPartyAddonSettingsSection.<anonymous> (SettingsSections.kt:2100)");
                    }
                    composer11.startReplaceGroup(-576417030);
                    Object rememberedValue9 = composer11.rememberedValue();
                    if (rememberedValue9 == Composer.Companion.getEmpty()) {
                        rememberedValue9 = new StateSetterLambda2(mutableState, 14);
                        composer11.updateRememberedValue(rememberedValue9);
                    }
                    kotlin.jvm.functions.Function0 actionCallback9 = (kotlin.jvm.functions.Function0) rememberedValue9;
                    composer11.endReplaceGroup();
                    app.animation.W0_2.k(actionCallback9, null, false, null, null, null, ComposableSingletonsLists.lambdaF, composer11, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            // Kinds 12 to 16 and the default share one pattern: a StateResetLambda built with 7
            // through 12 in order, each with its own ComposableSingletonsSearch content lambda.
            case 12:
                Composer composer12 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer12.getSkipping()) {
                    composer12.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-864597873, ((Number) obj2).intValue(), -1, "com.ralvonia.tv.screens.TVSettings.<anonymous>.<anonymous> (TVSettings.kt:770)");
                    }
                    composer12.startReplaceGroup(2035090535);
                    Object rememberedValue10 = composer12.rememberedValue();
                    if (rememberedValue10 == Composer.Companion.getEmpty()) {
                        // The number passed here differs per kind, so moving a body to another
                        // case also means moving this number with it.
                        rememberedValue10 = new StateResetLambda(mutableState, 7);
                        composer12.updateRememberedValue(rememberedValue10);
                    }
                    kotlin.jvm.functions.Function0 actionCallback10 = (kotlin.jvm.functions.Function0) rememberedValue10;
                    composer12.endReplaceGroup();
                    app.animation.W0_2.k(actionCallback10, null, false, null, null, null, ComposableSingletonsSearch.lambdaF, composer12, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            // Kind 13 pairs a StateResetLambda built with 8 and lambdaJ.
            case 13:
                Composer composer13 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer13.getSkipping()) {
                    composer13.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(390184144, ((Number) obj2).intValue(), -1, "com.ralvonia.tv.screens.TVSettings.<anonymous>.<anonymous> (TVSettings.kt:792)");
                    }
                    composer13.startReplaceGroup(2035127547);
                    Object rememberedValue11 = composer13.rememberedValue();
                    if (rememberedValue11 == Composer.Companion.getEmpty()) {
                        rememberedValue11 = new StateResetLambda(mutableState, 8);
                        composer13.updateRememberedValue(rememberedValue11);
                    }
                    kotlin.jvm.functions.Function0 actionCallback11 = (kotlin.jvm.functions.Function0) rememberedValue11;
                    composer13.endReplaceGroup();
                    app.animation.W0_2.k(actionCallback11, null, false, null, null, null, ComposableSingletonsSearch.lambdaJ, composer13, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            // Kind 14 pairs a StateResetLambda built with 9 and lambdaN.
            case 14:
                Composer composer14 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer14.getSkipping()) {
                    composer14.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1644966161, ((Number) obj2).intValue(), -1, "com.ralvonia.tv.screens.TVSettings.<anonymous>.<anonymous> (TVSettings.kt:811)");
                    }
                    composer14.startReplaceGroup(2035159073);
                    Object rememberedValue12 = composer14.rememberedValue();
                    if (rememberedValue12 == Composer.Companion.getEmpty()) {
                        rememberedValue12 = new StateResetLambda(mutableState, 9);
                        composer14.updateRememberedValue(rememberedValue12);
                    }
                    kotlin.jvm.functions.Function0 actionCallback12 = (kotlin.jvm.functions.Function0) rememberedValue12;
                    composer14.endReplaceGroup();
                    app.animation.W0_2.k(actionCallback12, null, false, null, null, null, ComposableSingletonsSearch.lambdaN, composer14, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            // Kind 15 pairs a StateResetLambda built with 10 and lambdaR.
            case 15:
                Composer composer15 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer15.getSkipping()) {
                    composer15.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1395219118, ((Number) obj2).intValue(), -1, "com.ralvonia.tv.screens.TVSettings.<anonymous>.<anonymous> (TVSettings.kt:832)");
                    }
                    composer15.startReplaceGroup(2035196321);
                    Object rememberedValue13 = composer15.rememberedValue();
                    if (rememberedValue13 == Composer.Companion.getEmpty()) {
                        rememberedValue13 = new StateResetLambda(mutableState, 10);
                        composer15.updateRememberedValue(rememberedValue13);
                    }
                    kotlin.jvm.functions.Function0 actionCallback13 = (kotlin.jvm.functions.Function0) rememberedValue13;
                    composer15.endReplaceGroup();
                    app.animation.W0_2.k(actionCallback13, null, false, null, null, null, ComposableSingletonsSearch.lambdaR, composer15, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            // Kind 16 pairs a StateResetLambda built with 11 and lambdaV.
            case 16:
                Composer composer16 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer16.getSkipping()) {
                    composer16.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-140437101, ((Number) obj2).intValue(), -1, "com.ralvonia.tv.screens.TVSettings.<anonymous>.<anonymous> (TVSettings.kt:851)");
                    }
                    composer16.startReplaceGroup(2035229693);
                    Object rememberedValue14 = composer16.rememberedValue();
                    if (rememberedValue14 == Composer.Companion.getEmpty()) {
                        rememberedValue14 = new StateResetLambda(mutableState, 11);
                        composer16.updateRememberedValue(rememberedValue14);
                    }
                    kotlin.jvm.functions.Function0 actionCallback14 = (kotlin.jvm.functions.Function0) rememberedValue14;
                    composer16.endReplaceGroup();
                    app.animation.W0_2.k(actionCallback14, null, false, null, null, null, ComposableSingletonsSearch.lambdaV, composer16, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            // Reached for kind 17 and for any kind outside 0 to 16, so an out-of-range kind runs
            // this body instead of failing.
            default:
                Composer composer17 = (Composer) obj;
                if ((((Number) obj2).intValue() & 3) == 2 && composer17.getSkipping()) {
                    composer17.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1114344916, ((Number) obj2).intValue(), -1, "com.ralvonia.tv.screens.TVSettings.<anonymous>.<anonymous> (TVSettings.kt:870)");
                    }
                    composer17.startReplaceGroup(2035261731);
                    Object rememberedValue15 = composer17.rememberedValue();
                    if (rememberedValue15 == Composer.Companion.getEmpty()) {
                        // The last callback in the StateResetLambda run, built with 12 and shown
                        // with lambdaZ.
                        rememberedValue15 = new StateResetLambda(mutableState, 12);
                        composer17.updateRememberedValue(rememberedValue15);
                    }
                    kotlin.jvm.functions.Function0 actionCallback15 = (kotlin.jvm.functions.Function0) rememberedValue15;
                    composer17.endReplaceGroup();
                    app.animation.W0_2.k(actionCallback15, null, false, null, null, null, ComposableSingletonsSearch.lambdaZ, composer17, 805306374, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
        }
    }
}
