/*
 * One-argument function over a String that picks one of two static HomeViewModel checks by
 * functionId, passing both id sets and the string. Id 0 calls keepStableRow, and any other id
 * calls keepUnchangedStableRow.
 */
package app.home;

import com.ralvonia.tv.HomeViewModel;

import java.util.HashSet;
import java.util.Set;
import kotlin.jvm.functions.Function1;

public final class HomeDispatchFunction implements Function1 {
    public final int functionId;
    public final HashSet knownIds;
    public final Set otherIds;

    /**
     * Argument order is the HashSet, the other Set, then the id; the id is stored first but comes
     * last.
     */
    public HomeDispatchFunction(HashSet hashSet, Set set, int i) {
        this.functionId = i;
        this.knownIds = hashSet;
        this.otherIds = set;
    }

    @Override
    public final Object invoke(Object p1) {
        int i = this.functionId;
        // A non-String argument throws ClassCastException before either check runs.
        String s = (String) p1;
        switch (i) {
            case 0:
                return HomeViewModel.keepStableRow(this.knownIds, this.otherIds, s);
            default:
                return HomeViewModel.keepUnchangedStableRow(this.knownIds, this.otherIds, s);
        }
    }
}
