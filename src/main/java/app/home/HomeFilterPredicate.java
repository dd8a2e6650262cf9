/*
 * Wraps one of two HomeViewModel checks of a String against the captured key set as a one-argument
 * function: code 0 calls matchesKeys, any other code calls matchesKeySet.
 */
package app.home;

import com.ralvonia.tv.HomeViewModel;

import kotlin.jvm.functions.Function1;

import java.util.Set;

public final class HomeFilterPredicate implements Function1 {

    public final Set keys;
    public final int i;

    public HomeFilterPredicate(int i2, Set set) {
        this.i = i2;
        this.keys = set;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.i) {
            case 0:
                return HomeViewModel.matchesKeys(this.keys, (String) obj);
            default:
                return HomeViewModel.matchesKeySet(this.keys, (String) obj);
        }
    }
}
