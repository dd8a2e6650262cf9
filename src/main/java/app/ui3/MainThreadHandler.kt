package app.ui3

/**
 * Any reflection failure, including a missing createAsync on API 28+, is caught by runCatching and
 * leaves mainHandlerContext null.
 */
object MainThreadHandler {
    @JvmField
    val initialValue: Int = 0

    // Built once for the main looper; null when creating it fails.
    private val mainHandlerContext: MainHandlerContext? = runCatching { MainHandlerContext(createMainHandler(android.os.Looper.getMainLooper())) }.getOrNull()

    /**
     * Creates an async Handler for the given looper. Falls back to a plain Handler when the
     * hidden async constructor is not available.
     */
    fun createMainHandler(looper: android.os.Looper): android.os.Handler {
        // Build async handler on SDK 28+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) return android.os.Handler::class.java.getDeclaredMethod("createAsync", android.os.Looper::class.java).invoke(null, looper) as android.os.Handler

        // API < 28, use the hidden async constructor
        return try {
            // Constructor (Looper, Callback, async)
            val constructor = android.os.Handler::class.java.getDeclaredConstructor(android.os.Looper::class.java, android.os.Handler.Callback::class.java, Boolean::class.javaPrimitiveType)

            // With a null callback and async set to true, messages from this handler are not held
            // back by sync barriers.
            constructor.newInstance(looper, null, true)
        } catch (ignored: NoSuchMethodException) {
            // Hidden constructor not available
            android.os.Handler(looper)
        }
    }

    @Volatile private var choreographer: android.view.Choreographer? = null
}
