/*
 * Stores the arguments of one of ten composable calls in five Object slots, a boolean and one
 * mask, and makes that call again when invoked with a Composer. Each constructor, told apart by
 * its parameter types, sets a fixed kind from 0 to 9 and decides which value lands in which slot.
 * Each branch of invoke reads the slots in its own order and casts them to its call's types. A
 * slot holds a valid type only for the kind that wrote it, so changing a constructor means
 * changing its branch in invoke. Every branch sets the low bit of changed and passes a single
 * mask.
 */
package app.animation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;

import app.autoplay.AutoPlayFlowKt;
import app.json.SyncUtils2;
import app.player.PlaybackUtils;
import app.screens.OpenCardUi;
import app.screens.ProfileScreens;
import app.screens.SettingsSections;
import app.screens.TvCinematicProfileEditKt;
import app.selection.SelectionOption;
import app.selection.SelectionRows;
import app.stream.ClientType;
import coil.size.Size;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.AnnotatedString;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class MultiComposable implements Function2 {

    // Selects which composable invoke() restarts
    public final int kind;
    /**
     * first holds a callback for most kinds. In kinds 2 and 7 it holds a String, and in kind 1 a
     * PagedSectionAction.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * flag is the only typed value besides changed. Each call receives it at a position fixed by
     * kind, for example third for kind 0 and sixth for kind 2.
     */
    public final boolean flag;
    /**
     * fifth varies the most. It holds a ComposableLambda, String, AnnotatedString, Size,
     * ClientType, Function3 or FocusRequester, depending on kind.
     */
    public final Object fifth;
    public final int changed;

    /**
     * Kind 5 holds four Function0 callbacks in first through fourth, passed in that order to
     * SubscriptionScreen, with a String in fifth.
     */
    public MultiComposable(Function0 first, Function0 second, Function0 third, Function0 fourth, boolean flag, String fifth, int changed) {
        this.kind = 5;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.flag = flag;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * Kind 0 passes second before first to surfaceButton, so the Modifier leads the call even though
     * it is not in slot first.
     */
    public MultiComposable(Modifier second, Function0 first, boolean flag, Shape third, PageStatus fourth, ComposableLambda fifth, int changed) {
        this.kind = 0;
        this.second = second;
        this.first = first;
        this.flag = flag;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * Kind 1 stores its two ComposableLambdas crosswise, with the fifth parameter in fifth and the
     * sixth in fourth. container then receives fifth before fourth, which restores the constructor
     * order.
     */
    public MultiComposable(Modifier second, PagedSectionAction first, boolean flag, MutableInteractionSource third, ComposableLambda fifth, ComposableLambda fourth, int changed) {
        this.kind = 1;
        this.second = second;
        this.first = first;
        this.flag = flag;
        this.third = third;
        this.fifth = fifth;
        this.fourth = fourth;
        this.changed = changed;
    }

    /**
     * Kind 6 feeds thirdPartyAddonAddForm in constructor order: the String in second, the
     * Function1 in third, flag, the String in fourth, the callback in first and the FocusRequester
     * in fifth.
     */
    public MultiComposable(String second, Function1 third, boolean flag, String fourth, Function0 first, FocusRequester fifth, int changed) {
        this.kind = 6;
        this.second = second;
        this.third = third;
        this.flag = flag;
        this.fourth = fourth;
        this.first = first;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * Kind 3 puts its two Strings and the AnnotatedString in third, fourth and fifth so they lead
     * the linksPanelListRow call. flag, the callback in first and the Modifier in second follow.
     */
    public MultiComposable(String third, String fourth, AnnotatedString fifth, boolean flag, Function0 first, Modifier second, int changed) {
        this.kind = 3;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.changed = changed;
    }

    /**
     * Kind 7 keeps a boxed Float in third. A null there passes through the cast unchanged and
     * reaches PosterCard as null.
     */
    public MultiComposable(String second, String first, Float third, String fourth, boolean flag, Size fifth, int changed) {
        this.kind = 7;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.flag = flag;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * Kind 2 boxes its numbers as Integer in third and fourth. DetailsBackgroundScrapeEffect gets
     * flag last, after the String in fifth.
     */
    public MultiComposable(String second, String first, Integer third, Integer fourth, String fifth, boolean flag, int changed) {
        this.kind = 2;
        this.second = second;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.flag = flag;
        this.changed = changed;
    }

    /**
     * Kinds 4 and 9 both begin with a String and a boolean. Only kind 4 ends with a ClientType,
     * and only kind 9 stores a Function3 in fifth.
     */
    public MultiComposable(String third, boolean flag, Function1 fourth, Modifier second, Function0 first, ClientType fifth, int changed) {
        this.kind = 4;
        this.third = third;
        this.flag = flag;
        this.fourth = fourth;
        this.second = second;
        this.first = first;
        this.fifth = fifth;
        this.changed = changed;
    }

    /**
     * Kind 9 shares kind 4's slots for the String, flag and Modifier but swaps the tail.
     * selectionRow gets the Function3 in fifth before the callback in first, while kind 4's
     * trailerWebView gets first before fifth.
     */
    public MultiComposable(String third, boolean flag, SelectionOption fourth, Modifier second, Function3 fifth, Function0 first, int changed) {
        this.kind = 9;
        this.third = third;
        this.flag = flag;
        this.fourth = fourth;
        this.second = second;
        this.fifth = fifth;
        this.first = first;
        this.changed = changed;
    }

    /**
     * Kind 8 takes flag first and four FocusRequester values, all passed to EditDoneButton ahead of the
     * callback in first.
     */
    public MultiComposable(boolean flag, FocusRequester second, FocusRequester third, FocusRequester fourth, FocusRequester fifth, Function0 first, int changed) {
        this.kind = 8;
        this.flag = flag;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.first = first;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Kinds 0 to 8 have explicit cases. default serves kind 9, the only other value any
        // constructor sets.
        switch (this.kind) {
            case 0:
                Composer p0 = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // As in every branch, OR-ing 1 sets the low bit of changed, which Compose reads as
                // a forced recomposition, before updateChangedFlags adjusts the mask.
                int _updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Widgets.surfaceButton((Modifier) this.second, (Function0) this.first, this.flag, (Shape) this.third, (PageStatus) this.fourth, (ComposableLambda) this.fifth, p0, _updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                Composer p02 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                int _updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                Containers.container((Modifier) this.second, (PagedSectionAction) this.first, this.flag, (MutableInteractionSource) this.third, (ComposableLambda) this.fifth, (ComposableLambda) this.fourth, p02, _updateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                Composer p03 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                int _updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // The Integer casts accept null, so a missing number reaches
                // DetailsBackgroundScrapeEffect as null rather than failing here.
                AutoPlayFlowKt.DetailsBackgroundScrapeEffect((String) this.second, (String) this.first, (Integer) this.third, (Integer) this.fourth, (String) this.fifth, this.flag, p03, _updateChangedFlags3);
                return Unit.INSTANCE;
            case 3:
                Composer p04 = (Composer) obj;
                int intValue4 = ((Number) obj2).intValue();
                int _updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                PlaybackUtils.linksPanelListRow((String) this.third, (String) this.fourth, (AnnotatedString) this.fifth, this.flag, (Function0) this.first, (Modifier) this.second, p04, _updateChangedFlags4);
                return Unit.INSTANCE;
            case 4:
                Composer p05 = (Composer) obj;
                int intValue5 = ((Number) obj2).intValue();
                int _updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // ClientType comes last in kind 4, after the callback. This is the reverse of how
                // kind 9 orders its Function3 and callback.
                SyncUtils2.trailerWebView((String) this.third, this.flag, (Function1) this.fourth, (Modifier) this.second, (Function0) this.first, (ClientType) this.fifth, p05, _updateChangedFlags5);
                return Unit.INSTANCE;
            case 5:
                Composer p06 = (Composer) obj;
                int intValue6 = ((Number) obj2).intValue();
                int _updateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                ProfileScreens.SubscriptionScreen((Function0) this.first, (Function0) this.second, (Function0) this.third, (Function0) this.fourth, this.flag, (String) this.fifth, p06, _updateChangedFlags6);
                return Unit.INSTANCE;
            case 6:
                Composer p07 = (Composer) obj;
                int intValue7 = ((Number) obj2).intValue();
                int _updateChangedFlags7 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                SettingsSections.thirdPartyAddonAddForm((String) this.second, (Function1) this.third, this.flag, (String) this.fourth, (Function0) this.first, (FocusRequester) this.fifth, p07, _updateChangedFlags7);
                return Unit.INSTANCE;
            case 7:
                Composer p08 = (Composer) obj;
                int intValue8 = ((Number) obj2).intValue();
                int _updateChangedFlags8 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                OpenCardUi.PosterCard((String) this.second, (String) this.first, (Float) this.third, (String) this.fourth, this.flag, (Size) this.fifth, p08, _updateChangedFlags8);
                return Unit.INSTANCE;
            case 8:
                Composer p09 = (Composer) obj;
                int intValue9 = ((Number) obj2).intValue();
                int _updateChangedFlags9 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                TvCinematicProfileEditKt.TvEditDoneButton(this.flag, (FocusRequester) this.second, (FocusRequester) this.third, (FocusRequester) this.fourth, (FocusRequester) this.fifth, (Function0) this.first, p09, _updateChangedFlags9);
                return Unit.INSTANCE;
            default:
                Composer p010 = (Composer) obj;
                int intValue10 = ((Number) obj2).intValue();
                int _updateChangedFlags10 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // A slot holding a type other than the one kind 9 wrote fails at its cast with
                // ClassCastException, as in any branch.
                SelectionRows.selectionRow((String) this.third, this.flag, (SelectionOption) this.fourth, (Modifier) this.second, (Function3) this.fifth, (Function0) this.first, p010, _updateChangedFlags10);
                return Unit.INSTANCE;
        }
    }
}
