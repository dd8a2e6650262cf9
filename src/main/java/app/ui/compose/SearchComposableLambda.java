package app.ui.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;

import coil.size.Size;

import app.json.MediaUtils;
import app.screens.OpenCardUi;
import app.screens.ProfileScreens;
import app.screens.SearchScreenKt;

import com.ralvonia.tv.data.home.HomeMetaItem;

/**
 * Stores the arguments of one of five composable calls in untyped slots and replays the call when
 * invoked with a Composer and an Integer. Kind 0 calls TitledRow, 1 whereToWatchOverlay, 2
 * pinConfigDialog, 3 searchBrowsePosterCell and 4 OpenCardBackdrop. Three constructors fix kinds
 * 1, 2 and 4. The general constructor takes kind, and its third slot is typed Modifier, which the
 * branches for kinds 0, 1 and 3 expect. Each branch casts the slots back, so a kind that does not
 * match what was stored fails with ClassCastException.
 */
public final class SearchComposableLambda implements kotlin.jvm.functions.Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    /**
     * Holds the change flags for kinds 0, 2 and 3, and an extra int argument for kinds 1 and 4.
     */
    public final int firstInt;
    /**
     * Passed unchanged as the last argument for kinds 0, 2 and 3, and holds the change flags for
     * kinds 1 and 4.
     */
    public final int secondInt;

    public SearchComposableLambda(Object first, Object second, androidx.compose.ui.Modifier third, Object fourth, Object fifth, int firstInt, int secondInt, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer c = (Composer) obj;
                ((Integer) obj2).getClass();
                // Only the change flags get the low bit set; secondInt passes through as is. For
                // example, firstInt 2 and secondInt 8 pass updateChangedFlags(3) and 8.
                l4.ComposeUtils.TitledRow((String) this.first, (String) this.second, (androidx.compose.ui.Modifier) this.third, (String) this.fourth, this.fifth, c, RecomposeScopeImplKt.updateChangedFlags(this.firstInt | 1), this.secondInt);
                return kotlin.Unit.INSTANCE;
            case 1:
                Composer c2 = (Composer) obj;
                ((Integer) obj2).getClass();
                // The roles swap here: firstInt is a plain argument, and secondInt carries the
                // flags.
                MediaUtils.whereToWatchOverlay((String) this.first, this.firstInt, (String) this.second, (String) this.fourth, (kotlin.jvm.functions.Function0) this.fifth, (androidx.compose.ui.Modifier) this.third, c2, RecomposeScopeImplKt.updateChangedFlags(this.secondInt | 1));
                return kotlin.Unit.INSTANCE;
            case 2:
                Composer c3 = (Composer) obj;
                ((Integer) obj2).getClass();
                ProfileScreens.pinConfigDialog((String) this.first, (String) this.second, (String) this.fourth, (kotlin.jvm.functions.Function1) this.third, (kotlin.jvm.functions.Function0) this.fifth, c3, RecomposeScopeImplKt.updateChangedFlags(this.firstInt | 1), this.secondInt);
                return kotlin.Unit.INSTANCE;
            case 3:
                Composer c4 = (Composer) obj;
                ((Integer) obj2).getClass();
                SearchScreenKt.searchBrowsePosterCell((HomeMetaItem) this.first, (kotlin.jvm.functions.Function0) this.second, (androidx.compose.ui.Modifier) this.third, (n0.CacheEntry) this.fourth, (h1.PosterFocus) this.fifth, c4, RecomposeScopeImplKt.updateChangedFlags(this.firstInt | 1), this.secondInt);
                return kotlin.Unit.INSTANCE;
            // Kind 4 and any unmatched kind land here.
            default:
                Composer c5 = (Composer) obj;
                ((Integer) obj2).getClass();
                OpenCardUi.OpenCardBackdrop((String) this.first, (String) this.second, (String) this.fourth, this.firstInt, (Size) this.third, (MutableState) this.fifth, c5, RecomposeScopeImplKt.updateChangedFlags(this.secondInt | 1));
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Parameters follow whereToWatchOverlay's order rather than field order; third holds the
     * trailing Modifier.
     */
    public SearchComposableLambda(String first, int firstInt, String second, String fourth, kotlin.jvm.functions.Function0 fifth, androidx.compose.ui.Modifier third, int secondInt) {
        this.kind = 1;
        this.first = first;
        this.firstInt = firstInt;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.third = third;
        this.secondInt = secondInt;
    }

    /**
     * Fixes kind 4. third holds a coil Size rather than a Modifier, and fifth holds a
     * MutableState.
     */
    public SearchComposableLambda(String first, String second, String fourth, int firstInt, Size third, MutableState fifth, int secondInt) {
        this.kind = 4;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.firstInt = firstInt;
        this.third = third;
        this.fifth = fifth;
        this.secondInt = secondInt;
    }

    /**
     * Fixes kind 2. third holds a Function1 and fifth a Function0, and both are forwarded to
     * pinConfigDialog.
     */
    public SearchComposableLambda(String first, String second, String fourth, kotlin.jvm.functions.Function1 third, kotlin.jvm.functions.Function0 fifth, int firstInt, int secondInt) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.fourth = fourth;
        this.third = third;
        this.fifth = fifth;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
    }
}
