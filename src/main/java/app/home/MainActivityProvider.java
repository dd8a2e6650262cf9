/*
 * Serves several no-argument callbacks for the activity, chosen by switching_field. 0 builds the
 * saved-state view model factory, 1 and 2 both return the factory the activity already holds, and
 * 3 builds an AppRestartController. Any other value reports whether playback is active, as a
 * Boolean.
 */
package app.home;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.ralvonia.tv.MainActivity;
import com.ralvonia.tv.PlayerViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

public final class MainActivityProvider implements Function0 {
    public final int switching_field;
    public final MainActivity activity;

    public MainActivityProvider(MainActivity mainActivity, int switchingField) {
        this.switching_field = switchingField;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke() {
        MainActivity mainActivity = this.activity;
        switch (this.switching_field) {
            case 0: {
                int stable = MainActivity.$stable;
                // The intent extras, which may be null, become the factory's default arguments for
                // each SavedStateHandle.
                Bundle extras = mainActivity.getIntent().getExtras();
                return new AppViewModelFactory(mainActivity, extras);
            }

            case 1: {
                int stable = MainActivity.$stable;
                return (ViewModelProvider.Factory) mainActivity.viewModelFactory$delegate.getValue();
            }

            case 2: {
                int stable = MainActivity.$stable;
                return (ViewModelProvider.Factory) mainActivity.viewModelFactory$delegate.getValue();
            }

            case 3: {
                int stable = MainActivity.$stable;
                // The playback check of the controller is another provider of this class that uses
                // the default branch.
                return new AppRestartController(mainActivity, new MainActivityProvider(mainActivity, 4));
            }

            default: {
                int stable = MainActivity.$stable;
                // Playback counts as active while a url is set or a manual link pick is pending
                PlayerUiState value = (PlayerUiState) ((PlayerViewModel) mainActivity.playerViewModel$delegate.getValue()).getUiState().getValue();
                // A blank url with no pending manual pick gives false; any non-blank url gives
                // true.
                return !StringsKt.isBlank(value.getUrl()) || value.getPendingOpenLinksPanelForManualPick();
            }
        }
    }
}
