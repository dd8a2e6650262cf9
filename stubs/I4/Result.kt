// Adapter for the decompiler name I4.Result: kotlin.Result, whose members take the unboxed value (the plain
// value or a Result.Failure) and have mangled JVM names; Kotlin code wraps it again to read it.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package I4

object Result {
    /** Result.exceptionOrNull() of an unboxed result value: the failure's exception, or null on success. */
    @JvmStatic fun a(value: Any?): Throwable? = kotlin.Result<Any?>(value).exceptionOrNull()
}
