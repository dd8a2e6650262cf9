/*
 * Flow collector that turns each emitted position into preload calls to
 * BackdropPreloader.preloadItem for the items around it. The index list, requested set, image
 * loader, context and PosterSizes value are the same objects for every emission. Anything
 * preloadItem stores in the requested set therefore carries over from one position to the next.
 */
package app.screens;

import android.content.Context;

import kotlinx.coroutines.flow.FlowCollector;
import kotlin.Unit;
import coil.ImageLoader;
import kotlin.coroutines.Continuation;
import java.util.HashSet;
import java.util.List;

public final class PrefetchCollector implements FlowCollector {
    public final List indices;
    public final HashSet requested;
    public final ImageLoader imageLoader;
    public final Context context;
    public final PosterSizes scope;

    public PrefetchCollector(List indices, HashSet requested, ImageLoader imageLoader, Context context, PosterSizes scope) {
        this.indices = indices;
        this.requested = requested;
        this.imageLoader = imageLoader;
        this.context = context;
        this.scope = scope;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Each emitted value must be a Number. E.g. 10 leads to calls for 11, 12 and 13, then 9
        // and 8. Offsets below zero or past the list end are passed on unchanged.
        int centerIndex = ((Number) obj).intValue();

        // Preload the next three and the previous two items
        for (int i = 1; i < 4; i++) {
            BackdropPreloader.preloadItem(indices, requested, imageLoader, context, scope, centerIndex + i);
        }
        for (int i = 1; i < 3; i++) {
            BackdropPreloader.preloadItem(indices, requested, imageLoader, context, scope, centerIndex - i);
        }
        // Returns without suspending, so the next value can be emitted right away.
        return Unit.INSTANCE;
    }
}
