/*
 * Registers a listener wrapping the channel with the host's backend, then suspends until the
 * channel closes, handing a kind-0 MultiActionFunction holding host and listener as the close
 * action.
 */
package app.playback

import android.content.Context
import app.channels.ProducerChannel
import app.registry.CallbackRegistry
import app.json.SyncUtils2

suspend fun DownloadStateCollector(
  item: ProducerChannel,
  host: LocalLinkStore,
  appContext: Context,
) {
  val listener = ChannelListener(item)
  val registry = host.backend as CallbackRegistry
  val executor = androidx.media3.exoplayer.dash.offline.a_2()
  registry.register(appContext, executor, listener)

  val onClose = MultiActionFunction(0, host, listener)
  SyncUtils2.awaitClose2(item, onClose)
}
