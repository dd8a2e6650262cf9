/*
 * Adapts three callback styles (a Play services Task listener, a RevenueCat customer-info callback
 * and an OkHttp callback) to one suspended coroutine by resuming the shared continuation. A
 * continuation may be resumed only once, and a second resume throws. The type field sets what the
 * RevenueCat success path delivers.
 */
package app.home

import app.tmdb.TmdbHttpException
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.revenuecat.purchases.CustomerInfo
import com.revenuecat.purchases.PurchasesError
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

internal class CustomerInfoCallback<T>(
    private val continuation: CancellableContinuation<T?>,
    private val type: Int
) : ReceiveCustomerInfoCallback, Callback, OnCompleteListener<T> {
    /**
     * The exception is checked before cancellation and getResult is read last, so a failed task
     * resumes with its error instead of throwing here.
     */
    override fun onComplete(task: Task<T>): Unit {
        val error = task.exception
        if (error != null) {
            (continuation as Continuation<Any>).resumeWith(Result.failure(error))
            return
        }

        if (task.isCanceled()) {
            continuation.cancel(null)
            return
        }

        (continuation as Continuation<T>).resumeWith(Result.success(task.getResult()))
    }

    /**
     * Both branches wrap the message in IllegalStateException, so type does not change error
     * handling.
     */
    override fun onError(error: PurchasesError): Unit {
        when (type) {
            0 -> (continuation as Continuation<Any>).resumeWith(Result.failure(IllegalStateException(error.message)))
            else -> (continuation as Continuation<Any>).resumeWith(Result.failure(IllegalStateException(error.message)))
        }
    }

    override fun onFailure(call: Call, e: IOException): Unit {
        (continuation as Continuation<Any>).resumeWith(Result.failure(e))
    }

    /**
     * Type 0 resumes with the CustomerInfo itself; any other type only signals completion with
     * Unit.
     */
    override fun onReceived(customerInfo: CustomerInfo): Unit {
        when (type) {
            0 -> (continuation as Continuation<Any>).resumeWith(Result.success(customerInfo))
            else -> (continuation as Continuation<Any>).resumeWith(Result.success(Unit))
        }
    }

    override fun onResponse(
        call: Call,
        response: Response
    ): Unit {
        // A status such as 404 becomes a failed Result holding TmdbHttpException(404).
        val result = runCatching {
            response.use {
                if (!it.isSuccessful) {
                    throw TmdbHttpException(it.code)
                }
                it.body?.string() ?: throw IOException("Empty TMDB response")
            }
        }
        (continuation as Continuation<Any>).resumeWith(result)
    }
}
