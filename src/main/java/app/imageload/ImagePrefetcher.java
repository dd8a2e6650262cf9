/*
 * Warms Coil's disk cache with images for the entries tied to the key str. It merges the progress
 * and continue-watching lists from CatalogStore, then collects up to eight poster URLs plus the
 * first item's backdrop and logo. It keeps only http-prefixed URLs that are missing from the disk
 * cache and hands those to preloadCoroutine under a two-second timeout.
 */
package app.imageload;


import android.content.Context;

import app.home.AppStateHolder;
import app.home.AppStateKt;
import app.home.CatalogStore;
import app.home.SettingsState;

import coil.Coil;
import coil.ImageLoader;
import coil.disk.DiskCache;

import com.ralvonia.tv.data.home.HomeMetaItem;



import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.TimeoutKt;

public abstract class ImagePrefetcher {
    public static final Object prefetchPosters(final Context context, final String str, Continuation<? super Unit> continuation) {
        final MutableStateFlow homeState = CatalogStore.INSTANCE.getProgressCache();
        // The third argument tells whether the features in the current SettingsState are enabled
        // for str.
        final List mergeMetaLists = AppStateKt.mergeContinueWatching(CatalogStore.INSTANCE.getProgress(str), CatalogStore.INSTANCE.getContinueWatching(str), ((SettingsState)((MutableStateFlow) AppStateHolder.INSTANCE.getUiState()).getValue()).getFeatures().isEnabledForProfile(str));
        if (mergeMetaLists.isEmpty()) {
            return Unit.INSTANCE;
        }
        // Posters of the first eight items, then the first item's backdrop and logo.
        final LinkedHashSet set = new LinkedHashSet();
        for (final Iterator iterator = CollectionsKt.take(mergeMetaLists, 8).iterator(); iterator.hasNext(); ) {
            final String posterUrl = ((HomeMetaItem)iterator.next()).getPosterUrl();
            if (posterUrl != null) {
                set.add(posterUrl);
            }
        }
        final HomeMetaItem firstItem = (HomeMetaItem)CollectionsKt.first(mergeMetaLists);
        final String backdropUrl = firstItem.getBackdropUrl();
        if (backdropUrl != null) {
            set.add(backdropUrl);
        }
        final String logoUrl = firstItem.getLogoUrl();
        if (logoUrl != null) {
            set.add(logoUrl);
        }
        final ImageLoader imageLoader = Coil.imageLoader(context);
        final DiskCache diskCache = imageLoader.getDiskCache();
        // Without a disk cache there is nothing to check against, so nothing is preloaded.
        if (diskCache == null) {
            return Unit.INSTANCE;
        }
        // Only http URLs that are not yet in the disk cache get loaded.
        final ArrayList list = new ArrayList();
        final Iterator iterator2 = set.iterator();
        while (iterator2.hasNext()) {
            final Object next = iterator2.next();
            // The prefix test ignores case, so https and HTTP URLs pass as well. A snapshot that
            // is found is closed at once because only its presence matters.
            if (StringsKt.startsWith((String)next, "http", true)) {
                final DiskCache.Snapshot value = diskCache.get((String)next);
                if (value != null) {
                    value.close();
                }
                else {
                    list.add(next);
                }
            }
        }
        if (list.isEmpty()) {
            return Unit.INSTANCE;
        }
        // withTimeoutOrNull cancels the preload after 2000 ms and then yields null instead of
        // throwing.
        return TimeoutKt.withTimeoutOrNull(2000L, (scope, cont) -> PreloadCoroutineKt.preloadCoroutine(list, imageLoader, context, cont), continuation);
    }
}
