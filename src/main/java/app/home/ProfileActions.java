package app.home;

import com.ralvonia.tv.ProfileViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * When i is 0, a Long is passed to onProfilePickerAutoSelectHandled; any other value passes a
 * profile id String to requestProfilePickerAutoSelect. Both return Unit. A wrong argument type
 * throws ClassCastException.
 */
public final class ProfileActions implements Function1 {

    public final ProfileViewModel viewModel;
    public final int i;

    public ProfileActions(ProfileViewModel profileViewModel, int i2) {
        this.i = i2;
        this.viewModel = profileViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.i) {
            case 0:
                this.viewModel.onProfilePickerAutoSelectHandled(((Long) obj).longValue());
                return unit;
            default:
                this.viewModel.requestProfilePickerAutoSelect((String) obj);
                return unit;
        }
    }
}
