/*
 * Binds a fixed index to a callback so that invoking it sends one preset value. Index 0 sends
 * Boolean.FALSE, indices 1 to 3 send PrimarySub, SecondarySub and PrimaryAudio, and any other
 * index sends SecondaryAudio. It always returns Unit and ignores whatever the callback returns.
 */
package app.autoplay;

import app.screens.TrackLanguageSlot;

public final class TrackSelectAction implements kotlin.jvm.functions.Function0 {
    /**
     * Only 0 to 3 have their own cases, so -1 or 7 both select SecondaryAudio.
     */
    public final int index;
    public final kotlin.jvm.functions.Function1 callback;


    public TrackSelectAction(int index, kotlin.jvm.functions.Function1 callback) {
        this.index = index;
        this.callback = callback;
    }

    @Override
    public Object invoke() {
        // Index 0 passes Boolean.FALSE instead of a TrackLanguageSlot, so the callback must
        // accept both types.
        switch (index) {
            case 0: {
                Boolean bool = Boolean.FALSE;
                callback.invoke(bool);
                // The callback's own return value is discarded in every branch.
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                TrackLanguageSlot o = TrackLanguageSlot.PrimarySub;
                callback.invoke(o);
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                TrackLanguageSlot o = TrackLanguageSlot.SecondarySub;
                callback.invoke(o);
                return kotlin.Unit.INSTANCE;
            }
            case 3: {
                TrackLanguageSlot o = TrackLanguageSlot.PrimaryAudio;
                callback.invoke(o);
                return kotlin.Unit.INSTANCE;
            }
            // Catches every index outside 0 to 3, including negatives, rather than rejecting them.
            default: {
                TrackLanguageSlot o = TrackLanguageSlot.SecondaryAudio;
                callback.invoke(o);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
