package com.ralvonia.tv.media3

import android.util.Log

/**
 * JNI bridge to the native Dolby Vision RPU converter used by DoviTrackOutput. isAvailable is
 * false when the native library cannot be loaded; the player then exposes Dolby Vision profile 7
 * streams as plain HEVC instead of converting their RPUs.
 */
object DoviBridge {
    @JvmStatic
    val isAvailable: Boolean =
        try {
            System.loadLibrary("dovi_bridge")
            true
        } catch (e: UnsatisfiedLinkError) {
            Log.i("DoviBridge", "native converter not available: ${e.message}")
            false
        }

    /**
     * Converts the profile 7 RPU NAL unit at data[offset, offset + length) to a profile 8.1 RPU;
     * null when the unit cannot be converted. Only call while isAvailable is true.
     */
    @JvmStatic
    external fun convertDv7RpuToDv81(data: ByteArray, offset: Int, length: Int): ByteArray?
}
