/*
 * Pointer-input handler that forwards its scope and continuation to H1_2.d together with a new
 * PressHandler built from the four captured values.
 */
package app.toast;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.input.pointer.PointerInputEventHandler;
import androidx.compose.ui.input.pointer.PointerInputScope;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function0;

import x.H1_2;

public final class PointerDragHandler implements PointerInputEventHandler {
	
	/**
	 * Argument order differs from field order: dragOverlayOffset becomes enabled and dragAlpha
	 * becomes dragging.
	 */
	public PointerDragHandler(Function0 dragSource, MutableState dragOffset, boolean dragOverlayOffset, boolean dragAlpha) {
		this.enabled = dragOverlayOffset;
		this.onDrag = dragSource;
		this.dragging = dragAlpha;
		this.dragState = dragOffset;
	}
	
	public final boolean enabled;
	public final Function0 onDrag;
	public final boolean dragging;
	public final MutableState dragState;
	
	@Override
	public final Object invoke(final PointerInputScope scope, final Continuation continuation) {
		Function0 onDrag = this.onDrag;
		boolean dragging = this.dragging;
		boolean enabled = this.enabled;
		MutableState dragState = this.dragState;
		
		// A fresh PressHandler is built on every invocation, with its arguments in the order
		// enabled, onDrag, dragging, dragState.
		Object result = H1_2.d(scope, null, new PressHandler(enabled, onDrag, dragging, dragState, null), null, continuation, 11);
		// Returning the suspended marker lets the coroutine machinery resume later; any other
		// result is reported as Unit.
		if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
			return result;
		} else {
			return Unit.INSTANCE;
		}
	}
}
