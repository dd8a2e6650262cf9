package app.home

import android.content.Context
import com.ralvonia.tv.ProfileViewModel
import kotlinx.coroutines.CoroutineScope

class CompleteProfileSuspend(
    private val profileViewModel: ProfileViewModel,
    private val context: Context,
    private val entry: StartupUser,
    private val state: Profile,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Passes applicationContext rather than the given context, and only the id of state, not
        // the whole Profile.
        profileViewModel.completeProfileEntry(context.applicationContext, entry, state.id)
    }
}
