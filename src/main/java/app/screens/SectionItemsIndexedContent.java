/*
 * Composes one lazy list entry per section. For each index it emits a full-width layout node
 * holding the section title, followed by SearchScreenKt.searchResultsSectionLazyRow. That row gets
 * the section, its index, the spacing, list state, two focus requesters and both callbacks. The
 * node is emitted by hand through the composer: start it, create or reuse it, apply its properties
 * through Updater_2, compose its children, then end it. That order must hold, because children
 * attach to whichever node is open while they are composed.
 */
package app.screens;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater_2;

import androidx.compose.material3.Typography;
import androidx.compose.material3.TypographyKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.functions.Function1;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListState;

import com.ralvonia.tv.HomeSection;

import java.util.List;

public final class SectionItemsIndexedContent implements Function4 {

    public final Function1 onSectionClick;
    public final FocusRequester stateA;
    public final FocusRequester stateB;
    /**
     * Read by index only; the list must cover every index the lazy list asks for.
     */
    public final List sections;
    public final LazyListState listStore;
    public final float spacing;
    public final Function0 onTitleClick;

    public SectionItemsIndexedContent(List<HomeSection> paramList, float paramN, LazyListState listStore,
                               FocusRequester paramPair, FocusRequester paramMutableState,
                               Function1 paramFunction0, Function0 paramFunction1) {
        this.sections = paramList;
        this.spacing = paramN;
        this.listStore = listStore;
        this.stateA = paramPair;
        this.stateB = paramMutableState;
        this.onSectionClick = paramFunction0;
        this.onTitleClick = paramFunction1;

    }

    @Override
    public final Object invoke(Object itemScope, Object num, Object composer, Object num2) {
        LazyItemScope lazyItemScope = (LazyItemScope) itemScope;
        int index = ((Number) num).intValue();
        Composer composer1 = (Composer) composer;
        int intValue = ((Number) num2).intValue();
        int i = intValue;
        if ((intValue & 6) == 0) {
            i |= composer1.changed(lazyItemScope) ? 4 : 2;
        }
        if ((intValue & 48) == 0) {
            // The index bits follow the same rule as the scope bits: 32 if the composer saw a new
            // index, 16 if not, unless the caller already set them.
            i |= composer1.changed(index) ? 32 : 16;
        }
        if (composer1.shouldExecute((i & 147) != 146, i & 1)) {
            boolean z = ComposerKt.isTraceInProgress();
            if (z) {
                ComposerKt.traceEventStart(2039820996, i, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)");
            }
            // List.get throws here if the index is outside sections.
            HomeSection homeSection = (HomeSection) sections.get(index);
            composer1.startReplaceGroup(-1928571862);

            Modifier modifier = SizeKt.fillMaxWidth(Modifier.Companion, 1.0f);

            // The measure policy is obtained on every composition from top arrangement and start
            // alignment.
            MeasurePolicy columnMeasurePolicy = B.D_2.a(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer1, 0);
            // Long.hashCode folds the 64-bit composite key into the int that is later stored on
            // the node.
            int currentCompositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer1, 0));
            CompositionLocalMap currentLocalMap = composer1.getCurrentCompositionLocalMap();
            Modifier wmWrapContainer = ComposedModifierKt.materializeModifier(composer1, modifier);
            Function0 v1ConstructorFactory = ComposeUiNode.Companion.getConstructor();
            // With no applier, invalidApplier is called before any node is started.
            if (composer1.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer1.startReusableNode();
            // On first composition a node is created from the constructor factory. On later passes
            // the existing node is reused and its properties are written again through the setters
            // below.
            if (composer1.getInserting()) {
                composer1.createNode(v1ConstructorFactory);
            } else {
                composer1.useNode();
            }
            Composer composerConstructorImpl = Updater_2.constructor_impl(composer1);
            Updater_2.set_impl_2(composerConstructorImpl, columnMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            Updater_2.set_impl_2(composerConstructorImpl, currentLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
            Integer value = Integer.valueOf(currentCompositeKeyHash);
            Updater_2.init_impl_2(composerConstructorImpl, value, ComposeUiNode.Companion.getSetCompositeKeyHash());
            Updater_2.reconcile_impl(composerConstructorImpl, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
            Updater_2.set_impl_2(composerConstructorImpl, wmWrapContainer, ComposeUiNode.Companion.getSetModifier());

            String title = homeSection.getTitle();

            boolean z2 = ComposerKt.isTraceInProgress();
            if (z2) {
                ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
            }
            // Typography is read from LocalTypography; the trace calls around the read run only
            // while a trace is in progress.
            Typography provMD = (Typography) composer1.consume(TypographyKt.getLocalTypography());
            boolean z3 = ComposerKt.isTraceInProgress();
            if (z3) {
                ComposerKt.traceEventEnd();
            }
            TextStyle textStyle = provMD.getTitleMedium();

            Modifier margin = B.f_2.B(Modifier.Companion, SearchScreenKt.bottomSpacing);

            // Fully opaque white as an ARGB value.
            long color = ColorKt.Color(0xFFFFFFFFL);
            // The title, margin, white colour and theme titleMedium style are passed to a0.k2_2.d;
            // the other arguments are zero, null or false.
            a0.k2_2.d(title, margin, color, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle, composer1, 432, 0, 131064);

            float spacingDef = this.spacing;

            FocusRequester cshStateA = this.stateA;
            FocusRequester cshStateB = this.stateB;
            LazyListState lsrRef = this.listStore;
            // Only the flag bits under mask 112 are forwarded. Those hold the change state
            // computed for the index, which is passed as the second argument here too.
            SearchScreenKt.searchResultsSectionLazyRow(
                    homeSection, index,
                    spacingDef, lsrRef, cshStateA, cshStateB,
                    onSectionClick, onTitleClick,
                    composer1, (i & 112));
            // Closes the node opened by startReusableNode; the title and row composed above become
            // its children.
            composer1.endNode();
            composer1.endReplaceGroup();
            boolean z4 = ComposerKt.isTraceInProgress();
            if (z4) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // When skipped, the previous node and its children stay unchanged.
            composer1.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
