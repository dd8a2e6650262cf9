/*
 * Dispatches one UI action to the view model, chosen by the index given at construction. 0 checks
 * for updates with both flags true, 1 dismisses the dialog, 2 downloads, 3 installs or requests
 * permission, and 4 ignores this version. Any other index, including a negative one, opens the
 * unknown-sources settings. invoke always returns Unit.
 */
package app.update;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import com.ralvonia.tv.updater.UpdateViewModel;

public final class UpdateActionCallback implements Function0 {
    public final int actionIndex;
    public final UpdateViewModel viewModel;

    public UpdateActionCallback(UpdateViewModel updateviewmodel, int i) {

        actionIndex = i;

        viewModel = updateviewmodel;

    }

    @Override
    public final Object invoke() {
        int i;

        i = actionIndex;
        switch (i) {
            case 0:
                viewModel.checkForUpdates(true, true);
                break;

            case 1:
                viewModel.dismissDialog();
                break;

            case 2:
                viewModel.downloadUpdate();
                break;

            case 3:
                viewModel.installUpdateOrRequestPermission();
                break;

            case 4:
                viewModel.ignoreThisVersion();
                break;

            default:
                viewModel.openUnknownSourcesSettings();
                break;
        }
        return Unit.INSTANCE;
    }
}
