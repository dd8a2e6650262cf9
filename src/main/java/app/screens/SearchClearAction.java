package app.screens;

import com.ralvonia.tv.screens.SearchViewModel;

public final class SearchClearAction implements V4.a_2 {

    public final int action;

    public final SearchViewModel viewModel;

    /**
     * The constructor takes the view model first. Action 0 clears all search history, and every
     * other value clears the current query.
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
                return I4.B_2.a;
            default:
                this.viewModel.clearQuery();
                return I4.B_2.a;
        }
    }
}
