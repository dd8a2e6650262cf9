/*
 * Ties a back callback's registration with a dispatcher to a lifecycle. It observes the lifecycle
 * from construction, adds the callback to the dispatcher on each start, and cancels that
 * registration on stop. On destroy it stops observing and removes itself from the callback's
 * cancellables.
 */
package onbackpressed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleBackCallback(
    val dispatcher: OnBackPressedDispatcher,
    val lifecycle: Lifecycle,
    val onBackPressedCallback: OnBackPressedCallback
) :
    LifecycleEventObserver, BackCallbackToken {

    private var cancellable: OnBackPressedCancellable? = null

    init {
        lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_START) {
            // Register the callback with the dispatcher while the lifecycle is started
            dispatcher.onBackPressedCallbacks.addLast(onBackPressedCallback)
            val registration = OnBackPressedCancellable(dispatcher, onBackPressedCallback)
            onBackPressedCallback.cancellables.add(registration)
            dispatcher.updateEnabledCallbacks()
            // From here on, toggling the callback's enabled state makes the dispatcher recompute
            // which callbacks are enabled.
            onBackPressedCallback.enabledChangedCallback = dispatcher::updateEnabledCallbacks
            cancellable = registration
        } else if (event == Lifecycle.Event.ON_STOP) {
            cancellable?.cancel()
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            this.cancel()
        }
    }

    /**
     * Also called on destroy. It clears the stored registration so that a later stop has nothing
     * to cancel.
     */
    override fun cancel() {
        lifecycle.removeObserver(this)
        onBackPressedCallback.cancellables.remove(this)
        cancellable?.cancel()
        cancellable = null
    }
}
