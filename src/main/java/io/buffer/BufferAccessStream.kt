package io.buffer

import java.io.ByteArrayOutputStream

/**
 * A {@link ByteArrayOutputStream} that exposes read access to the buffer.
 */
class BufferAccessStream(size: Int): ByteArrayOutputStream(size) {

    /**
     * Returns the live internal array, not a copy. Only the first size() bytes are written, and a
     * later write that grows the stream replaces it.
     */
    fun getBuffer(): ByteArray {
        return buf
    }
}
