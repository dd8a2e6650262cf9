package app.home

import android.app.Activity

/**
 * The activity actions of ContextAction (kinds 2, 3, 4 and 6): the "unlock Pro" buttons of the
 * cloud manager, the settings and the home tabs open the paywall over the given activity.
 */
object ActivityActions {
    @JvmStatic
    fun handle(activity: Activity) {
        showPaywall(activity)
    }
}
