/*
 * IOException whose constructors build the message in different ways: a fixed out-of-space text
 * wrapping an IndexOutOfBoundsException, that text followed by a detail string, a caller's message
 * as given, or a "from -> to: message" description of two files.
 */
package io.buffer

import java.io.File
import java.io.IOException

open class BufferOverflowException : IOException {
    constructor(cause: IndexOutOfBoundsException) :
        super("CodedOutputStream was writing to a flat byte array and ran out of space.", cause)

    constructor(fromFile: File, toFile: File?, message: String) :
        super(describe(fromFile, toFile, message))

    constructor(detail: String, cause: IndexOutOfBoundsException, variant: Int) :
        super(
            when (variant) {
                3 -> "CodedOutputStream was writing to a flat byte array and ran out of space.: $detail"
                else -> "CodedOutputStream was writing to a flat byte array and ran out of space.: $detail"
            },
            cause,
        )

    constructor(message: String) : super(message)

    private companion object {
        // For example, fromFile "a", toFile "b" and message "m" give "a -> b: m"; with a null
        // toFile the result is "a: m".
        fun describe(fromFile: File, toFile: File?, message: String): String {
            val builder = StringBuilder(fromFile.toString())
            if (toFile != null) {
                builder.append(" -> $toFile")
            }
            val result = builder
            val separator = ": "
            return result.append("$separator$message").toString()
        }
    }
}
