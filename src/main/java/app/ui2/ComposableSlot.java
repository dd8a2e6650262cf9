/*
 * Two three-argument composable lambdas that share four Object fields. Kind 0 takes a
 * modifier-like value and returns one of two results. If four conditions hold, it returns that
 * value extended by a remembered draw block; otherwise it returns the fixed i0.p_2.a. Kind 1
 * renders a context-menu item: it reads a label from a composable, passes a blank one to A.b_2.c
 * with an error message, and forwards everything else to the scope's item function.
 */
package app.ui2;

import J0.m1_2;

import K.A0_2;
import K.B0_2;
import K.l0_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSlot implements Function3 {
	
	public final int kind;
	/**
	 * Kind 0 stores the cursor brush, field state, value and click callback in anchor, state,
	 * content and onClick.
	 */
	public ComposableSlot(p0.a0_2 overlay, l0_2 block, Z0.x_2 tracker, Z0.q_2 callback) {
		this.kind = 0;
		this.anchor = overlay;
		this.state = block;
		this.content = tracker;
		this.onClick = callback;
	}
	
	public final Object anchor;
	public final Object state;
	public final Object content;
	public final Object onClick;
	
	/**
	 * Kind 1 stores the label composable, the scope, the item content and the click callback.
	 */
	public ComposableSlot(Function2 label, w.d_2 scope, Function3 item, Function0 callback) {
		this.kind = 1;
		this.anchor = label;
		this.state = scope;
		this.content = item;
		this.onClick = callback;
	}
	
	@Override
	public final Object invoke(final Object p1, final Object p2, final Object p3) {
		switch (this.kind) {
			case 0: {
				i0.s_2 it =
						(i0.s_2)p1;
				Composer $composer = (Composer)p2;
				
				int $changed = (Integer)p3;
				
				$composer.startReplaceGroup(-84507373);
				if (ComposerKt.isTraceInProgress()) {
					ComposerKt.traceEventStart(-84507373, $changed, -1,
							"androidx.compose.foundation.text.cursor.<anonymous> (TextFieldCursor.kt:46)");
				}
				
				// The remembered T.m_2 is recreated whenever this composition-local flag changes.
				boolean animate = (Boolean)$composer.consume(J0.v0_2.w);
				boolean animateChanged = $composer.changed(animate);
				
				Object remembered = $composer.rememberedValue();
				if (animateChanged || remembered == Composer.Companion_2.getEmpty()) {
					remembered = new T.m_2(animate);
					$composer.updateRememberedValue(remembered);
				}
				
				final T.m_2 focusRequester = (T.m_2)remembered;
				
				final p0.a0_2 cursorBrush = (p0.a0_2)this.anchor;
				// 0 when the brush is the unspecified color, 1 otherwise
				int brushSpecified = cursorBrush != null && cursorBrush.a == 16L ? 0 : 1;
				
				i0.s_2 result;
				// All four conditions must hold and are checked left to right, so the later casts
				// and calls run only when the earlier ones pass.
				if ((Boolean)((J0.L0)(m1_2)$composer.consume(J0.v0_2.t)).c.getValue() && ((l0_2)this.state).b() && T0.N_2.c(((Z0.x_2)this.content).b) && brushSpecified != 0) {
					// The two branches use distinct group keys, and the else branch still opens an
					// empty group, so switching branches replaces one group with the other.
					$composer.startReplaceGroup(-707487962);
					
					final l0_2 fieldState = (l0_2)this.state;
					final Z0.x_2 value = (Z0.x_2)this.content;
					final long selection = value.b;
					T0.N_2 selectionRange = new T0.N_2(selection);
					boolean requesterChanged = $composer.changedInstance(focusRequester);
					Object effect = $composer.rememberedValue();
					if (requesterChanged || effect == Composer.Companion_2.getEmpty()) {
						effect = new B0_2(focusRequester, null);
						$composer.updateRememberedValue(effect);
					}
					
					// The effect restarts when the text value or the selection range changes.
					EffectsKt.LaunchedEffect(value.a_3, selectionRange, (Function2)effect, $composer, 0);
					
					boolean requesterChanged1 = $composer.changedInstance(focusRequester);
					final Z0.q_2 onClick = (Z0.q_2)this.onClick;
					
					// The draw block is rebuilt when any of its five captured inputs changes.
					boolean anyChanged = requesterChanged1 | $composer.changedInstance(onClick) | $composer.changed(value)
							| $composer.changedInstance(fieldState) | $composer.changed(cursorBrush);
					
					Object drawBlock = $composer.rememberedValue();
					if (anyChanged || drawBlock == Composer.Companion_2.getEmpty()) {
						A0_2 handler = new A0_2(focusRequester, onClick, value, fieldState, cursorBrush, 0);
						$composer.updateRememberedValue(handler);
						drawBlock = handler;
					}
					
					result = m0.i_2.g(it, (Function1)drawBlock);
					
					$composer.endReplaceGroup();
					
				} else {
					$composer.startReplaceGroup(-705473241);
					$composer.endReplaceGroup();
					result = i0.p_2.a;
				}
				
				if (ComposerKt.isTraceInProgress()) {
					ComposerKt.traceEventEnd();
				}
				$composer.endReplaceGroup();
				return result;
			}
			default: {
				w.c_2 colors = (w.c_2)p1;
				Composer $composer = (Composer)p2;
				
				int $p3 = (Integer)p3;
				// When the caller has not reported the state of colors (bits of 6 clear), it is
				// computed here: 4 if changed, 2 if the same.
				if (($p3 & 6) == 0) {
					$p3 |= $composer.changed(colors) ? 4 : 2;
				}
				// Skips when ($p3 & 19) equals 18, meaning colors is unchanged and there is no
				// force bit, unless the composer must execute anyway.
				if ($composer.shouldExecute(($p3 & 19) != 18, $p3 & 1)) {
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(-1789283891, $p3, -1, "androidx.compose.foundation.contextmenu.ContextMenuScope.item.<anonymous> (ContextMenuUi.kt:297)");
					}
					
					String str = (String)((Function2)this.anchor).invoke($composer, 0);
					// The next call shifts the colors bits left by 9 and masks them with 7168,
					// placing them in the fourth argument's slot, where colors is passed; for
					// example, 4 becomes 2048.
					if (e5.q_2.R0(str)) {
						A.b_2.c("Label must not be blank");
					}
					
					((w.d_2)this.state).a.invoke(i0.p_2.a, str, Boolean.TRUE, colors, (Function3)this.content, (Function0)this.onClick, $composer, ($p3 << 9) & 7168);
					
					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventEnd();
					}
				} else {
					$composer.skipToGroupEnd();
				}
				return Unit.INSTANCE;
			}
		}
	}
}
