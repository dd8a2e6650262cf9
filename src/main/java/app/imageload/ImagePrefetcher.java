package app.imageload;

import J4.r_2;

import android.content.Context;

import app.home.AppStateHolder;
import app.home.AppStateKt;
import app.home.HomeCache;
import app.home.SettingsState;
import app.startup.ProfilePrefetcher;

import coil.Coil;
import coil.ImageLoader;
import coil.disk.DiskCache;

import com.ralvonia.tv.data.home.HomeMetaItem;

import e5.x_2;

import h5.E_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

import app.cache.b0_2;
import kotlin.Unit;

public abstract class ImagePrefetcher {
    public static final Object prefetchPosters(final Context context, final String str, ProfilePrefetcher continuation) {
        final b0_2 homeState = HomeCache.state;
        final ArrayList mergeMetaLists = AppStateKt.mergeMetaLists(HomeCache.getProgress(str), HomeCache.getContinueWatching(str), ((SettingsState)((b0_2) AppStateHolder.INSTANCE.settings).getValue()).featureToggles.isEnabledFor(str));
        if (mergeMetaLists.isEmpty()) {
            return Unit.INSTANCE;
        }
        // Posters of the first eight items, then the first item's backdrop and logo.
        final LinkedHashSet set = new LinkedHashSet();
        for (final Iterator iterator = r_2.k1(mergeMetaLists, 8).iterator(); iterator.hasNext(); ) {
            final String posterUrl = ((HomeMetaItem)iterator.next()).getPosterUrl();
            if (posterUrl != null) {
                set.add(posterUrl);
            }
        }
        final HomeMetaItem firstItem = (HomeMetaItem)r_2.M0(mergeMetaLists);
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
        if (diskCache == null) {
            return Unit.INSTANCE;
        }
        // Only http URLs that are not yet in the disk cache get loaded.
        final ArrayList list = new ArrayList();
        final Iterator iterator2 = set.iterator();
        while (iterator2.hasNext()) {
            final Object next = iterator2.next();
            if (x_2.B0((String)next, "http", true)) {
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
        return E_2.I(2000L, new PreloadCoroutine(list, imageLoader, context, null), continuation);
    }
}
