/*
 * Wraps a suspend pointer-input function as a PointerInputEventHandler. Equality and hash code
 * come from the wrapped function, so wrappers around the same function compare equal.
 */
package app.ui.callbacks

import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.FunctionAdapter

class PointerHandlerWrapper(
	val function: suspend (PointerInputScope) -> Unit
) : PointerInputEventHandler, FunctionAdapter {

	override fun equals(other: Any?): Boolean {
		if (other is PointerInputEventHandler && other is FunctionAdapter) {
			return function == other.functionDelegate
		}

		return false
	}

	override val functionDelegate: Function<*>
		get() = function

	override fun hashCode(): Int =
		function.hashCode()

	override suspend fun PointerInputScope.invoke() =
		function.invoke(this)
}
