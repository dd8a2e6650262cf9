package app.player

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import java.io.IOException

/**
 * Serves the already fetched head of a stream from memory and opens the network source only for
 * data beyond it (or when a read starts past it).
 */
internal class ByteArrayFallbackDataSource(
    private val head: ByteArray,
    private val streamUri: Uri,
    private val upstreamFactory: DataSource.Factory,
) : DataSource {
    private var position = 0L
    private var upstream: DataSource? = null
    private var opened = false

    private var currentUri: Uri? = null

    override fun addTransferListener(transferListener: androidx.media3.datasource.TransferListener) = Unit

    override fun open(dataSpec: DataSpec): Long {
        closeUpstream()
        currentUri = dataSpec.uri
        position = dataSpec.position
        opened = true
        return C.LENGTH_UNSET.toLong()
    }

    override fun read(target: ByteArray, offset: Int, length: Int): Int {
        if (!opened) throw IOException("not opened")
        if (length == 0) return 0
        if (position < head.size) {
            val count = minOf(length.toLong(), head.size - position).toInt()
            System.arraycopy(head, position.toInt(), target, offset, count)
            position += count
            return count
        }
        // Past the buffered head: continue from the network at the current position.
        val source = upstream ?: upstreamFactory.createDataSource().also {
            upstream = it
            it.open(DataSpec.Builder().setUri(currentUri ?: streamUri).setPosition(position).build())
        }
        val read = source.read(target, offset, length)
        if (read > 0) position += read
        return read
    }

    override fun getUri(): Uri? = currentUri

    override fun close() {
        opened = false
        closeUpstream()
    }

    private fun closeUpstream() {
        val source = upstream ?: return
        upstream = null
        try {
            source.close()
        } catch (_: IOException) {
        }
    }
}
