/*
 * Loads the external ids for one section on the IO dispatcher and returns them paired with
 * sectionId, so the caller can match each result to its request.
 */
package app.home

import com.ralvonia.tv.HomeViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FetchRepositoryResultCoroutine(
    private val sectionId: Int,
    private val homeViewModel: HomeViewModel
) {
    suspend fun run(): Pair<Int, MovieBridgeMeta?> {
        val repository = homeViewModel.repository
        val result = try {
            withContext(Dispatchers.IO) {
                repository.getMovieExternalIds(sectionId)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (_: Throwable) {
            null
        }
        return sectionId to result
    }
}
