package app.player

import android.content.Context
import android.os.Looper
import androidx.media3.common.audio.AudioProcessor
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.DefaultAudioSink
import androidx.media3.exoplayer.text.TextOutput
import androidx.media3.exoplayer.text.TextRenderer

/**
 * Renderers factory of the player. Text goes through VobSubPassthroughDecoderFactory, so VobSub
 * tracks never fail the text renderer. With forceNoTunneling (the custom audio sink setting) the
 * audio sink downmixes to stereo through ChannelDownmixProcessor.
 */
class CustomRenderersFactory(
    context: Context,
    private val forceNoTunneling: Boolean,
) : DefaultRenderersFactory(context) {

    override fun buildAudioSink(
        context: Context,
        enableFloatOutput: Boolean,
        enableAudioTrackPlaybackParams: Boolean,
    ): AudioSink? {
        if (!forceNoTunneling) {
            return super.buildAudioSink(context, enableFloatOutput, enableAudioTrackPlaybackParams)
        }
        // Float output is turned off so the downmix sees PCM it can process (16-bit or float in,
        // stereo out).
        return DefaultAudioSink.Builder(context)
            .setEnableFloatOutput(false)
            .setEnableAudioTrackPlaybackParams(enableAudioTrackPlaybackParams)
            .setAudioProcessors(arrayOf<AudioProcessor>(ChannelDownmixProcessor()))
            .build()
    }

    override fun buildTextRenderers(
        context: Context,
        output: TextOutput,
        outputLooper: Looper,
        extensionRendererMode: Int,
        out: ArrayList<Renderer>,
    ) {
        // Legacy decoding takes the text tracks that ExtractorsFactoryWrapper leaves untranscoded.
        out.add(TextRenderer(output, outputLooper, VobSubPassthroughDecoderFactory).apply { experimentalSetLegacyDecodingEnabled(true) })
    }
}
