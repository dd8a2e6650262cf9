/*
 * Draws a full-screen trailer overlay in a root box. The box holds a player view created through
 * k1.j_2.a, an optional cover layer above it and a hint text on top. The player sits in a movable
 * group keyed by key, and its remembered factory and update lambdas are rebuilt when the bridge
 * instance, video id, url or isReady State change. The cover is present while animated is false or
 * progressAlpha is above zero. It shows a DualTierBackdropImage when hint is non-null, and adds a
 * centered app.animation.U0_2 element while the alpha exceeds 0.05. zIndex values 1 and 2 stack
 * the cover and the hint above the player.
 */
package app.screens;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater_2;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.ZIndexModifierKt;
import androidx.compose.ui.graphics.GraphicsLayerModifierKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.TextUnitKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.BoxScope;

public final class YoutubeTrailerOverlayContent implements Function2 {
    public final Modifier modifier;
    public final String key;
    public final WebPlayerBridge trailer;
    public final String videoId;
    public final String videoUrl;
    public final State isReady;
    public final boolean animated;
    public final State progressAlpha;
    public final String hint;

    public YoutubeTrailerOverlayContent(Modifier modifier, String key, WebPlayerBridge trailer, String videoId, String videoUrl, State isReady, boolean animated, State progressAlpha, String hint) {
        this.modifier = modifier;
        this.key = key;
        this.trailer = trailer;
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.isReady = isReady;
        this.animated = animated;
        this.progressAlpha = progressAlpha;
        this.hint = hint;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The body is skipped only when the changed mask's low bits equal 2 and the composer
        // allows skipping.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-929515287, intValue, -1, "com.ralvonia.tv.screens.YoutubeTrailerFullscreenOverlay.<anonymous> (TVDetailsScreen.kt:1814)");
            }
            Modifier fillMaxSize = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
            // The caller's modifier is applied before the fill, and the root gets the black
            // background through v.z_2.h.
            Modifier sizedModifier = this.modifier.then(fillMaxSize);
            long black = p0.u_2.b;
            Shape rectangleShape = RectangleShapeKt.getRectangleShape();
            Modifier rootBackground = v.z_2.h(sizedModifier, black, rectangleShape);
            Alignment topStart = Alignment.Companion.getTopStart();
            MeasurePolicy rootMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
            int rootKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap rootLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier rootModifier = ComposedModifierKt.materializeModifier(composer, rootBackground);
            ComposeUiNode.Companion.getClass();
            Function0 nodeConstructor = ComposeUiNode.Companion.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            // On first composition a new root node is created, and on later passes the existing
            // one is reused. It stays open until the final endNode.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            Composer rootUpdater = Updater_2.constructor_impl(composer);
            Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
            Updater_2.set_impl_2(rootUpdater, rootMeasurePolicy, setMeasurePolicy);
            Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
            Updater_2.set_impl_2(rootUpdater, rootLocalMap, setLocalMap);
            Function2 setCompositeKeyHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
            Updater_2.init_impl_2(rootUpdater, Integer.valueOf(rootKeyHash), setCompositeKeyHash);
            Function1 reconcileKeyHash = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
            Updater_2.reconcile_impl(rootUpdater, reconcileKeyHash);
            Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
            Updater_2.set_impl_2(rootUpdater, rootModifier, setModifier);
            // The shared BoxScope instance is used later to align the centered cover element and
            // the top-end hint.
            BoxScope boxScope = BoxScopeInstance.INSTANCE;
            // Player view, keyed so it is recreated when the key changes
            composer.startMovableGroup(-39382723, this.key);
            Modifier fillModifier = ScreenDefaults.fillModifier;
            composer.startReplaceGroup(-39381200);
            WebPlayerBridge bridge = this.trailer;
            // The checks are combined with a non-short-circuit OR, so every changed call runs on
            // every pass. Compose requires the same sequence of slot reads each time, and skipping
            // a call would misalign them. The bridge is compared by instance, and the two strings
            // through changed.
            boolean bridgeChanged = composer.changedInstance(bridge);
            String id = this.videoId;
            boolean idChanged = bridgeChanged | composer.changed(id);
            String url = this.videoUrl;
            boolean factoryInputsChanged = idChanged | composer.changed(url);
            Object rememberedFactory = composer.rememberedValue();
            if (factoryInputsChanged || rememberedFactory == Composer.Companion.getEmpty()) {
                // SwitchingLambda captures the bridge, id and url with argument 23. For example, a
                // new videoUrl alone is enough to rebuild it.
                rememberedFactory = new app.ui2.SwitchingLambda(bridge, id, url, 23);
                composer.updateRememberedValue(rememberedFactory);
            }
            Function1 factory = (Function1) rememberedFactory;
            // The value from A0.a_2.g is treated like a remembered slot: when it is empty,
            // ActionLambda(17) is created and stored once.
            Object rememberedViewCallback = A0.a_2.g(composer, -39339524);
            Composer.Companion companion = Composer.Companion;
            if (rememberedViewCallback == companion.getEmpty()) {
                rememberedViewCallback = new ActionLambda(17);
                composer.updateRememberedValue(rememberedViewCallback);
            }
            Function1 viewCallback = (Function1) rememberedViewCallback;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-39349821);
            boolean bridgeChangedForUpdate = composer.changedInstance(bridge);
            State readyState = this.isReady;
            // The update lambda depends on the bridge instance and on the isReady State object
            // itself, not its current value. A new State object rebuilds it, but a value change
            // inside the same State does not.
            boolean updateInputsChanged = bridgeChangedForUpdate | composer.changed(readyState);
            Object rememberedUpdate = composer.rememberedValue();
            if (updateInputsChanged || rememberedUpdate == companion.getEmpty()) {
                rememberedUpdate = new androidx.compose.runtime.changelist.a_2(14, bridge, readyState);
                composer.updateRememberedValue(rememberedUpdate);
            }
            Function1 update = (Function1) rememberedUpdate;
            composer.endReplaceGroup();
            // Factory, shared fill modifier, view callback and update lambda are passed in that
            // order, with 3120 as the flags argument.
            k1.j_2.a(factory, fillModifier, viewCallback, update, composer, 3120);
            // The movable group must close before the cover group opens, so that only the player
            // part is tied to key.
            composer.endMovableGroup();
            composer.startReplaceGroup(-39324936);
            Modifier.Companion modifierCompanion = Modifier.Companion;
            boolean animatedIn = this.animated;
            State alphaState = this.progressAlpha;
            // Cover shown over the player until it fades out
            if (!animatedIn || ((Number) alphaState.getValue()).floatValue() > 0.0f) {
                // This is built from the plain fill modifier without the caller's modifier. zIndex
                // 1 draws it over the player, which keeps the default.
                Modifier overlayBase = ZIndexModifierKt.zIndex(fillMaxSize, 1.0f);
                composer.startReplaceGroup(-39317859);
                boolean alphaChanged = composer.changed(alphaState);
                Object rememberedLayerBlock = composer.rememberedValue();
                if (alphaChanged || rememberedLayerBlock == companion.getEmpty()) {
                    // The graphics-layer block is remembered with the alpha State object, and is
                    // rebuilt only when a different State instance is passed.
                    rememberedLayerBlock = new K.StateLambda(alphaState, 10);
                    composer.updateRememberedValue(rememberedLayerBlock);
                }
                Function1 layerBlock = (Function1) rememberedLayerBlock;
                composer.endReplaceGroup();
                Modifier overlayLayer = GraphicsLayerModifierKt.graphicsLayer(overlayBase, layerBlock);
                MeasurePolicy overlayMeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false);
                int overlayKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                CompositionLocalMap overlayLocalMap = composer.getCurrentCompositionLocalMap();
                Modifier overlayModifier = ComposedModifierKt.materializeModifier(composer, overlayLayer);
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeConstructor);
                } else {
                    composer.useNode();
                }
                Composer overlayUpdater = p.a_2.g(composer, overlayMeasurePolicy, setMeasurePolicy, overlayLocalMap, setLocalMap);
                p.a_2.p(overlayKeyHash, overlayUpdater, setCompositeKeyHash, overlayUpdater, reconcileKeyHash);
                Updater_2.set_impl_2(overlayUpdater, overlayModifier, setModifier);
                String backdrop = this.hint;
                // A non-null hint is passed to DualTierBackdropImage in two argument positions. A
                // null hint gives B.t_2.a with a black-background fill modifier instead.
                if (backdrop != null) {
                    composer.startReplaceGroup(816722097);
                    app.imageload.DualTierBackdropImage.DualTierBackdropImage(backdrop, fillModifier, null, 0L, backdrop, null, null, composer, 48, 236);
                    composer.endReplaceGroup();
                } else {
                    composer.startReplaceGroup(816991332);
                    B.t_2.a(v.z_2.h(fillModifier, black, rectangleShape), composer, 6);
                    composer.endReplaceGroup();
                }
                composer.startReplaceGroup(-1082018404);
                // This threshold is stricter than the cover's: at alpha 0.03 the cover still
                // shows, but the centered element is omitted.
                if (((Number) alphaState.getValue()).floatValue() > 0.05f) {
                    long white = p0.u_2.f;
                    app.animation.U0_2.a(boxScope.align(modifierCompanion, Alignment.Companion.getCenter()), white, 0.0F, 0L, 0, 0.0F, composer, 48, 60);
                }
                composer.endReplaceGroup();
                composer.endNode();
            }
            // This closes the replace group opened before the condition, outside the if, so the
            // group stays balanced whether or not the cover was emitted.
            composer.endReplaceGroup();
            long hintTextColor = ScreenDefaults.hintTextColor;
            long hintTextSize = TextUnitKt.getSp(14);
            // The hint sits at the top-end of the root box, with 20 passed through B.f_2.B, in the
            // hint color at 14 sp. zIndex 2 keeps it above both the player and the cover.
            a0.k2_2.d("Press BACK to close", ZIndexModifierKt.zIndex(B.f_2.B(boxScope.align(modifierCompanion, Alignment.Companion.getTopEnd()), 20), 2.0f), hintTextColor, hintTextSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24966, 0, 262120);
            // This closes the root box opened at the start. Every nested node and group has
            // already been ended before it.
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
