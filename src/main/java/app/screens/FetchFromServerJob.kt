/*
 * Forces a server reload of add-on data for a query. A blank query resets the third-party stores;
 * any other query runs AddOnsLoadJob with the server source on the IO dispatcher.
 */
package app.screens

import app.home.AddOnsLoadJob
import app.home.ThirdPartySources
import com.google.firebase.firestore.Source
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchFromServerJob(
    private val query: String,
    private val force: Boolean
) {
    suspend operator fun invoke() {
        // Runs only with force set.
        if (force) {
            val source = Source.SERVER
            if (query.isBlank()) {
                ThirdPartySources.resetStores()
            } else {
                // Loading runs off the caller's dispatcher, so the blocking work stays on the IO
                // pool.
                withContext(Dispatchers.IO) {
                    AddOnsLoadJob(query, source).invoke()
                }
            }
        }
    }
}
