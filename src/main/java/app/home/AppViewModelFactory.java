/*
 * Creates the two view models that take a SavedStateHandle, chosen by the requested class, and
 * rejects every other class.
 */
package app.home;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.savedstate.SavedStateRegistryOwner;

import com.ralvonia.tv.PlayerViewModel;
import com.ralvonia.tv.screens.VideoDetailsViewModel;

public final class AppViewModelFactory extends AbstractSavedStateViewModelFactory {
    public AppViewModelFactory(SavedStateRegistryOwner savedStateRegistryOwner, Bundle bundle) {
        super(savedStateRegistryOwner, bundle);
    }

    @Override
    protected final <T extends ViewModel> T create(String key, Class<T> modelClass, SavedStateHandle handle) {
        ViewModel viewModel;
        // isAssignableFrom also matches supertypes, and PlayerViewModel is tested first, so asking
        // for ViewModel.class yields a PlayerViewModel.
        if (modelClass.isAssignableFrom(PlayerViewModel.class)) {
            viewModel = new PlayerViewModel(handle);
        } else {
            if (!modelClass.isAssignableFrom(VideoDetailsViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
            }
            viewModel = new VideoDetailsViewModel(handle);
        }
        // Unchecked cast; it holds because the chosen class is assignable to modelClass.
        return (T) viewModel;
    }
}
