package app.home;

import android.os.Bundle;

import com.ralvonia.tv.PlayerViewModel;
import com.ralvonia.tv.screens.VideoDetailsViewModel;

/**
 * Builds only PlayerViewModel and VideoDetailsViewModel, each with the saved-state handle. Any
 * other class throws IllegalArgumentException naming it.
 */
public final class AppViewModelFactory extends androidx.lifecycle.a_2 {
    public AppViewModelFactory(n2.g_2 savedStateRegistryOwner, Bundle bundle) {
        super(savedStateRegistryOwner, bundle);
    }

    @Override
    public final androidx.lifecycle.b0_2 b(String key, Class modelClass, androidx.lifecycle.U_2 handle) {
        androidx.lifecycle.b0_2 viewModel;
        // This check runs first, so a request for any supertype of PlayerViewModel receives a
        // PlayerViewModel.
        if (modelClass.isAssignableFrom(PlayerViewModel.class)) {
            viewModel = new PlayerViewModel(handle);
        } else {
            if (!modelClass.isAssignableFrom(VideoDetailsViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class: " + modelClass.getName());
            }
            viewModel = new VideoDetailsViewModel(handle);
        }
        return viewModel;
    }
}
