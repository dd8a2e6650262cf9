/*
 * Composes the body of an action modal. A full-size box sends preview key events and clicks to
 * onAction and draws a backdrop layer. A column on top holds one row button per ActionOption,
 * followed by a "Close" button that also calls onAction. Each handler lambda is kept in the
 * composer's remembered slots and rebuilt only when its keys change. When multiSelect is true,
 * every row and the Close button get a FocusRequester taken from selection, so that list must hold
 * an entry at every option position and at index.
 */
package app.toast;

import B.V0_2;

import D.C_2;

import K.a1_2;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.focus.FocusPropertiesKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.focus.FocusRequesterModifierKt;
import androidx.compose.ui.graphics.RectangleShapeKt;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.input.key.KeyInputModifierKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.Updater_2;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Compose invokes instances with a Composer and a changed-bits integer, so every input arrives
 * through the captured fields below.
 */
public final class ActionModalContent implements Function2 {
	
	public ActionModalContent(Function0 onOption, float minWidth, float padding, List options, MutableState selectedIndex, boolean multiSelect, List selection, int index) {
		this.onAction = onOption;
		this.minWidth = minWidth;
		this.padding = padding;
		this.options = options;
		this.selectedState = selectedIndex;
		this.multiSelect = multiSelect;
		this.selection = selection;
		this.index = index;
	}
	
	/**
	 * Called by the remembered key handler, by the remembered click handler and by the Close
	 * button; a new instance makes both remembered handlers rebuild.
	 */
	public final Function0 onAction;
	public final float minWidth;
	public final float padding;
	public final List options;
	public final MutableState selectedState;
	/**
	 * Gates all focus wiring: when false, rows get the bare Modifier and selection is never read.
	 */
	public final boolean multiSelect;
	/**
	 * FocusRequesters read by position: entry i for option i and entry index for Close; a missing
	 * entry makes List.get throw during composition.
	 */
	public final List selection;
	/**
	 * Position in selection whose requester is attached to the Close button.
	 */
	public final int index;
	
	@Override
	public final Object invoke(final Object composerArg, final Object changedArg) {
		Composer $composer = (Composer)composerArg;
		int $changed = ((Number)changedArg).intValue();
		// The body runs unless the changed bits equal 2 and the composer allows skipping; in that
		// case skipToGroupEnd keeps the previous output.
		if (($changed & 3) != 2 || !$composer.getSkipping()) {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(499170726, $changed, -1,
						"com.example.components.ActionModal.<anonymous> (ActionModal.kt:115)");
			}
			Modifier modifier = Modifier.Companion;
			Modifier fillMaxSize = V0_2.c;
			Modifier boxModifier = fillMaxSize.then(modifier);
			// Fixed-key replace groups around each remember keep the slot layout the same across
			// recompositions, so each cached value is found in the same slot.
			$composer.startReplaceGroup(-218415055);
			Function0 onAction = this.onAction;
			boolean actionChanged = $composer.changed(onAction);
			Object keyHandler = $composer.rememberedValue();
			// Empty means the slot is new; a different onAction instance replaces the handler so
			// it never calls an old action.
			if (actionChanged || keyHandler == Composer.Companion.getEmpty()) {
				keyHandler = new ActionAdapter(onAction, 0);
				$composer.updateRememberedValue(keyHandler);
			}
			Function1 onKeyEvent = (Function1)keyHandler;
			$composer.endReplaceGroup();
			Modifier keyModifier = KeyInputModifierKt.onPreviewKeyEvent(boxModifier, onKeyEvent);
			long transparent = p0.u_2.c(0.0F, p0.u_2.b);
			Shape rectangle = RectangleShapeKt.getRectangleShape();
			Modifier backgroundModifier = v.z_2.h(keyModifier, transparent, rectangle);
			$composer.startReplaceGroup(-218394886);
			// Remembered with no key, so one interaction source survives every recomposition of
			// this group.
			Object rememberedSource = $composer.rememberedValue();
			Composer.Companion companion = Composer.Companion;
			MutableInteractionSource interactionSource = (MutableInteractionSource)(rememberedSource == companion.getEmpty() ? p.a_2.n($composer) : rememberedSource);
			$composer.endReplaceGroup();
			$composer.startReplaceGroup(-218392894);
			boolean actionChanged1 = $composer.changed(onAction);
			Object clickHandler = $composer.rememberedValue();
			// LambdaAction kind 0 just invokes onAction and returns Unit, so a click on the
			// full-size box has the same effect as the Close button.
			if (actionChanged1 || clickHandler == companion.getEmpty()) {
				clickHandler = new LambdaAction(onAction, 0);
				$composer.updateRememberedValue(clickHandler);
			}
			Function0 onClick = (Function0)clickHandler;
			$composer.endReplaceGroup();
			Modifier clickableModifier = v.z_2.m(backgroundModifier, interactionSource, null, false, null, onClick, 28);
			MeasurePolicy boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.getCenter(), false);
			int compositeKeyHash = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer, 0));
			CompositionLocalMap localMap = $composer.getCurrentCompositionLocalMap();
			Modifier materialized = ComposedModifierKt.materializeModifier($composer, clickableModifier);
			Function0 nodeFactory = ComposeUiNode.Companion.getConstructor();
			// The applier check and the create-or-reuse step must come before the Updater writes
			// below, because those writes target the node just created or reused.
			if ($composer.getApplier() == null) {
				ComposablesKt.invalidApplier();
			}
			$composer.startReusableNode();
			// Inserting is true on the first composition, so a node is created; later passes reuse
			// the existing one.
			if ($composer.getInserting()) {
				$composer.createNode(nodeFactory);
			} else {
				$composer.useNode();
			}
			Composer boxUpdater = Updater_2.constructor_impl($composer);
			Function2 setMeasurePolicy = ComposeUiNode.Companion.getSetMeasurePolicy();
			Updater_2.set_impl_2(boxUpdater, boxPolicy, setMeasurePolicy);
			Function2 setLocalMap = ComposeUiNode.Companion.getSetResolvedCompositionLocals();
			Updater_2.set_impl_2(boxUpdater, localMap, setLocalMap);
			Integer hashKey = compositeKeyHash;
			Function2 setHash = ComposeUiNode.Companion.getSetCompositeKeyHash();
			// Unlike set, init writes the key hash only while the node is being inserted.
			Updater_2.init_impl_2(boxUpdater, hashKey, setHash);
			Function1 reconcile = ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion();
			Updater_2.reconcile_impl(boxUpdater, reconcile);
			Function2 setModifier = ComposeUiNode.Companion.getSetModifier();
			Updater_2.set_impl_2(boxUpdater, materialized, setModifier);
			// Backdrop child drawn inside the box before the panel, using the button pressed
			// color.
			B.t_2.a(v.z_2.h(m0.i_2.b(fillMaxSize, 12, rectangle), ActionModalKt.getButtonPressedColor(), rectangle), $composer, 6);
			Modifier heightLimited = V0_2.v(modifier, 0.0F, this.minWidth, 1);
			float cornerRadius = this.padding;
			// The panel is clipped to a shape built from padding, then passed through helpers with
			// the button gradient, a width of 1 and the disabled button color.
			Modifier panelModifier = B.f_2.D(v.z_2.j(v.z_2.g(ClipKt.clip(heightLimited, J.g_2.b(cornerRadius)), ActionModalKt.getButtonGradient(), null, 6), 1, ActionModalKt.getDisabledButtonColor(), J.g_2.b(cornerRadius)),
					0.0F, 10, 1);
			// Column measure policy with children centered horizontally.
			MeasurePolicy columnPolicy = B.D_2.a(B.l.h(0), Alignment.Companion.getCenterHorizontally(), $composer, 54);
			int compositeKeyHash1 = Long.hashCode(ComposablesKt.getCurrentCompositeKeyHashCode($composer, 0));
			CompositionLocalMap localMap1 = $composer.getCurrentCompositionLocalMap();
			Modifier materialized1 = ComposedModifierKt.materializeModifier($composer, panelModifier);
			if ($composer.getApplier() == null) {
				ComposablesKt.invalidApplier();
			}
			$composer.startReusableNode();
			if ($composer.getInserting()) {
				$composer.createNode(nodeFactory);
			} else {
				$composer.useNode();
			}
			// Same node emission as for the box, with measure policy, locals, key hash and
			// modifier written through helpers that reuse the box's setter functions.
			Composer columnUpdater = W3.a_2.h($composer, columnPolicy, setMeasurePolicy, localMap1, setLocalMap);
			p.a_2.p(compositeKeyHash1, columnUpdater, setHash, columnUpdater, reconcile);
			Updater_2.set_impl_2(columnUpdater, materialized1, setModifier);
			$composer.startReplaceGroup(93273075);
			Iterable options = this.options;
			Iterator iterator = options.iterator();
			int position = 0;
			MutableState state;
			List requesters;
			boolean focusEnabled;
			// The three fields are read before the hasNext check, so state, focusEnabled and
			// requesters are assigned when the loop exits; with an empty options list only Close
			// is emitted.
			while (true) {
				boolean hasNext = iterator.hasNext();
				state = this.selectedState;
				focusEnabled = this.multiSelect;
				requesters = this.selection;
				if (!hasNext) {
					break;
				}
				Object next = iterator.next();
				int nextPosition = position + 1;
				// position turns negative only after int overflow past Integer.MAX_VALUE items;
				// throwIndexOverflow then throws, so the following throw null is never reached.
				if (position < 0) {
					CollectionsKt.throwIndexOverflow();
					throw null;
				}
				ActionOption option = (ActionOption)next;
				String label = option.label;
				// This group wraps the focus branch, so rows with and without focus wiring have
				// the same slot shape.
				$composer.startReplaceGroup(93290704);
				Modifier itemModifier;
				if (focusEnabled) {
					Modifier focusModifier = FocusRequesterModifierKt.focusRequester(modifier, (FocusRequester)requesters.get(position));
					$composer.startReplaceGroup(453375849);
					// The focus-properties lambda is rebuilt when the row's position or the
					// requester list instance changes; for example, the second option uses
					// requesters.get(1) and is keyed on 1.
					boolean itemChanged = $composer.changed(position) | $composer.changedInstance(requesters);
					Object remembered = $composer.rememberedValue();
					if (itemChanged || remembered == Composer.Companion.getEmpty()) {
						remembered = new C_2(position, requesters, 2);
						$composer.updateRememberedValue(remembered);
					}
					Function1 focusProperties = (Function1)remembered;
					$composer.endReplaceGroup();
					itemModifier = FocusPropertiesKt.focusProperties(focusModifier, focusProperties);
				} else {
					itemModifier = modifier;
				}
				$composer.endReplaceGroup();
				// Option rows pass true as the fifth argument where Close passes false;
				// focusEnabled is passed twice, as the fourth and sixth.
				ActionModalKt.ActionModalRowButton(label, option.onClick, state, focusEnabled, true, focusEnabled, itemModifier, $composer, 24960);
				position = nextPosition;
			}
			$composer.endReplaceGroup();
			$composer.startReplaceGroup(93328744);
			// modifier is reassigned only here, so when focusEnabled is false Close gets the bare
			// Modifier.Companion.
			if (focusEnabled) {
				int closeIndex = this.index;
				Modifier focusModifier = FocusRequesterModifierKt.focusRequester(modifier, (FocusRequester)requesters.get(closeIndex));
				$composer.startReplaceGroup(93334321);
				// Also keyed on the options instance, because the Close focus lambda is built from
				// options, requesters and closeIndex.
				boolean closeChanged = $composer.changedInstance(options) | $composer.changedInstance(requesters) | $composer.changed(closeIndex);
				Object remembered = $composer.rememberedValue();
				if (closeChanged || remembered == Composer.Companion.getEmpty()) {
					remembered = new a1_2(options, requesters, closeIndex, 1);
					$composer.updateRememberedValue(remembered);
				}
				Function1 focusProperties = (Function1)remembered;
				$composer.endReplaceGroup();
				modifier = FocusPropertiesKt.focusProperties(focusModifier, focusProperties);
			}
			$composer.endReplaceGroup();
			ActionModalKt.ActionModalRowButton("Close", onAction, state, focusEnabled, false, focusEnabled, modifier, $composer, 24960);
			if (W3.a_2.w($composer)) {
				ComposerKt.traceEventEnd();
			}
		} else {
			// A skipped composition still returns Unit, as the executed path does.
			$composer.skipToGroupEnd();
		}
		return Unit.INSTANCE;
	}
}
