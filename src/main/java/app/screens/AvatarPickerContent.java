/*
 * Draws the body of an avatar-picker dialog when invoked with a Composer and a changed-flags int.
 * It emits three nested layout nodes: an outer box with a chained background and shape modifier
 * wrapped in a focus group, a column holding a heading, and an inner list column that shows, for
 * each entry of ProfileIconTable.sections, an optional title and a grid. The requesters map and
 * fallbackRequester are shared by three consumers: a remembered focus-properties lambda on the
 * column, every section grid, and the footer below the list. Picks and dismissal leave through
 * onSelect and onDismiss.
 */
package app.screens;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater_2;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import java.util.List;
import java.util.Map;

import app.home.ProfileIconTable;
import app.home.Section;
import app.ui2.IndexedMapLambda;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.Typography;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusPropertiesKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import androidx.compose.foundation.FocusableKt;
import androidx.compose.material3.TypographyKt;
import androidx.compose.ui.draw.ClipKt;

/**
 * Holds the arguments of one dialog call so Compose can run the content again with them; every
 * field is final, so a changed argument needs a new instance.
 */
public final class AvatarPickerContent implements Function2 {

    /**
     * Map of focus requesters, looked up by selectedIndex for the footer and also handed to the
     * remembered focus lambda and to every grid.
     */
    public final Map requesters;

    /**
     * Index whose requester the footer targets; it is also a key of the remembered focus lambda.
     */
    public final int selectedIndex;

    /**
     * Used in place of a requester whenever the map has no entry for selectedIndex, and also given
     * to each grid and to the footer.
     */
    public final FocusRequester fallbackRequester;

    public final Function0 onDismiss;

    /**
     * Nullable, so a profile with no avatar yet is passed as null to each grid.
     */
    public final Integer currentAvatarId;

    public final Function1 onSelect;

    public AvatarPickerContent(Map requesters, int selectedIndex, FocusRequester fallbackRequester, Function0 onDismiss,
            Integer currentAvatarId, Function1 onSelect) {
        this.requesters = requesters;
        this.selectedIndex = selectedIndex;
        this.fallbackRequester = fallbackRequester;
        this.onDismiss = onDismiss;
        this.currentAvatarId = currentAvatarId;
        this.onSelect = onSelect;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int intValue = ((Number) o1).intValue();
        // A low-bit pattern of 2 means no argument changed; if the composer also allows skipping,
        // the earlier output is kept and nothing below runs.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace events are only recorded while a trace is running, and each start is closed by
            // the matching traceEventEnd at the end of the else branch.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1842377301, intValue, -1,
                        "com.ralvonia.tv.screens.ProfileAvatarPickerDialog.<anonymous> (ProfileAvatars.kt:298)");
            }
            Modifier.Companion companion = Modifier.Companion;
            // Takes 94 percent of the available width before the remaining size limits are
            // applied.
            Modifier sized = B.V0_2.v(SizeKt.fillMaxWidth(companion, 0.94F), 0.0F, 780, 1);
            // One corner value feeds the clip shape, the second shape argument and the last
            // chained call, so changing it here changes all three together.
            float corner = 18;
            Modifier background = v.z_2.h(ClipKt.clip(sized, J.g_2.b(corner)), ColorKt.Color(4279374873L), RectangleShapeKt.getRectangleShape());
            // Read once, then used both at 12 percent strength in the outer modifier chain and as
            // the heading's text colour.
            long contentColor = p0.u_2.f;
            Modifier container = FocusableKt.focusGroup(B.f_2.C(
                    v.z_2.j(background, 1, p0.u_2.c(0.12F, contentColor), J.g_2.b(corner)), 24, corner));
            // Top-start alignment, and false means the child's minimum constraints are not forced
            // to match the box.
            MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getTopStart(), false);
            // The composite key hash identifies this node's position in the composition and is
            // written onto the node when it is created.
            int hashCode = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier boxModifier = ComposedModifierKt.materializeModifier(composer, container);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
            // invalidApplier throws, so no node is created without an applier.
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // Each startReusableNode here must be closed by exactly one endNode; the three nodes
            // close in reverse order: list, then column, then box.
            composer.startReusableNode();
            // On first composition a new node is built from nodeFactory; on later passes the
            // existing node is reused.
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Composer boxUpdater = Updater_2.constructor_impl(composer);
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            // set writes the value only when the node is new or the value differs from the one
            // stored last time.
            Updater_2.set_impl_2(boxUpdater, boxPolicy, setMeasurePolicy);
            Function2 setLocals = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            Updater_2.set_impl_2(boxUpdater, currentCompositionLocalMap, setLocals);
            Integer integer = hashCode;
            Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            // init writes only while the node is being created, so the hash stays as first set.
            Updater_2.init_impl_2(boxUpdater, integer, setHash);
            Function1 reconcile = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
            Updater_2.reconcile_impl(boxUpdater, reconcile);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            Updater_2.set_impl_2(boxUpdater, boxModifier, setModifier);
            // The replace group gives the remembered lambda a stable slot, so rememberedValue
            // finds it again on the next pass.
            composer.startReplaceGroup(2105908415);
            Map requesters = this.requesters;
            boolean changedInstance = composer.changedInstance(requesters);
            int selectedIndex = this.selectedIndex;
            // Either a different map instance (compared by identity) or a different index forces a
            // rebuild. fallbackRequester is not part of this check, so a new fallback alone keeps
            // the older lambda.
            boolean changed = changedInstance | composer.changed(selectedIndex);
            Object remembered = composer.rememberedValue();
            FocusRequester fallback = this.fallbackRequester;
            // The Empty sentinel marks the first composition, when nothing has been remembered
            // yet.
            if (changed || remembered == Composer.Companion.getEmpty()) {
                remembered = new IndexedMapLambda(requesters, selectedIndex, fallback, 4);
                composer.updateRememberedValue(remembered);
            }
            Function1 focusLambda = (Function1) remembered;
            composer.endReplaceGroup();
            Modifier columnSource = FocusPropertiesKt.focusProperties(companion, focusLambda);
            float spacing = 16;
            // Sets 16 units of space between the heading and the list.
            Arrangement.HorizontalOrVertical arrangement = B.l.h(spacing);
            Alignment.Horizontal alignment = Alignment.Companion.getStart();
            MeasurePolicy columnPolicy = B.D_2.a(arrangement, alignment, composer, 6);
            int columnHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap columnLocals = composer.getCurrentCompositionLocalMap();
            Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, columnSource);
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Composer columnUpdater = W3.a_2.h(composer, columnPolicy, setMeasurePolicy, columnLocals, setLocals);
            p.a_2.p(columnHash, columnUpdater, setHash, columnUpdater, reconcile);
            Updater_2.set_impl_2(columnUpdater, columnModifier, setModifier);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-942794935, 0, -1,
                        "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
            }
            // Reads the current MaterialTheme typography from its composition local, framed by its
            // own trace start and end.
            Typography typography = (Typography) composer.consume(TypographyKt.getLocalTypography());
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            a0.k2_2.d("Choose Avatar", null, contentColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                    typography.g, composer, 390, 0, 131066);
            // The list column gets its own modifier chain, separate from the outer column's focus
            // properties.
            Modifier scrollSource = v.z_2.x(B.V0_2.j(companion, 0.0F, 520, 1), v.z_2.w(composer), true);
            MeasurePolicy listPolicy = B.D_2.a(B.l.h(spacing), alignment, composer, 6);
            int listHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap listLocals = composer.getCurrentCompositionLocalMap();
            Modifier listModifier = ComposedModifierKt.materializeModifier(composer, scrollSource);
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Composer listUpdater = W3.a_2.h(composer, listPolicy, setMeasurePolicy, listLocals, setLocals);
            p.a_2.p(listHash, listUpdater, setHash, listUpdater, reconcile);
            Updater_2.set_impl_2(listUpdater, listModifier, setModifier);
            // The outer group brackets the whole loop, and each section also opens a group of its
            // own.
            composer.startReplaceGroup(891419088);
            // Sections are drawn in list order. An empty list draws no grids, but the heading and
            // footer still appear.
            for (Section section : (List<Section>) ProfileIconTable.sections) {
                // This inner group covers only the optional title, so a title that appears or
                // vanishes replaces just this group and leaves the grid's slots in place.
                composer.startReplaceGroup(891419471);
                // Titles that are empty or contain only whitespace get no heading; for example, "
                // " is skipped, while "Classic" is drawn in the lighter colour with style i.
                if (!StringsKt.isBlank(section.title)) {
                    long titleColor = ColorKt.Color(4290362048L);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-942794935, 0, -1,
                                "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                    }
                    Typography sectionTypography = (Typography) composer.consume(TypographyKt.getLocalTypography());
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                    TextStyle titleStyle = sectionTypography.i;
                    a0.k2_2.d(section.title, null, titleColor, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            titleStyle, composer, 384, 0, 131066);
                }
                composer.endReplaceGroup();
                float gridSpacing = 12;
                // Each section gets a grid with 12 units of spacing on both axes.
                // rememberComposableLambda keeps one lambda instance for this position and swaps
                // in the freshly built AvatarGridLambda, so captured values stay current.
                B.f_2.c(null, B.l.h(gridSpacing), B.l.h(gridSpacing), null, 0, 0,
                        ComposableLambdaKt.rememberComposableLambda(-1294821274, true,
                                new AvatarGridLambda(section, requesters, this.currentAvatarId, this.onSelect,
                                        fallback),
                                composer, 54),
                        composer, 1573296, 57);
            }
            composer.endReplaceGroup();
            // Closes the list node, so the footer that follows is a child of the outer column and
            // sits outside the list's modifier chain.
            composer.endNode();
            // selectedIndex is boxed to an Integer key. For example, selectedIndex 7 with no key 7
            // in the map gives null, and the footer then receives fallback for both requesters.
            FocusRequester selected = (FocusRequester) requesters.get(selectedIndex);
            FocusRequester target = selected == null ? fallback : selected;
            ProfileAvatarsKt.AvatarPickerFooter(this.onDismiss, fallback, target, composer, 48);
            // Closes the column node; the next endNode closes the outer box.
            composer.endNode();
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
