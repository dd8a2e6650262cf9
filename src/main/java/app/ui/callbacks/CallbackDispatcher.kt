/*
 * Each branch casts input, target and payload to the types it needs. It returns either Unit or an
 * object the caller keeps, such as an EffectDisposer, holder or effect result. Register branches
 * (component callbacks, lifecycle observer, nav lifecycle owner) hand back a disposer built with
 * its own kind. Completion branches tear down sessions, frame callbacks or a channel. Layout
 * branches place an item with an offset or layer block. A wrong kind for the given target or
 * payload throws ClassCastException.
 */
package app.ui.callbacks

import android.content.Context
import android.view.MotionEvent
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptionsBuilder
import app.datastore.UpdateMessage
import app.state.StateHolder
import app.ui.Host
import app.ui.WeakRef
import app.ui.anim.Transform
import app.ui.effects.EffectDisposer
import app.ui.graphics.GraphicsLayerOwner
import app.ui.graphics.LayerBlockHolder
import app.ui.layout.PlaceableItem
import app.ui.layout.Placer
import app.ui.modifier.ModifierChain
import app.ui.modifier.OffsetHolder
import app.ui.nav.Focus
import app.ui.nav.NavEffectResult
import app.ui.platform.CallbackHolder
import app.ui.platform.ChoreographerHolder
import app.ui.platform.ComponentCallbacksListener
import app.ui.platform.ComposeHolder
import app.ui.platform.ConfigurationListener
import app.ui.platform.ContentBinding
import app.ui.platform.Dispatcher
import app.ui.platform.FrameListener
import app.ui.platform.LifecycleEvent
import app.ui.platform.ObservedHolder
import app.ui.popup.PopupEffectResult
import app.ui.popup.PopupLayout
import app.ui.popup.PositionProvider
import app.ui.session.Holder
import app.ui.tasks.Launcher
import app.ui.text.InputSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import java.util.concurrent.CancellationException

// One class for several callbacks: kind picks the behaviour, target and payload are the captured values.
class CallbackDispatcher(
	val kind: Int,
	val target: Any?,
	val payload: Any?
) : (Any?) -> Any? {

	override fun invoke(input: Any?): Any? = run {
		when (kind) {
			0 -> {
				val event = input as MotionEvent
				val filter = payload as TraktClient
				// Only ACTION_DOWN records whether the filter consumed the gesture. Later events
				// are forwarded without touching dispatchState.
				if (event.actionMasked == MotionEvent.ACTION_DOWN) {
					val result = filter.onTouchEvent.invoke(event) as Boolean
					val stateHolder = target as StateHolder

					stateHolder.dispatchState = if (result) ResolvedMatch.Dispatching else ResolvedMatch.NotDispatching
				} else {
					filter.onTouchEvent.invoke(event)
				}
				Unit
			}

			1 -> {
				val scope = input as DisposableEffectScope
				val context = target as Context
				val listener = payload as ComponentCallbacksListener

				// Registers on the application context, and the returned kind 2 disposer carries
				// the same context and listener.
				context.applicationContext.registerComponentCallbacks(listener)

				EffectDisposer(2, context, listener)
			}

			2 -> {
				val scope = input as DisposableEffectScope
				val context = target as Context
				val listener = payload as ConfigurationListener

				// Same as kind 1 but for a configuration listener, paired with a kind 3 disposer.
				context.applicationContext.registerComponentCallbacks(listener)

				EffectDisposer(3, context, listener)
			}

			3 -> {
				val scope = input as CoroutineScope
				val launcher = Launcher(payload as Dispatcher, 5)

				ObservedHolder(target as Holder, launcher)
			}

			4 -> {
				val cause = input as Throwable?
				val holder = target as ObservedHolder
				// Under the holder's lock, marks it disposed, disposes the pending request of each
				// session still reachable through its weak reference, then clears the list.
				// Sessions already collected are skipped.
				synchronized(holder.lock) {
					holder.disposed = true
					val sessions = holder.sessions
					val size = sessions.size

					for (i in 0 until size) {
						val session = (sessions[i] as WeakRef).get() as InputSession?
						if (session != null) {
							val request = session.request
							if (request != null) {
								session.dispose(request)
								session.request = null
							}
						}
					}

					holder.sessions.clear()
				}
				// The input service is reset after the lock is released.
				val inputService = (payload as Dispatcher).inputService
				inputService.sessionRef.set(null)
				inputService.delegate.stopInput()
				Unit
			}

			5 -> {
				val cause = input as Throwable?
				val holder = target as CallbackHolder
				val callback = payload as FrameListener

				// The cause is ignored, and the listener is removed under the holder's lock.
				synchronized(holder.lock) {
					holder.callbacks.remove(callback)
				}
				Unit
			}

			6 -> {
				val cause = input as Throwable?
				val holder = target as ChoreographerHolder
				val callback = payload as FrameListener

				// The frame callback is withdrawn from the choreographer whatever the cause.
				holder.choreographer.removeFrameCallback(callback)
				Unit
			}

			7 -> {
				val event = input as LifecycleEvent
				val holder = target as ComposeHolder
				// Does nothing once the holder is disposed. The first call stores and observes the
				// lifecycle. Later calls set composition content right away only when the
				// lifecycle is at least CREATED; otherwise only holder.content changes.
				if (!holder.disposed) {
					val lifecycle = event.lifecycleOwner.lifecycle
					@Suppress("UNCHECKED_CAST")
					val content = payload as (Any?, Any?) -> Unit
					holder.content = content

					if (holder.observedLifecycle == null) {
						holder.observedLifecycle = lifecycle
						lifecycle.addObserver(holder)
					} else if (lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
						val wrapped = composableLambdaInstance(1330788943, true, ContentBinding(holder, content, 1))
						holder.composition.setContent(wrapped)
					}
				}
				Unit
			}

			8 -> {
				val throwable = input as Throwable?
				(target as CompletionCallback).invoke(throwable)

				val stateHolder = payload as StateHolder
				(stateHolder.channel as Channel<*>).close(throwable)
				do {
					val next = (stateHolder.channel as Channel<*>).tryReceive().getOrNull()
					if (next != null) {
						val message = next as UpdateMessage
						message.completion.completeExceptionally(
							throwable
								?: CancellationException("DataStore scope was cancelled before updateData could complete")
						)
					}
				} while (next != null)
				Unit
			}

			9 -> {
				val navOptionsBuilder = input as NavOptionsBuilder
				// Navigating this way plays no enter or exit animation.
				navOptionsBuilder.anim {
					enter = 0
					exit = 0
				}

				val destination = target as NavDestination
				if (destination is NavGraph) {
					val navController = payload as NavController

					// Only pop back to the start destination when the target graph is not already an ancestor.
					if (destination.hierarchy.none { it == navController.currentDestination?.parent }) {
						// saveState keeps the popped back stack state, so it can be restored
						// later.
						navOptionsBuilder.popUpTo(navController.graph.findStartDestination().id) {
							saveState = true
						}
					}
				}
				Unit
			}

			10 -> {
				val placer = input as Placer
				val value = (payload as OffsetHolder).value

				placer.placeAt(
					target as PlaceableItem,
					0,
					0, value
				)
				Unit
			}

			11 -> {
				val scope = input as DisposableEffectScope
				val navController = target as NavController
				val owner = payload as LifecycleOwner

				// Binds the controller to the owner, then returns NavEffectResult(0) to the
				// effect.
				navController.setLifecycleOwner(owner)

				NavEffectResult(0)
			}

			12 -> {
				val scope = input as DisposableEffectScope
				val focusState = target as State<*>
				val focusManager = payload as Focus

				// Registers nothing itself; the kind 12 disposer only carries the focus state and
				// manager.
				EffectDisposer(12, focusState, focusManager)
			}

			13 -> {
				// The payload chain is appended after the incoming one before the host gets it.
				val chain = (input as ModifierChain).then(payload as ModifierChain)
				(target as Host).updateChain(chain)
				Unit
			}

			14 -> {
				val scope = input as DisposableEffectScope
				val popupLayout = target as PopupLayout
				val positionProvider = payload as PositionProvider

				// The provider is set before updatePosition, so the recomputed position uses it.
				popupLayout.setPositionProvider(positionProvider)
				popupLayout.updatePosition()

				PopupEffectResult()
			}

			15 -> {
				val placer = input as Placer
				// The animated value is read on every placement pass, so placement follows the
				// animation.
				val value = (payload as Transform).animatedValue.floatValue

				placer.placeAt(
					target as PlaceableItem,
					0,
					0, value
				)
				Unit
			}

			16 -> {
				val placer = input as Placer
				val block = (payload as LayerBlockHolder).block

				placer.placeWithLayer(target as PlaceableItem, block)
				Unit
			}

			else -> {
				// Every kind above 16 places with the layer owner's block. Kind 16 uses the
				// holder's block instead.
				val placer = input as Placer

				placer.placeWithLayer(target as PlaceableItem, (payload as GraphicsLayerOwner).layerBlock)
				Unit
			}
		}
	}
}
