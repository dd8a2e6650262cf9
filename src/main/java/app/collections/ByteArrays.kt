/*
 * Exposes ByteArray.copyOfRange as one static call.
 */
package app.collections

/**
 * Kotlin's ByteArray.copyOfRange.
 */
object ByteArrays {
    /**
     * The toIndex is exclusive; a range outside data throws.
     */
    @JvmStatic
    fun copyRange(data: ByteArray, fromIndex: Int, toIndex: Int): ByteArray = data.copyOfRange(fromIndex, toIndex)
}
