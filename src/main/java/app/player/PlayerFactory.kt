/*
 * Assembles a fully configured ExoPlayer for progressive streams and wires bandwidth tracking
 * around it. It first resets the shared MkvIndexReader bandwidth averages. It then builds the
 * track selector, load control, bandwidth meter, renderers factory and an OkHttp-backed data
 * source chain that ends in a prefetching layer sized from the heap limit. Extractors are wrapped
 * for Dolby Vision conversion when a mode is set, before the media source factory is built. Once
 * the player exists, the meter and analytics listeners are attached so estimates flow back into
 * MkvIndexReader.
 */
package app.player

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.media3.common.C
import androidx.media3.common.PriorityTaskManager
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.exoplayer.upstream.DefaultAllocator
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.extractor.DefaultExtractorsFactory
import androidx.media3.extractor.ExtractorsFactory
import app.json.MathUtils
import app.network.HttpClientConfig
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient

/**
 * Builds the ExoPlayer instance with its track selector, load control, priority
 * task manager, bandwidth meter, renderers factory and media source factory.
 */
internal object PlayerFactory {
    fun createPlayer(
        context: Context,
        conversionMode: DolbyVisionMode,
        useCustomAudioSink: Boolean,
        preferExtensions: Boolean
    ): ExoPlayer {
        System.gc()
        // Takes the same lock BandwidthLoggingListener holds while recording a sample, so a reset
        // cannot interleave with a recording. Every new player starts from a 15 Mbps baseline with
        // zero samples.
        synchronized(MkvIndexReader) {
            val defaultBandwidthBps = 15_000_000L
            val minBandwidthBps = 1_000_000L
            val maxBandwidthBps = 220_000_000L
            // With these constants the clamp changes nothing: 15,000,000 lies within [1,000,000,
            // 220,000,000], so both fields get 15,000,000.
            val initialBandwidthBps = MathUtils.clamp(defaultBandwidthBps, minBandwidthBps, maxBandwidthBps)
            MkvIndexReader.averageBandwidthBps = initialBandwidthBps
            MkvIndexReader.bandwidthEstimateBps = initialBandwidthBps
            MkvIndexReader.sampleCount = 0
        }
        val activityManager = context.applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        activityManager.isLowRamDevice

        val trackSelector = DefaultTrackSelector(context)
        val trackParams = trackSelector.buildUponParameters()
            .setAllowInvalidateSelectionsOnRendererCapabilitiesChange(true)
            .setAllowVideoMixedMimeTypeAdaptiveness(true)
            .setForceHighestSupportedBitrate(false)
        // Caps audio at two channels only when the custom audio sink is in use; otherwise the
        // channel count is left to the selector.
        val trackParamsAudio = if (useCustomAudioSink) {
            trackParams.setMaxAudioChannelCount(2)
        } else {
            trackParams
        }
        val configuredLocales = context.resources.configuration.locales
        // Collects the language code of each configured system locale in order, so en-US then
        // de-DE gives [en, de], which becomes the preferred audio language list.
        val languageTags = Array(configuredLocales.size()) { i -> configuredLocales[i].language }
        val trackParamsLanguages = if (languageTags.isNotEmpty()) {
            trackParamsAudio.setPreferredAudioLanguages(*languageTags)
        } else {
            trackParamsAudio
        }
        @Suppress("DEPRECATION")
        trackSelector.setParameters(trackParamsLanguages.build())
        // Trims memory on reset and hands out buffer segments of 2 MiB each.
        val allocator = DefaultAllocator(true, 2 * 1024 * 1024)
        val loadControl = BufferLoadControl(context, allocator)
        val priorityTaskManager = PriorityTaskManager()
        val bandwidthMeter = DefaultBandwidthMeter.Builder(context)
            .build()

        val mainHandler = Handler(Looper.getMainLooper())
        // PREFER ranks extension decoders ahead of platform decoders; ON keeps them but places
        // them after the platform ones.
        val extensionMode = if (preferExtensions) {
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
        } else {
            DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON
        }
        // Tunnelling is forced off whenever the custom audio sink is used, and decoder fallback
        // lets a decoder that fails to initialise give way to the next candidate.
        val renderersFactory = CustomRenderersFactory(
            context,
            forceNoTunneling = useCustomAudioSink
        )
            .setExtensionRendererMode(extensionMode)
            .setEnableDecoderFallback(true)
            .setEnableAudioTrackPlaybackParams(false)

        val okHttpBuilder = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(0, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .followRedirects(true)
            .followSslRedirects(true)
            .connectionPool(ConnectionPool(
                maxIdleConnections = 8,
                keepAliveDuration = 5,
                timeUnit = TimeUnit.MINUTES
            ))
        with(HttpClientConfig) { okHttpBuilder.addPostDataInterceptor() }
        val okHttpClient = okHttpBuilder.build()
        // The meter is set as transfer listener on both the HTTP factory and the wrapping
        // DefaultDataSource factory, so its estimate comes from bytes actually transferred.
        val httpDataSourceFactory = OkHttpDataSource.Factory(okHttpClient)
            .setTransferListener(bandwidthMeter)
        val defaultDataSourceFactory = DefaultDataSource.Factory(context, httpDataSourceFactory)
            .setTransferListener(bandwidthMeter)
        val maxMemory = Runtime.getRuntime().maxMemory()
        // The prefetch buffer grows with the heap limit: a 300 MiB maxMemory falls in the second
        // band and gets 12 MiB, and anything above 512 MiB gets 24 MiB.
        val prefetchMaxBytes = when {
            maxMemory <= 256L * 1024L * 1024L -> 8 * 1024 * 1024
            maxMemory <= 384L * 1024L * 1024L -> 12 * 1024 * 1024
            maxMemory <= 512L * 1024L * 1024L -> 16 * 1024 * 1024
            else -> 24 * 1024 * 1024
        }
        val prefetchDataSourceFactory = PrefetchDataSourceFactory(
            defaultDataSourceFactory,
            bufferSize = prefetchMaxBytes
        )

        val extractorsFactory = DefaultExtractorsFactory()
            .setConstantBitrateSeekingEnabled(true)
        // Disables text-track transcoding under whichever method name the Media3 version exposes.
        extractorsFactory.apply {
            val methodNames = arrayOf(
                "setTextTrackTranscodingEnabled",
                "experimentalSetTextTrackTranscodingEnabled"
            )
            // Stops at the first name that exists. A NoSuchMethodException moves on to the next
            // name, and any other failure gives up without raising, leaving transcoding at its
            // default.
            for (methodName in methodNames) {
                try {
                    DefaultExtractorsFactory::class.java
                        .getMethod(methodName, Boolean::class.javaPrimitiveType)
                        .invoke(this, false)
                    break
                } catch (e: NoSuchMethodException) {
                    // try the next name
                } catch (e: Throwable) {
                    break
                }
            }
        }
        // Only a mode other than NONE adds the Dolby Vision conversion wrapper; otherwise the
        // plain factory is used.
        val effectiveExtractorsFactory: ExtractorsFactory =
            if (conversionMode != DolbyVisionMode.NONE) {
                val innerFactory = extractorsFactory
                ProgressiveExtractorFactory(innerFactory, conversionMode)
            } else {
                extractorsFactory
            }
        val mediaSourceFactory = ProgressiveMediaSource.Factory(
            prefetchDataSourceFactory,
            ExtractorsFactoryWrapper(effectiveExtractorsFactory)
        )

        val exoPlayer = ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setRenderersFactory(renderersFactory)
            .setLoadControl(loadControl)
            .setBandwidthMeter(bandwidthMeter)
            .setPriorityTaskManager(priorityTaskManager)
            .setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT)
            .setMediaSourceFactory(mediaSourceFactory)
            .setReleaseTimeoutMs(3000)
            .build()

        // Meter events are delivered on the main looper.
        bandwidthMeter.addEventListener(mainHandler, PlaybackBandwidthListener())
        exoPlayer.addAnalyticsListener(BandwidthLoggingListener(bandwidthMeter))

        priorityTaskManager.add(-1000)

        return exoPlayer
    }
}
