/*
 * Builds CollectionHubViewModel instances for a ViewModelProvider, giving each one the hub id
 * passed to the factory.
 */
package app.home;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import com.ralvonia.tv.CollectionHubViewModel;

public final class CollectionHubViewModelFactory implements ViewModelProvider.Factory {
    public final String hubId;

    public CollectionHubViewModelFactory(String str) {
        this.hubId = str;
    }

    @Override
    public final ViewModel create(Class cls) {
        // A requested class that CollectionHubViewModel cannot be assigned to is rejected with
        // IllegalArgumentException instead of returning a mismatched type.
        if (!cls.isAssignableFrom(CollectionHubViewModel.class)) {
            throw new IllegalArgumentException("Failed requirement.");
        }
        return new CollectionHubViewModel(this.hubId);
    }
}
