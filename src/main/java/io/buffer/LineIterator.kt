/*
 * Yields the lines of source's reader one at a time, reading each only when asked. hasNext reads
 * one line ahead into nextLine, and next hands that line out and clears it.
 */
package io.buffer

import core.DispatcherType
import java.io.BufferedReader
import java.util.NoSuchElementException

class LineIterator(private val source: DispatcherType) : Iterator<String> {
    private var nextLine: String? = null
    private var exhausted: Boolean = false

    override fun hasNext(): Boolean {
        // Once readLine returns null, exhausted is set, and later calls return false without
        // reading again.
        if (this.nextLine == null && !this.exhausted) {
            // Throws ClassCastException if source.reader is not a BufferedReader.
            this.nextLine = (this.source.reader as BufferedReader).readLine()
            if (this.nextLine == null) {
                this.exhausted = true
            }
        }

        return this.nextLine != null
    }

    override fun next(): String {
        // Calling hasNext here lets next work without a prior hasNext call, and at the end it
        // throws NoSuchElementException.
        if (!this.hasNext()) {
            throw NoSuchElementException()
        } else {
            val line = nextLine
            this.nextLine = null
            return line!!
        }
    }
}
