/*
 * Click and selection callback for rows of a settings list, with two behaviours chosen by the
 * constructor that built it. The six-State constructor yields a callback that returns a
 * RowSelection for the row at index, or OpenCardUi.viewMoreFocusSpec when the current position is
 * another row. The other constructor yields a click handler. It records index as the selected row
 * and looks up that row's title. It then opens a detail page, flips a stored setting, or runs the
 * profile action. Field contents depend on kind, so items and actionOrState hold different types
 * in each.
 */
package app.screens;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.util.List;

import app.home.AppStateHolder;
import app.home.StateMapper;
import androidx.compose.foundation.shape.RoundedCornerShape;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SettingsItemAction implements Function0 {
    // 0: builds the row selection for the current index, 1: opens the clicked settings item
    public final int kind;
    public final int index;
    public final Object actionOrState;
    public final State selectedIndex;
    public final State items;
    public final State pageState;
    public final State panelState;

    /**
     * Click form (kind 1): selectedIndex must be a MutableIntState, and pageState and panelState
     * must be MutableStates, since invoke writes to all three.
     */
    public SettingsItemAction(int index, Function0 switchProfileAction, MutableIntState selectedIndex, State items, MutableState pageState, MutableState panelState) {
        this.kind = 1;
        this.index = index;
        this.actionOrState = switchProfileAction;
        this.selectedIndex = selectedIndex;
        this.items = items;
        this.pageState = pageState;
        this.panelState = panelState;
    }

    @Override
    public final Object invoke() {
        Object obj = null;
        State panelState = this.panelState;
        State pageState = this.pageState;
        switch (this.kind) {
            case 0:
                // In this form items holds a Number that is compared with index. For example,
                // items 3 with index 3 builds a RowSelection, while items 2 returns the shared
                // focus spec.
                if (((Number) this.items.getValue()).intValue() != this.index) {
                    return OpenCardUi.viewMoreFocusSpec;
                }
                // RowSelection receives true, the value of actionOrState, the selected index, the
                // page flag, and the inverted panel flag.
                return new RowSelection(true, ((Number) ((State) this.actionOrState).getValue()).intValue(), ((Number) this.selectedIndex.getValue()).intValue(), ((Boolean) pageState.getValue()).booleanValue(), !((Boolean) panelState.getValue()).booleanValue());
            default:
                RoundedCornerShape spacing = SettingsScreens.spacing20;
                MutableIntState mutableIntState = (MutableIntState) this.selectedIndex;
                // The selection is recorded first, so it changes even when the title matches no
                // case.
                mutableIntState.setIntValue(this.index);
                // Here items holds a List of CatRow; an index outside the list throws at this
                // point, after the selection has already been set.
                String title = ((CatRow) ((List) this.items.getValue()).get(this.index)).title;
                // Switching on hashCode narrows the title to one candidate, and equals then
                // confirms it, since different strings can share a hash. A mismatch leaves obj
                // null.
                switch (title.hashCode()) {
                    case -1922936957:
                        obj = !title.equals("Others") ? null : TrackOutputWrapper.VideoPlayerOthers;
                        break;
                    case -1893591798:
                        obj = !title.equals("Choose Bellebex Service") ? null : TrackOutputWrapper.BellebexService;
                        break;
                    case -1850928364:
                        obj = !title.equals("Region") ? null : TrackOutputWrapper.Region;
                        break;
                    case -1690079472:
                        obj = !title.equals("Filter Sources") ? null : TrackOutputWrapper.LinkFiltering;
                        break;
                    case -1418007793:
                        obj = !title.equals("Account Details") ? null : TrackOutputWrapper.AccountEmail;
                        break;
                    case -1274016060:
                        if (title.equals("Use Cinemeta for episode enrichment")) {
                            // The setting toggles change stored state through AppStateHolder and
                            // leave obj null, so no detail page opens.
                            AppStateHolder.updateState(new StateMapper(2, new ToggleCallbackFactory(29)));
                        }
                        break;
                    case -1167143747:
                        // The profile action runs directly and also leaves obj null.
                        if (title.equals("Switch Profile")) {
                            ((Function0) this.actionOrState).invoke();
                        }
                        break;
                    case -1166308368:
                        obj = !title.equals("Dolby Vision") ? null : TrackOutputWrapper.VideoPlayerDolbyVision;
                        break;
                    case -1053984588:
                        obj = !title.equals("Bellebex Stream") ? null : TrackOutputWrapper.About;
                        break;
                    case -1036276607:
                        obj = !title.equals("Default Audio Language") ? null : TrackOutputWrapper.AudioLanguage;
                        break;
                    case -369488142:
                        obj = !title.equals("Preferred Addons") ? null : TrackOutputWrapper.PreferredAddons;
                        break;
                    case -89673183:
                        obj = !title.equals("Default Subtitle Language") ? null : TrackOutputWrapper.SubtitleLanguage;
                        break;
                    case 625640809:
                        obj = !title.equals("Connected Apps") ? null : TrackOutputWrapper.ConnectedApps;
                        break;
                    case 803448440:
                        if (title.equals("Hide Japanese / Korean search results")) {
                            AppStateHolder.updateState(new StateMapper(3, new ToggleCallbackFactory(28)));
                        }
                        break;
                    case 1001126477:
                        if (title.equals("Allow Incorrect Titles")) {
                            AppStateHolder.updateState(new StateMapper(4, new ToggleCallbackFactory(27)));
                        }
                        break;
                    case 1340700096:
                        obj = !title.equals("Trailers") ? null : TrackOutputWrapper.Trailers;
                        break;
                    case 1581889602:
                        obj = !title.equals("Current theme") ? null : TrackOutputWrapper.Themes;
                        break;
                    default:
                        obj = null;
                        break;
                }
                // Only titles mapped to a page arrive here with obj set. For example, "Region"
                // sets pageState to TrackOutputWrapper.Region and switches the panel to Detail.
                if (obj != null) {
                    ((MutableState) pageState).setValue(obj);
                    ((MutableState) panelState).setValue(SettingsPane.Detail);
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Selection form (kind 0): items must hold a Number, and actionOrState must be a State whose
     * value is a Number.
     */
    public SettingsItemAction(State items, int index, State actionOrState, State selectedIndex, State pageState, State panelState) {
        this.kind = 0;
        this.items = items;
        this.index = index;
        this.actionOrState = actionOrState;
        this.selectedIndex = selectedIndex;
        this.pageState = pageState;
        this.panelState = panelState;
    }
}
