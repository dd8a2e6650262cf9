/*
 * Composable body for a profile row, called with a Composer and a changed word. With a profile
 * image it emits a row node directly, holding an optional avatar, a weighted column with the name
 * and a fixed "Profile" label, and the change-profile button wired to onChangeClick and the
 * FocusRequester. Without one it hands the callback, requester, URL and name to
 * ProProfileChangeRowContent through a remembered composable lambda. Each branch sits in its own
 * replace group, and every node start has a matching endNode, which the Composer needs to keep its
 * recorded structure aligned across recompositions.
 */
package app.screens;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater_2;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.Typography;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.material3.TypographyKt;
import androidx.compose.foundation.layout.internal.InlineClassHelperKt;
import androidx.compose.foundation.layout.LayoutWeightElement;

public final class ProfileChangeRow implements Function2 {
    public final boolean $hasProfileImage;
    public final Function0 $onChangeClick;
    public final FocusRequester $profileState;
    public final String $profileImageUrl;
    public final String $profileName;

    public ProfileChangeRow(boolean hasProfileImage, String profileImageUrl, Function0 onChangeClick, FocusRequester profileState, String profileName) {
        this.$hasProfileImage = hasProfileImage;
        this.$profileImageUrl = profileImageUrl;
        this.$onChangeClick = onChangeClick;
        this.$profileState = profileState;
        this.$profileName = profileName;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits of the changed word equal 2 and the Composer allows skipping, the
        // previous output is kept; for example changed 6 has low bits 2 and can skip, while
        // changed 5 has low bits 1 and always recomposes.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            // This trace start pairs with the trace end after the branches; both run only while a
            // trace is in progress.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2126977572, intValue, -1, "com.ralvonia.tv.screens.ProProfileChangeRow.<anonymous> (SettingsSections.kt:383)");
            }
            Modifier.Companion companion = Modifier.Companion;
            if (this.$hasProfileImage) {
                // The two branches use different group keys, so switching hasProfileImage replaces
                // the emitted content instead of reusing the other branch's nodes.
                composer.startReplaceGroup(-113315211);
                Modifier fillModifier = SizeKt.fillMaxWidth(companion, 1.0F);
                float spacing = 14;
                // The full-width modifier and the value 14 go through B.f_2.B; the same 14 is
                // given to B.l.h for the row's measure policy.
                Modifier paddedModifier = B.f_2.B(fillModifier, spacing);
                Alignment.Vertical horizontalAlignment = Alignment.Companion.getCenterVertically();
                MeasurePolicy rowMeasurePolicy = B.O0_2.a(B.l.h(spacing), horizontalAlignment, composer, 54);
                // The key hash and local map are read before the node starts, since both are
                // written into the node below.
                int hashCode = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
                Modifier modifierMaterializeWithCompositionLocalInspection = ComposedModifierKt.materializeModifier(composer, paddedModifier);
                ComposeUiNode.Companion.getClass();
                Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                composer.startReusableNode();
                // A new node is created only while the Composer is inserting; on recomposition the
                // existing node is reused.
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                // The measure policy, composition locals, key hash, reconciler and materialized
                // modifier are written into the row node in this order through Updater_2.
                Composer composerConstructor_impl = Updater_2.constructor_impl(composer);
                Updater_2.set_impl_2(composerConstructor_impl, rowMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                Updater_2.set_impl_2(composerConstructor_impl, currentCompositionLocalMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                Integer numValueOf = Integer.valueOf(hashCode);
                // The setter and reconciler are held in locals so the column node below uses the
                // same ones.
                Function2 nodeSetter = ComposeUiNode.Companion.getSetCompositeKeyHash();
                Updater_2.init_impl_2(composerConstructor_impl, numValueOf, nodeSetter);
                Function1 nodeReconciler = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
                Updater_2.reconcile_impl(composerConstructor_impl, nodeReconciler);
                Updater_2.set_impl_2(composerConstructor_impl, modifierMaterializeWithCompositionLocalInspection, ComposeUiNode.Companion.getSetModifier());
                // The avatar gets its own group, so the row keeps the same structure whether or
                // not the URL is null; a null URL draws no avatar.
                composer.startReplaceGroup(640957351);
                String str = this.$profileImageUrl;
                if (str != null) {
                    // The avatar call receives size 48 through B.V0_2.p, a fixed color, a
                    // rectangle shape and a fixed content description.
                    ProfileAvatarsKt.ProfileAvatarImage(str, v.z_2.h(B.V0_2.p(companion, 48), ColorKt.Color(4281084974L), RectangleShapeKt.getRectangleShape()), "Current profile image", 8, null, composer, 3504, 16);
                }
                composer.endReplaceGroup();
                if (!(1.0F > 0.0)) {
                    InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero");
                }
                // The column's modifier starts from a LayoutWeightElement with weight 1 and fill
                // true, passed through B.V0_2.v.
                Modifier weightModifier = B.V0_2.v(new LayoutWeightElement(1.0F, true), 0, 0.0F, 2);
                // Arrangement top and alignment start are handed to B.D_2.a for the column's
                // measure policy.
                MeasurePolicy columnMeasurePolicy = B.D_2.a(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), composer, 0);
                int hashCode2 = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                CompositionLocalMap currentCompositionLocalMap2 = composer.getCurrentCompositionLocalMap();
                Modifier modifierMaterializeWithCompositionLocalInspection2 = ComposedModifierKt.materializeModifier(composer, weightModifier);
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeFactory);
                } else {
                    composer.useNode();
                }
                Composer columnComposer = W3.a_2.h(composer, columnMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy(), currentCompositionLocalMap2, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                p.a_2.p(hashCode2, columnComposer, nodeSetter, columnComposer, nodeReconciler);
                Updater_2.set_impl_2(columnComposer, modifierMaterializeWithCompositionLocalInspection2, ComposeUiNode.Companion.getSetModifier());
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                }
                // Typography comes from the theme's composition local; the trace events around
                // this read run only while tracing.
                ProvidableCompositionLocal typographyLocal = TypographyKt.getLocalTypography();
                Typography materialTypography = (Typography) composer.consume(typographyLocal);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                // The name style starts from titleMedium, with FontWeight bold handed to T0.O_2.a.
                TextStyle nameStyle = T0.O_2.a(materialTypography.getTitleMedium(), 0L, 0L, FontWeight.Companion.getBold(), null, null, 0L, null, null, 0L, null, null, 16777211);
                long textColor = p0.u_2.f;
                // The profile name is drawn in textColor from p0.u_2.f with nameStyle.
                a0.k2_2.d(this.$profileName, null, textColor, 0L, null, null, 0L, null, 0L, 2, false, 1, 0, null, nameStyle, composer, 384, 24960, 110586);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-942794935, 0, -1, "androidx.compose.material3.MaterialTheme.<get-typography> (MaterialTheme.kt:129)");
                }
                Typography materialTypography2 = (Typography) composer.consume(typographyLocal);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                // The fixed "Profile" label follows the name in the column, styled with the
                // theme's bodySmall and its own color.
                a0.k2_2.d("Profile", null, ColorKt.Color(4287532691L), 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, materialTypography2.getBodySmall(), composer, 390, 0, 131066);
                // This endNode closes the column, so the button that follows is added to the row
                // instead.
                composer.endNode();
                SettingsSections.ChangeProfileButton(this.$onChangeClick, this.$profileState, composer, 0);
                // Closes the row node; the replace group is ended right after.
                composer.endNode();
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-111483359);
                // Without an image, the row content comes from ProProfileChangeRowContent inside a
                // lambda remembered under its own key. It gets the callback, requester, URL and
                // name but not the hasProfileImage flag.
                B.f_2.a(B.f_2.B(SizeKt.fillMaxWidth(companion, 1.0F), 14), null, false, ComposableLambdaKt.rememberComposableLambda(-820700458, true, new ProProfileChangeRowContent(this.$onChangeClick, this.$profileState, this.$profileImageUrl, this.$profileName), composer, 54), composer, 3078, 6);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skipping keeps what the previous composition emitted for this group.
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
