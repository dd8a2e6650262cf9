/*
 * Keeps one MulticastConsumer per Context and routes window layout listeners to it, so several
 * listeners on one context share a single subscription. addListener creates the consumer on first
 * use and subscribes it only for Activities. removeListener unregisters the subscription through
 * reflection once the consumer is left empty. Both methods run under one ReentrantLock that guards
 * all three maps.
 */
package app.window.bridge

import app.playback.WindowLayoutListener
import app.window.adapter.ExtensionCallbackAdapter
import app.window.subscription.CallbackSubscription
import android.app.Activity
import android.content.Context
import androidx.window.extensions.layout.WindowLayoutComponent
import androidx.window.extensions.layout.WindowLayoutInfo
import androidx.window.layout.adapter.extensions.MulticastConsumer
import java.lang.reflect.InvocationTargetException
import java.util.LinkedHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

open class WindowLayoutRegistry(
    val component: WindowLayoutComponent,
    val adapter: ExtensionCallbackAdapter
) : ExtensionListener() {

    val lock = ReentrantLock()
    val consumersByContext = LinkedHashMap<Context, MulticastConsumer?>()
    /**
     * Maps each listener back to its context, so removal can find the consumer without searching
     * every context.
     */
    val contextByListener = LinkedHashMap<WindowLayoutListener, Context>()

    // Subscriptions keyed by consumer
    val registrations = LinkedHashMap<MulticastConsumer, CallbackSubscription?>()

    override fun addListener(
        context: Context,
        listener: androidx.media3.exoplayer.dash.offline.a_2,
        i: WindowLayoutListener
    ) {
        lock.withLock {
            val existing = consumersByContext[context]
            // A listener on an already known context joins the existing consumer without creating
            // a new subscription.
            if (existing != null) {
                existing.a(i)
                contextByListener[i] = context
            } else {
                val newConsumer = MulticastConsumer(context)
                consumersByContext[context] = newConsumer
                contextByListener[i] = context
                newConsumer.a(i)

                // Only Activities are subscribed through the adapter; any other context gets one
                // empty layout right away and no registration entry.
                if (context is Activity) {
                    val registration = adapter.subscribe(
                        component,
                        WindowLayoutInfo::class,
                        context,
                        WindowLayoutConsumerRef(newConsumer)
                    )
                    registrations[newConsumer] = registration
                } else {
                    newConsumer.accept(WindowLayoutInfo(emptyList()))
                }
            }
        }
    }

    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    override fun removeListener(i: WindowLayoutListener) {
        lock.withLock {
            // A listener that was never added is ignored.
            val context = contextByListener[i] ?: return@withLock
            val consumer = consumersByContext[context]
            if (consumer != null) {
                consumer.b.withLock {
                    consumer.d.remove(i)
                }

                contextByListener.remove(i)

                // The context entry and the subscription are dropped only when consumer.d is empty
                // after this removal.
                if (consumer.d.isEmpty()) {
                    consumersByContext.remove(context)
                    val registration = registrations.remove(consumer)
                    if (registration != null) {
                        // Unregisters the callback from the extension through reflection
                        registration.method.invoke(registration.target, registration.callback)
                    }
                }
            }
        }
    }
}
