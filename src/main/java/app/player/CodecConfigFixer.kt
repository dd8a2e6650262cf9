package app.player

import androidx.media3.common.Format

/**
 * Rewrites version-1 records that declare profile 7 so they declare profile 8. Other init data
 * passes through.
 */
object CodecConfigFixer {
    @JvmStatic
    fun fixInitializationData(format: Format): Format {
        val data = format.initializationData
        if (data.isEmpty()) {
            return format
        }

        // Keeps the original entry order. Unpatched entries stay the same array objects.
        val fixed = ArrayList<ByteArray>(data.size)
        var changed = false

        for (config in data) {
            // Only records of at least 24 bytes with version 1 are considered
            if (config.size < 24 || (config[0].toInt() and 0xff) != 1) {
                fixed.add(config)
                continue
            }

            // Profile number stored in the upper 7 bits of byte 2
            val profile = (config[2].toInt() and 0xff) ushr 1

            // Only patch profile 7
            if (profile != 7) {
                fixed.add(config)
                continue
            }

            // Clone array for modification
            val patched = config.copyOf()

            // Set profile 8, keeping the lowest bit
            patched[2] = ((patched[2].toInt() and 0xff) and 0x01 or 0x10).toByte()

            // Keep the upper 5 bits and set the low flag bits to 101
            patched[3] = ((patched[3].toInt() and 0xff) and 0xF8 or 0x05).toByte()

            // Set the upper nibble to 1, keeping the lower nibble
            patched[4] = ((patched[4].toInt() and 0xff) and 0x0F or 0x10).toByte()

            // Example: byte 2 of 0x0F (profile 7, low bit 1) becomes 0x11, which reads back as
            // profile 8.
            fixed.add(patched)
            changed = true
        }

        // A new Format is built only when an entry was patched. Otherwise the same instance is
        // returned.
        return if (changed) {
            format.buildUpon().setInitializationData(fixed).build()
        } else {
            format
        }
    }
}
