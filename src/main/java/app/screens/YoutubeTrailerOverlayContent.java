package app.screens;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;

/**
 * Body of the fullscreen trailer overlay. It has a black root holding the player view, a cover
 * that hides the player while progressAlpha is above 0, and a close hint.
 */
public final class YoutubeTrailerOverlayContent implements V4.Function2 {
    public final i0.Modifier modifier;
    public final String key;
    public final WebPlayerBridge trailer;
    public final String videoId;
    public final String videoUrl;
    public final State isReady;
    public final boolean animated;
    public final State progressAlpha;
    public final String hint;

    public YoutubeTrailerOverlayContent(i0.Modifier modifier, String key, WebPlayerBridge trailer, String videoId, String videoUrl, State isReady, boolean animated, State progressAlpha, String hint) {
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
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-929515287, intValue, -1, "com.ralvonia.tv.screens.YoutubeTrailerFullscreenOverlay.<anonymous> (TVDetailsScreen.kt:1814)");
            }
            B.Q_2 fillMaxSize = B.V0_2.c;
            i0.Modifier sizedModifier = this.modifier.then(fillMaxSize);
            long black = p0.Color.b;
            p0.T_2 rectangleShape = p0.D_2.b;
            i0.Modifier rootBackground = v.z_2.h(sizedModifier, black, rectangleShape);
            i0.k_2 topStart = i0.c_2.a;
            G0.a0_2 rootMeasurePolicy = B.t_2.d(topStart, false);
            int rootKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
            CompositionLocalMap rootLocalMap = composer.getCurrentCompositionLocalMap();
            i0.Modifier rootModifier = i0.a_2.c(composer, rootBackground);
            I0.h_2.g.getClass();
            I0.f_2 nodeConstructor = I0.g_2.b;
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeConstructor);
            } else {
                composer.useNode();
            }
            Composer rootUpdater = Updater.constructor_impl(composer);
            I0.e_2 setMeasurePolicy = I0.g_2.f;
            Updater.set_impl_2(rootUpdater, rootMeasurePolicy, setMeasurePolicy);
            I0.e_2 setLocalMap = I0.g_2.e;
            Updater.set_impl_2(rootUpdater, rootLocalMap, setLocalMap);
            I0.e_2 setCompositeKeyHash = I0.g_2.g;
            Updater.init_impl_2(rootUpdater, Integer.valueOf(rootKeyHash), setCompositeKeyHash);
            I0.d_2 reconcileKeyHash = I0.g_2.h;
            Updater.reconcile_impl(rootUpdater, reconcileKeyHash);
            I0.e_2 setModifier = I0.g_2.d;
            Updater.set_impl_2(rootUpdater, rootModifier, setModifier);
            B.y_2 boxScope = B.y_2.a;
            // Player view, keyed so it is recreated when the key changes
            composer.startMovableGroup(-39382723, this.key);
            i0.Modifier fillModifier = ScreenDefaults.fillModifier;
            composer.startReplaceGroup(-39381200);
            WebPlayerBridge bridge = this.trailer;
            // The view factory is rebuilt when the bridge instance, videoId or videoUrl changes.
            // The bridge is compared by instance and the strings by equality.
            boolean bridgeChanged = composer.changedInstance(bridge);
            String id = this.videoId;
            boolean idChanged = bridgeChanged | composer.changed(id);
            String url = this.videoUrl;
            boolean factoryInputsChanged = idChanged | composer.changed(url);
            Object rememberedFactory = composer.rememberedValue();
            if (factoryInputsChanged || rememberedFactory == Composer.Companion_2.getEmpty()) {
                rememberedFactory = new K.SwitchingLambda(bridge, id, url, 23);
                composer.updateRememberedValue(rememberedFactory);
            }
            V4.Function1 factory = (V4.Function1) rememberedFactory;
            Object rememberedViewCallback = A0.a_2.g(composer, -39339524);
            Composer.Companion companion = Composer.Companion_2;
            if (rememberedViewCallback == companion.getEmpty()) {
                // This callback is created only once and captures nothing from this call.
                rememberedViewCallback = new IndexedLambda(17);
                composer.updateRememberedValue(rememberedViewCallback);
            }
            V4.Function1 viewCallback = (V4.Function1) rememberedViewCallback;
            composer.endReplaceGroup();
            composer.startReplaceGroup(-39349821);
            boolean bridgeChangedForUpdate = composer.changedInstance(bridge);
            State readyState = this.isReady;
            // The update block is rebuilt when the bridge instance or the isReady State object
            // changes. It is keyed on the State object, not on its current value.
            boolean updateInputsChanged = bridgeChangedForUpdate | composer.changed(readyState);
            Object rememberedUpdate = composer.rememberedValue();
            if (updateInputsChanged || rememberedUpdate == companion.getEmpty()) {
                rememberedUpdate = new androidx.compose.runtime.changelist.a_2(14, bridge, readyState);
                composer.updateRememberedValue(rememberedUpdate);
            }
            V4.Function1 update = (V4.Function1) rememberedUpdate;
            composer.endReplaceGroup();
            k1.j_2.a(factory, fillModifier, viewCallback, update, composer, 3120);
            composer.endMovableGroup();
            composer.startReplaceGroup(-39324936);
            i0.p_2 modifierCompanion = i0.p_2.a;
            boolean animatedIn = this.animated;
            State alphaState = this.progressAlpha;
            // Cover shown over the player until it fades out
            if (!animatedIn || ((Number) alphaState.getValue()).floatValue() > 0.0f) {
                i0.Modifier overlayBase = i0.a_2.d(fillMaxSize, 1.0f);
                composer.startReplaceGroup(-39317859);
                boolean alphaChanged = composer.changed(alphaState);
                Object rememberedLayerBlock = composer.rememberedValue();
                if (alphaChanged || rememberedLayerBlock == companion.getEmpty()) {
                    rememberedLayerBlock = new K.StateLambda(alphaState, 10);
                    composer.updateRememberedValue(rememberedLayerBlock);
                }
                V4.Function1 layerBlock = (V4.Function1) rememberedLayerBlock;
                composer.endReplaceGroup();
                i0.Modifier overlayLayer = p0.D_2.u(overlayBase, layerBlock);
                G0.a0_2 overlayMeasurePolicy = B.t_2.d(topStart, false);
                int overlayKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0));
                CompositionLocalMap overlayLocalMap = composer.getCurrentCompositionLocalMap();
                i0.Modifier overlayModifier = i0.a_2.c(composer, overlayLayer);
                if (composer.getApplier() == null) {
                    ComposablesKt.invalidApplier();
                }
                composer.startReusableNode();
                if (composer.getInserting()) {
                    composer.createNode(nodeConstructor);
                } else {
                    composer.useNode();
                }
                Composer overlayUpdater = p.ContentLayout.updateBoxNode(composer, overlayMeasurePolicy, setMeasurePolicy, overlayLocalMap, setLocalMap);
                p.ContentLayout.setCompositeKeyHash(overlayKeyHash, overlayUpdater, setCompositeKeyHash, overlayUpdater, reconcileKeyHash);
                Updater.set_impl_2(overlayUpdater, overlayModifier, setModifier);
                String backdrop = this.hint;
                // A null hint gives a plain black box instead of the backdrop image. A non-null
                // hint is passed as both the first and the fifth argument.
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
                // The white indicator is emitted only while alpha is above 0.05, so between 0 and
                // 0.05 the cover shows without it. The enclosing replace group keeps the slot
                // layout the same whether or not the indicator is present.
                if (((Number) alphaState.getValue()).floatValue() > 0.05f) {
                    long white = p0.Color.f;
                    app.animation.U0_2.a(boxScope.align(modifierCompanion, i0.c_2.e), white, 0.0F, 0L, 0, 0.0F, composer, 48, 60);
                }
                composer.endReplaceGroup();
                composer.endNode();
            }
            composer.endReplaceGroup();
            long hintTextColor = ScreenDefaults.hintTextColor;
            long hintTextSize = X.c_2.M(14);
            // The hint is emitted last in the root, after the player and the cover, so it draws
            // above both. It stays visible after the cover is gone.
            a0.k2_2.d("Press BACK to close", i0.a_2.d(B.f_2.B(boxScope.align(modifierCompanion, i0.c_2.c), 20), 2.0f), hintTextColor, hintTextSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 24966, 0, 262120);
            composer.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return I4.Unit.a;
    }
}
