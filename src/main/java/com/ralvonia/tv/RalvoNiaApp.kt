package com.ralvonia.tv

import android.app.Application
import app.home.AppInitializer
import app.home.AppStateHolder
import app.home.CoilOkHttpClientFactory
import app.home.DataStoreReader
import app.home.StartupLaunchLambda
import app.json.DialogScreens
import app.json.MathUtils
import app.model.RemoteConfigManager
import app.playback2.TmdbDetailsCache
import app.screens.SourceListRepository
import app.playback2.WatchedHistoryCache
import app.tmdb.EntryMapLoader
import app.trakt.WatchedHistory
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient

/**
 * The Application: sets up the process-wide parts before any screen runs, and gives Coil its
 * image loader (memory cache, disk cache and OkHttp client from [CoilOkHttpClientFactory]).
 */
class RalvoNiaApp : Application(), ImageLoaderFactory {

    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        // The context holders are set before anything reads them.
        AppStateHolder.appContext = this
        app.home.appContext = this
        WatchedHistory.appContext = this
        WatchedHistoryCache.appContext = this
        TmdbDetailsCache.appContext = this
        DialogScreens.appContext = this
        MathUtils.appContext = this
        // The remote config, which the splash waits for, and the secure stores with the selected
        // profile pushed to the profile registries.
        appScope.launch { RemoteConfigManager.fetchRemoteConfig() }
        // The settings pipeline: normalises the settings DataStore, then keeps AppStateHolder's state
        // in step with it (and opens its ready gate, which queued settings writes wait on).
        appScope.launch { DataStoreReader().read() }
        @Suppress("UNCHECKED_CAST")
        appScope.launch(block = AppInitializer(this, null) as suspend CoroutineScope.() -> Unit)
        // Warm-ups: the collection indexes (normal and kids) and the TMDB id -> IMDb id map, which fills in
        // titles whose TMDB details have no IMDb id; a failed fetch keeps what is there.
        @Suppress("UNCHECKED_CAST")
        appScope.launch(block = StartupLaunchLambda(2, null) as suspend CoroutineScope.() -> Unit)
        appScope.launch { runCatching { EntryMapLoader.refreshEntryMap() } }
        // The search screen's recommendation catalogs (SourceListRepository), shown before a query is typed.
        appScope.launch {
            runCatching {
                SourceListRepository.fetchSourceList(
                    OkHttpClient(), "https://raw.githubusercontent.com/example-user/map/refs/heads/main/searchSources.json", true,
                )
            }
        }
    }

    override fun newImageLoader(): ImageLoader =
        ImageLoader.Builder(this)
            .memoryCache { CoilOkHttpClientFactory(this, 0)() as MemoryCache }
            .diskCache { CoilOkHttpClientFactory(this, 1)() as DiskCache }
            .okHttpClient { CoilOkHttpClientFactory(this, 2)() as OkHttpClient }
            .build()
}
