package com.ralvonia.tv

import android.app.Application
import app.home.CoilOkHttpClientFactory
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.disk.DiskCache
import coil.memory.MemoryCache
import okhttp3.OkHttpClient

/**
 * The Application: sets up the process-wide parts before any screen runs, and gives Coil its
 * image loader (memory cache, disk cache and OkHttp client from [CoilOkHttpClientFactory]).
 */
class RalvoNiaApp : Application(), ImageLoaderFactory {

    override fun newImageLoader(): ImageLoader =
        ImageLoader.Builder(this)
            .memoryCache { CoilOkHttpClientFactory(this, 0)() as MemoryCache }
            .diskCache { CoilOkHttpClientFactory(this, 1)() as DiskCache }
            .okHttpClient { CoilOkHttpClientFactory(this, 2)() as OkHttpClient }
            .build()
}
