/*
 * Holds twelve content lambdas in one class. The variant given at construction picks a private
 * method. Each method remembers a SettingsActionHandler built from the context, the shared
 * MutableState and that method's own index, then passes it with a fixed content lambda to W0_2.k.
 * Variants 0 to 5 take their content from ComposableSingletonsMobileSettings and 6 to 11 from
 * ComposableSingletonsSearch. A remembered handler is reused across recompositions until the
 * Composer sees a different Context instance.
 */
package app.ui.compose;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;

import app.animation.W0_2;

import app.screens.ComposableSingletonsSearch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Button lambdas of the mobile and TV settings screens; the variant picks the click handler and the button content.
public final class SettingsRowContent implements Function2 {
    /**
     * Values 0 to 11 each pick one method; any other value, negatives included, falls to the
     * default branch with 11.
     */
    public final int variant;
    public final Context $context;
    /**
     * Handed to every SettingsActionHandler this instance creates.
     */
    public final MutableState $pendingConfirmAction$delegate;

    /**
     * id becomes the variant unchanged; no range check is made.
     */
    public SettingsRowContent(Context $context, MutableState $pendingConfirmAction$delegate, int id) {
        this.variant = id;
        this.$pendingConfirmAction$delegate = $pendingConfirmAction$delegate;
        this.$context = $context;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object $composer, Object $changed) {
        // Each case unboxes $changed and forwards the two captured values; the chosen method
        // passes a handler index equal to the case value.
        switch (this.variant) {
            case 0:
                mobileSettingsButton467(this.$context, this.$pendingConfirmAction$delegate, (Composer) $composer, ((Number) $changed).intValue());
                return Unit.INSTANCE;
            case 1:
                mobileSettingsButton502(this.$context, this.$pendingConfirmAction$delegate, (Composer) $composer, ((Number) $changed).intValue());
                return Unit.INSTANCE;
            case 2:
                mobileSettingsButton538(this.$context, this.$pendingConfirmAction$delegate, (Composer) $composer, ((Number) $changed).intValue());
                return Unit.INSTANCE;
            case 3:
                mobileSettingsButton572(this.$context, this.$pendingConfirmAction$delegate, (Composer) $composer, ((Number) $changed).intValue());
                return Unit.INSTANCE;
            case 4:
                mobileSettingsButton395(this.$context, this.$pendingConfirmAction$delegate, (Composer) $composer, ((Number) $changed).intValue());
                return Unit.INSTANCE;
            case 5:
                mobileSettingsButton432(this.$context, this.$pendingConfirmAction$delegate, (Composer) $composer, ((Number) $changed).intValue());
                return Unit.INSTANCE;
            case 6:
                tvSettingsButton763(this.$context, this.$pendingConfirmAction$delegate, (Composer) $composer, ((Number) $changed).intValue());
                return Unit.INSTANCE;
            case 7:
                tvSettingsButton785(this.$context, this.$pendingConfirmAction$delegate, (Composer) $composer, ((Number) $changed).intValue());
                return Unit.INSTANCE;
            case 8:
                tvSettingsButton804(this.$context, this.$pendingConfirmAction$delegate, (Composer) $composer, ((Number) $changed).intValue());
                return Unit.INSTANCE;
            case 9:
                tvSettingsButton823(this.$context, this.$pendingConfirmAction$delegate, (Composer) $composer, ((Number) $changed).intValue());
                return Unit.INSTANCE;
            case 10:
                tvSettingsButton844(this.$context, this.$pendingConfirmAction$delegate, (Composer) $composer, ((Number) $changed).intValue());
                return Unit.INSTANCE;
            // Reached for 11 and for any id outside 0 to 11.
            default:
                tvSettingsButton863(this.$context, this.$pendingConfirmAction$delegate, (Composer) $composer, ((Number) $changed).intValue());
                return Unit.INSTANCE;
        }
    }

    /**
     * Variant 0: handler index 0, content buttonContent467.
     */
    private static Unit mobileSettingsButton467(Context context, MutableState state, Composer c, int i) {
        // The body runs unless the low two change bits equal 2 and the composer is skipping. For
        // example, i=6 gives 6&3=2 and can skip, while i=4 gives 0 and always runs.
        if ((i & 3) != 2 || !c.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1921944055, i, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous> (MobileSettings.kt:467)");
            }
            // This keyed replace group scopes the remembered slot read below, and it must be
            // closed by endReplaceGroup before W0_2.k is called.
            c.startReplaceGroup(282432580);
            // Only a change of Context instance rebuilds the handler. A different state object
            // with the same context keeps the earlier handler and the state it captured.
            boolean invalid$iv = c.changedInstance(context);
            Object it$iv = c.rememberedValue();
            // Empty marks the first composition, before anything is stored in this slot.
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                Object value$iv = new SettingsActionHandler(context, state, 0);
                // Stored so later recompositions hand W0_2.k this same instance instead of a new
                // one.
                c.updateRememberedValue(value$iv);
                it$iv = value$iv;
            }
            Function0 onClick = (Function0) it$iv;
            c.endReplaceGroup();
            // The handler and a fixed content lambda go to W0_2.k; the other arguments are null or
            // false, and the trailing ints are passed as written.
            W0_2.k(onClick, null, false, null, null, null, ComposableSingletonsMobileSettings.buttonContent467, c, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // A skipped pass still has to move past this group so the slot table stays aligned.
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Variant 1: same steps as mobileSettingsButton467, with its own group key, handler index 1
     * and buttonContent502.
     */
    private static Unit mobileSettingsButton502(Context context, MutableState state, Composer c, int i) {
        if ((i & 3) != 2 || !c.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-160607304, i, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous> (MobileSettings.kt:502)");
            }
            c.startReplaceGroup(282482393);
            // Context identity alone again decides whether the cached handler is replaced.
            boolean invalid$iv = c.changedInstance(context);
            Object it$iv = c.rememberedValue();
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                // Index 1 ties this handler to variant 1.
                Object value$iv = new SettingsActionHandler(context, state, 1);
                c.updateRememberedValue(value$iv);
                it$iv = value$iv;
            }
            Function0 onClick = (Function0) it$iv;
            c.endReplaceGroup();
            // Only the content lambda and the remembered handler differ from the other mobile
            // variants.
            W0_2.k(onClick, null, false, null, null, null, ComposableSingletonsMobileSettings.buttonContent502, c, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping jumps past the group, leaving the remembered handler in place.
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Variant 2: handler index 2, content buttonContent538.
     */
    private static Unit mobileSettingsButton538(Context context, MutableState state, Composer c, int i) {
        if ((i & 3) != 2 || !c.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2051808633, i, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous> (MobileSettings.kt:538)");
            }
            c.startReplaceGroup(282538779);
            // A new Context instance invalidates the slot; otherwise the stored handler is reused.
            boolean invalid$iv = c.changedInstance(context);
            Object it$iv = c.rememberedValue();
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                // Index 2 matches the switch case that reaches this method.
                Object value$iv = new SettingsActionHandler(context, state, 2);
                c.updateRememberedValue(value$iv);
                it$iv = value$iv;
            }
            Function0 onClick = (Function0) it$iv;
            c.endReplaceGroup();
            // The remembered handler becomes the onClick argument.
            W0_2.k(onClick, null, false, null, null, null, ComposableSingletonsMobileSettings.buttonContent538, c, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Variant 3: handler index 3, content buttonContent572.
     */
    private static Unit mobileSettingsButton572(Context context, MutableState state, Composer c, int i) {
        if ((i & 3) != 2 || !c.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-30742726, i, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous> (MobileSettings.kt:572)");
            }
            c.startReplaceGroup(282589546);
            // Same invalidation rule: the state argument is not checked.
            boolean invalid$iv = c.changedInstance(context);
            Object it$iv = c.rememberedValue();
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                // Index 3 matches variant 3.
                Object value$iv = new SettingsActionHandler(context, state, 3);
                c.updateRememberedValue(value$iv);
                it$iv = value$iv;
            }
            Function0 onClick = (Function0) it$iv;
            c.endReplaceGroup();
            // Last of the mobile variants listed in switch order; the content again comes from
            // ComposableSingletonsMobileSettings.
            W0_2.k(onClick, null, false, null, null, null, ComposableSingletonsMobileSettings.buttonContent572, c, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Variant 4: handler index 4, content buttonContent395. The method name does not follow the
     * index.
     */
    private static Unit mobileSettingsButton395(Context context, MutableState state, Composer c, int i) {
        if ((i & 3) != 2 || !c.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1792079477, i, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous> (MobileSettings.kt:395)");
            }
            // Each method uses a distinct group key, so every remembered handler keeps its own
            // slot identity.
            c.startReplaceGroup(282326498);
            boolean invalid$iv = c.changedInstance(context);
            Object it$iv = c.rememberedValue();
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                // Index 4 is passed even though the method name carries 395.
                Object value$iv = new SettingsActionHandler(context, state, 4);
                c.updateRememberedValue(value$iv);
                it$iv = value$iv;
            }
            Function0 onClick = (Function0) it$iv;
            c.endReplaceGroup();
            W0_2.k(onClick, null, false, null, null, null, ComposableSingletonsMobileSettings.buttonContent395, c, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Variant 5: handler index 5, content buttonContent432.
     */
    private static Unit mobileSettingsButton432(Context context, MutableState state, Composer c, int i) {
        if ((i & 3) != 2 || !c.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-290471882, i, -1, "com.ralvonia.mobile.MobileSettings.<anonymous>.<anonymous> (MobileSettings.kt:432)");
            }
            c.startReplaceGroup(282381205);
            // As above, only a different Context instance forces a rebuild.
            boolean invalid$iv = c.changedInstance(context);
            Object it$iv = c.rememberedValue();
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                // Index 5 matches variant 5.
                Object value$iv = new SettingsActionHandler(context, state, 5);
                c.updateRememberedValue(value$iv);
                it$iv = value$iv;
            }
            Function0 onClick = (Function0) it$iv;
            c.endReplaceGroup();
            // Last variant drawing content from ComposableSingletonsMobileSettings.
            W0_2.k(onClick, null, false, null, null, null, ComposableSingletonsMobileSettings.buttonContent432, c, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Variant 6, the first of the TV methods: handler index 6, content buttonContent763 from
     * ComposableSingletonsSearch.
     */
    private static Unit tvSettingsButton763(Context context, MutableState state, Composer c, int i) {
        if ((i & 3) != 2 || !c.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(911477201, i, -1, "com.ralvonia.tv.screens.TVSettings.<anonymous>.<anonymous> (TVSettings.kt:763)");
            }
            // The TV methods use group keys distinct from the mobile ones, so their cached
            // handlers stay separate.
            c.startReplaceGroup(2035077389);
            boolean invalid$iv = c.changedInstance(context);
            Object it$iv = c.rememberedValue();
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                // Index 6 marks the first TV action.
                Object value$iv = new SettingsActionHandler(context, state, 6);
                c.updateRememberedValue(value$iv);
                it$iv = value$iv;
            }
            Function0 onClick = (Function0) it$iv;
            c.endReplaceGroup();
            // Content now comes from ComposableSingletonsSearch instead of
            // ComposableSingletonsMobileSettings.
            W0_2.k(onClick, null, false, null, null, null, ComposableSingletonsSearch.buttonContent763, c, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Variant 7: handler index 7, content buttonContent785.
     */
    private static Unit tvSettingsButton785(Context context, MutableState state, Composer c, int i) {
        if ((i & 3) != 2 || !c.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2128708078, i, -1, "com.ralvonia.tv.screens.TVSettings.<anonymous>.<anonymous> (TVSettings.kt:785)");
            }
            c.startReplaceGroup(2035114448);
            // Rebuilt only when the Context instance differs from the one seen last time.
            boolean invalid$iv = c.changedInstance(context);
            Object it$iv = c.rememberedValue();
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                // Index 7 matches variant 7.
                Object value$iv = new SettingsActionHandler(context, state, 7);
                c.updateRememberedValue(value$iv);
                it$iv = value$iv;
            }
            Function0 onClick = (Function0) it$iv;
            c.endReplaceGroup();
            W0_2.k(onClick, null, false, null, null, null, ComposableSingletonsSearch.buttonContent785, c, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Variant 8: handler index 8, content buttonContent804.
     */
    private static Unit tvSettingsButton804(Context context, MutableState state, Composer c, int i) {
        if ((i & 3) != 2 || !c.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-873926061, i, -1, "com.ralvonia.tv.screens.TVSettings.<anonymous>.<anonymous> (TVSettings.kt:804)");
            }
            c.startReplaceGroup(2035146495);
            // Same context-only invalidation as the other variants.
            boolean invalid$iv = c.changedInstance(context);
            Object it$iv = c.rememberedValue();
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                // Index 8 matches variant 8.
                Object value$iv = new SettingsActionHandler(context, state, 8);
                c.updateRememberedValue(value$iv);
                it$iv = value$iv;
            }
            Function0 onClick = (Function0) it$iv;
            c.endReplaceGroup();
            W0_2.k(onClick, null, false, null, null, null, ComposableSingletonsSearch.buttonContent804, c, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Variant 9: handler index 9, content buttonContent823.
     */
    private static Unit tvSettingsButton823(Context context, MutableState state, Composer c, int i) {
        if ((i & 3) != 2 || !c.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(380855956, i, -1, "com.ralvonia.tv.screens.TVSettings.<anonymous>.<anonymous> (TVSettings.kt:823)");
            }
            c.startReplaceGroup(2035178380);
            // Same context-only invalidation as the other variants.
            boolean invalid$iv = c.changedInstance(context);
            Object it$iv = c.rememberedValue();
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                // Index 9 matches variant 9.
                Object value$iv = new SettingsActionHandler(context, state, 9);
                c.updateRememberedValue(value$iv);
                it$iv = value$iv;
            }
            Function0 onClick = (Function0) it$iv;
            c.endReplaceGroup();
            W0_2.k(onClick, null, false, null, null, null, ComposableSingletonsSearch.buttonContent823, c, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Variant 10: handler index 10, content buttonContent844.
     */
    private static Unit tvSettingsButton844(Context context, MutableState state, Composer c, int i) {
        if ((i & 3) != 2 || !c.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1635637973, i, -1, "com.ralvonia.tv.screens.TVSettings.<anonymous>.<anonymous> (TVSettings.kt:844)");
            }
            c.startReplaceGroup(2035216406);
            // Same context-only invalidation as the other variants.
            boolean invalid$iv = c.changedInstance(context);
            Object it$iv = c.rememberedValue();
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                // Index 10 matches variant 10.
                Object value$iv = new SettingsActionHandler(context, state, 10);
                c.updateRememberedValue(value$iv);
                it$iv = value$iv;
            }
            Function0 onClick = (Function0) it$iv;
            c.endReplaceGroup();
            W0_2.k(onClick, null, false, null, null, null, ComposableSingletonsSearch.buttonContent844, c, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Variant 11, also reached through the default branch for any out-of-range id: handler index
     * 11, content buttonContent863.
     */
    private static Unit tvSettingsButton863(Context context, MutableState state, Composer c, int i) {
        if ((i & 3) != 2 || !c.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1404547306, i, -1, "com.ralvonia.tv.screens.TVSettings.<anonymous>.<anonymous> (TVSettings.kt:863)");
            }
            c.startReplaceGroup(2035248965);
            // Same context-only invalidation as the other variants.
            boolean invalid$iv = c.changedInstance(context);
            Object it$iv = c.rememberedValue();
            if (invalid$iv || it$iv == Composer.Companion.getEmpty()) {
                // Index 11 is used both for variant 11 and for every id outside 0 to 10.
                Object value$iv = new SettingsActionHandler(context, state, 11);
                c.updateRememberedValue(value$iv);
                it$iv = value$iv;
            }
            Function0 onClick = (Function0) it$iv;
            c.endReplaceGroup();
            // The cached handler and buttonContent863 go to W0_2.k with the same fixed trailing
            // arguments as every other variant.
            W0_2.k(onClick, null, false, null, null, null, ComposableSingletonsSearch.buttonContent863, c, 805306368, 510);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping leaves the cached handler in the slot for the next composition.
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
