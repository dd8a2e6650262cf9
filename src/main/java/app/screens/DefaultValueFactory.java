/*
 * A zero-argument factory whose kind, fixed at construction, picks the value that each invoke
 * returns. Kinds 0 and 1 create new Compose int and long snapshot states starting at zero. Kind 2
 * builds a new picker option list, kind 4 starts a new SnapshotStateObserver, and kinds 5, 7 and 8
 * construct new objects. Kind 3 always throws. The remaining kinds return static instances or
 * Boolean.TRUE, and any kind above 13 falls to the default branch.
 */
package app.screens;

import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.SnapshotIntStateKt;
import androidx.compose.runtime.SnapshotLongStateKt;
import androidx.compose.runtime.snapshots.SnapshotStateObserver;

import java.util.ArrayList;

public final class DefaultValueFactory implements kotlin.jvm.functions.Function0 {
    public final int kind;

    public DefaultValueFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return SnapshotIntStateKt.mutableIntStateOf(0);
            case 1:
                return SnapshotLongStateKt.mutableLongStateOf(0L);
            case 2:
                Iterable iterable = app.autoplay.LanguageCodes2.languages;
                ArrayList newList = new ArrayList(collections.CollectionUtils.collectionSizeOrDefault(iterable, 10));
                // Each SubtitleLanguageOption becomes one GenericPickerOption built as (value,
                // label, value), so the list keeps the source order and length.
                for (app.autoplay.SubtitleLanguageOption value : (Iterable<app.autoplay.SubtitleLanguageOption>) iterable) {
                    newList.add(new app.autoplay.GenericPickerOption(value.value, value.label, value.value));
                }
                return newList;
            case 3:
                // Kind 3 never produces a value; every invoke with it throws this
                // IllegalStateException.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");
            case 4:
                SnapshotStateObserver snapshotStateObserver = new SnapshotStateObserver(new FunctionDispatcher(23));
                // start() is called before returning, so the caller gets an observer that is
                // already registered for snapshot writes.
                snapshotStateObserver.start();
                return snapshotStateObserver;
            case 5:
                return new dispatch.Dispatcher(dispatch.MainDispatchers.main);
            case 6:
                ProvidableCompositionLocal providableCompositionLocal = locals.LocalsRegistry.owner;
                return locals.LocalOwners.defaultOwner;
            case 7:
                return new locals.StateStore();
            case 8:
                return new locals.CounterState(0);
            case 9:
                float f = metrics.Tuning.threshold;
                return Boolean.TRUE;
            case 10:
                return defaults.ValueA.instance;
            case 11:
                return defaults.ValueB.instance;
            case 12:
                return defaults.ValueC.instance;
            case 13:
                return defaults.ValueD.instance;
            default:
                return defaults.ValueE.instance;
        }
    }
}
