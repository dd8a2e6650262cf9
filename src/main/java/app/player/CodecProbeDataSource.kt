/*
 * Counts and limits the bytes a codec probe may pull through the wrapped source. Reads pass
 * straight through until either the byte budget is used up or System.nanoTime reaches
 * deadlineNanos, which is an absolute nanoTime value rather than a duration. From then on each
 * read throws and sets the volatile budgetExceeded flag. That flag is set nowhere else.
 */
package app.player

import android.net.Uri
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.TransferListener
import java.io.IOException

internal class CodecProbeDataSource(
    private val wrapped: app.player.ByteArrayFallbackDataSource,
    private val deadlineNanos: Long,
) : DataSource {
    var totalRead: Long = 0
        private set
    @Volatile
    var budgetExceeded = false
        private set

    override fun addTransferListener(transferListener: TransferListener) = Unit

    override fun open(dataSpec: DataSpec): Long {
        wrapped.open(dataSpec)
        // Always reports an unknown length (-1), whatever length the wrapped source found.
        return -1L
    }

    override fun read(target: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        // Probing stops after 24 MiB or once the deadline has passed.
        if (totalRead >= 25165824L || System.nanoTime() >= deadlineNanos) {
            budgetExceeded = true
            throw IOException("codec probe budget exhausted after $totalRead bytes")
        }
        // Caps each read at the budget still left. With 25,000,000 bytes already read, a
        // 500,000-byte request shrinks to 165,824.
        val capped = minOf(length.toLong(), 25165824L - totalRead).toInt()
        val bytesRead = wrapped.read(target, offset, capped)
        if (bytesRead > 0) totalRead += bytesRead
        return bytesRead
    }

    override fun getUri(): Uri? = wrapped.uri

    override fun close() {
        wrapped.close()
    }
}
