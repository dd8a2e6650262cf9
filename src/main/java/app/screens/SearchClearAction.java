/*
 * Wraps one of two search view-model actions as a callback: action 0 clears all search history,
 * and any other code clears the current query.
 */
package app.screens;

import com.ralvonia.tv.screens.SearchViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SearchClearAction implements Function0 {

    public final int action;

    public final SearchViewModel viewModel;

    /**
     * The constructor takes the view model first, which is the reverse of the field order.
     */
    public SearchClearAction(SearchViewModel viewModel, int action) {
        this.action = action;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.viewModel.clearAllSearchHistory();
                return Unit.INSTANCE;
            default:
                this.viewModel.clearQuery();
                return Unit.INSTANCE;
        }
    }
}
