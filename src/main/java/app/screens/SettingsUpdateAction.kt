/*
 * An update function chosen by kind: 0 sets playerOptionEnabled on a VideoPlayerSettings, 1
 * ignores the value and returns a new OfficialAddons, and any other kind sets featureEnabled on a
 * Features; a value of the wrong type makes the cast throw.
 */
package app.screens

import app.home.Features
import app.home.OfficialAddons
import app.home.VideoPlayerSettings

class SettingsUpdateAction(
    private val enabled: Boolean,
    private val kind: Int
) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any {
        if (kind == 0) {
            return (value as VideoPlayerSettings).copy(playerOptionEnabled = enabled)
        }
        if (kind == 1) {
            return OfficialAddons(enabled)
        }
        return (value as Features).copy(featureEnabled = enabled)
    }
}
