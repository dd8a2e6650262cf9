/*
 * Returns the activity's default view-model factory, its view-model store or its default creation
 * extras, picked by an integer selector; any unlisted selector gets the extras.
 */
package app.home

import com.ralvonia.tv.MainActivity

class ActivityViewModelProvider(
    private val activity: MainActivity,
    private val selector: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (selector) {
            0, 5, 8 -> activity.defaultViewModelProviderFactory
            1, 3, 6, 9, 11 -> activity.viewModelStore
            2, 4, 7, 10 -> activity.defaultViewModelCreationExtras
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
