/*
 * Delegates to SyncUtils2.pollUntilReady, passing the focus requester and 48L.
 */
package app.screens

import androidx.compose.ui.focus.FocusRequester
import app.json.SyncUtils2

suspend fun DelayedRequestEffect(
    focusRequester: FocusRequester
) {
    SyncUtils2.pollUntilReady(focusRequester, 48L)
}
