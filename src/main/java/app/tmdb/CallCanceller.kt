package app.tmdb

import okhttp3.Call

/**
 * Cancellation handler that cancels an OkHttp [call] when its coroutine is cancelled. [kind] is
 * the handler's case in its merged lambda group; 1 is the call-cancelling case.
 */
class CallCanceller(private val call: Call, private val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        call.cancel()
    }
}
