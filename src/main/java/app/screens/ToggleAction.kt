/*
 * Handles settings switches and focus wiring through one callable chosen by kind. Kinds 0 to 2
 * take a Boolean. Switching on when bypassGuard or isSecond is set only runs onConfirm. Otherwise
 * the setting is applied through AppStateHolder or SessionController, and switching on also
 * restarts a secondary sync with a reason tag. Any other kind treats the value as FocusProperties,
 * with onConfirm and payload as requesters.
 */
package app.screens

import android.content.Context
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import app.home.AppStateHolder
import app.home.SessionController
import app.home.StateMapper

internal class ToggleAction(
    private val bypassGuard: Boolean,
    private val isSecond: Boolean,
    private val onConfirm: Any,
    private val payload: Any,
    private val kind: Int
) : (Any?) -> Unit {
    /**
     * Builds the focus-wiring variant; it fixes kind at 3, which falls into the else branch.
     */
    constructor(
        onConfirm: FocusRequester,
        bypassGuard: Boolean,
        isSecond: Boolean,
        payload: FocusRequester
    ) : this(bypassGuard, isSecond, onConfirm, payload, 3)

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val booleanValue = value as Boolean
                // Switching off is never held back; only an on value with either flag set defers
                // to onConfirm, which must then be a Function0.
                if (booleanValue && (bypassGuard || isSecond)) {
                    (onConfirm as Function0<Unit>).invoke()
                } else {
                    AppStateHolder.updateState(
                        StateMapper(
                            kind = 2,
                            action = FlagSettingsUpdate(
                                enabled = booleanValue,
                                index = 13
                            )
                        )
                    )
                    // The sync restart happens only on enable, and payload must be a Context or
                    // the cast throws.
                    if (booleanValue) {
                        SessionController.restartSecondarySync(payload as Context, "settings_toggle_trakt_enabled")
                    }
                }
            }

            1 -> {
                val booleanValue = value as Boolean
                if (booleanValue && (bypassGuard || isSecond)) {
                    (onConfirm as Function0<Unit>).invoke()
                } else {
                    // Same guard as kind 0, but the change is written straight to
                    // SessionController.setProfileEnabled.
                    SessionController.setProfileEnabled(payload as Context, booleanValue)
                    if (booleanValue) {
                        SessionController.restartSecondarySync(payload as Context, "settings_toggle_ixrivo_enabled")
                    }
                }
            }

            2 -> {
                val booleanValue = value as Boolean
                if (booleanValue && (bypassGuard || isSecond)) {
                    (onConfirm as Function0<Unit>).invoke()
                } else {
                    // Same guard again, writing through setActiveProfileEnabled instead.
                    SessionController.setActiveProfileEnabled(payload as Context, booleanValue)
                    if (booleanValue) {
                        SessionController.restartSecondarySync(payload as Context, "settings_toggle_wetrakr_enabled")
                    }
                }
            }

            else -> {
                val properties = value as FocusProperties
                val requester = onConfirm as FocusRequester
                properties.up = requester
                // The choice depends only on bypassGuard: payload when it is set, otherwise the
                // same requester set as up.
                properties.down = if (bypassGuard && isSecond || bypassGuard) payload as FocusRequester else requester
            }
        }
    }
}
