package app.autoplay;

import app.core.Done;
import app.functions.ActionCallback;
import app.functions.ContentLambda;
import app.screens.EntitlementContinuation;

/**
 * Maps a fixed index to the value passed to the callback.
 */
public final class TrackSelectAction implements ActionCallback {
    public final int index;
    public final ContentLambda callback;


    public TrackSelectAction(int index, ContentLambda callback) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        // Index 0 passes Boolean.FALSE instead of an EntitlementContinuation, so the callback must
        // accept both types.
        switch (index) {
            case 0: {
                Boolean bool = Boolean.FALSE;
                callback.invoke(bool);
                return Done.INSTANCE;
            }
            case 1: {
                EntitlementContinuation o = EntitlementContinuation.PrimarySub;
                callback.invoke(o);
                return Done.INSTANCE;
            }
            case 2: {
                EntitlementContinuation o = EntitlementContinuation.SecondarySub;
                callback.invoke(o);
                return Done.INSTANCE;
            }
            case 3: {
                EntitlementContinuation o = EntitlementContinuation.PrimaryAudio;
                callback.invoke(o);
                return Done.INSTANCE;
            }
            // Any index other than 0 to 3, including negative ones, selects SecondaryAudio.
            default: {
                EntitlementContinuation o = EntitlementContinuation.SecondaryAudio;
                callback.invoke(o);
                return Done.INSTANCE;
            }
        }
    }
}
