/*
 * Adapts a MulticastConsumer to a Kotlin function, so layout updates from the extension are passed
 * to its accept method.
 */
package app.window.bridge

import androidx.window.extensions.layout.WindowLayoutInfo
import androidx.window.layout.adapter.extensions.MulticastConsumer

/**
 * Forwards [WindowLayoutInfo] to a [MulticastConsumer].
 */
class WindowLayoutConsumerRef(
    private val consumer: MulticastConsumer
) : (WindowLayoutInfo) -> Unit {
    override fun invoke(info: WindowLayoutInfo) {
        consumer.accept(info)
    }
}
