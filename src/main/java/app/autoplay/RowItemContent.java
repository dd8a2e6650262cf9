/*
 * A Compose disposable-effect result whose dispose does nothing when the effect leaves.
 */
package app.autoplay;

import androidx.compose.runtime.DisposableEffectResult;

public final class RowItemContent implements DisposableEffectResult {
    @Override
    public void dispose() {
    }
}
