/*
 * Implements SharedPreferences over a plain preference file by sealing every value on write and
 * opening it on read. The companion's open() builds one instance per store name and caches it for
 * the process. Reads go through the private open(), and getAll also goes through decode(). Writes
 * go through SecureEditor, which seals each value with seal() before handing it to the platform
 * editor. Listener registrations are wrapped so that callbacks name this store instead of the raw
 * file, and values reach disk only on the editor's commit() or apply().
 */
package app.json

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.crypto.tink.Aead
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.aead.AesGcmKeyManager
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import java.util.concurrent.ConcurrentHashMap

/**
 * Secure preference store of one sync service (Trakt, Ixrivo, WeTrakr, ...). Values live in the
 * preference file [name] sealed with an AES256-GCM key from tink; the key name is the associated
 * data, so a value copied under another key does not open. The tink keyset sits in a preference
 * file of its own, wrapped by the Android Keystore where the device has one.
 * Each value is stored as its type letter, ':' and its text, then sealed and Base64-encoded.
 */
class SecurePreferences private constructor(
    private val prefs: SharedPreferences,
    private val aead: Aead,
) : SharedPreferences {

    companion object {
        /**
         * Process-wide cache of stores by name; open() reads it without locking and takes the lock
         * only on a miss.
         */
        private val stores = ConcurrentHashMap<String, SecurePreferences>()

        /** Opens (once per process) the secure store named [name]. */
        @JvmStatic
        fun open(context: Context, name: String): SecurePreferences =
            stores[name] ?: synchronized(stores) {
                // Checking again under the lock stops two threads that both missed from each
                // building a keyset and an instance for the same name.
                stores.getOrPut(name) {
                    // Only the application context is used, so the cached store never keeps an
                    // Activity alive.
                    val appContext = context.applicationContext ?: context
                    // Registers tink's AEAD key types so that the keyset manager and getPrimitive
                    // can resolve the AES-GCM keyset.
                    AeadConfig.register()
                    // build() loads the keyset from its own preference file, or generates one from
                    // the AES256-GCM template when none is stored yet.
                    val keyset = AndroidKeysetManager.Builder()
                        .withSharedPref(appContext, "${name}_keyset", "${name}_keyset_prefs")
                        .withKeyTemplate(AesGcmKeyManager.aes256GcmTemplate())
                        .withMasterKeyUri("android-keystore://${name}_master_key")
                        .build()
                        .keysetHandle
                    // The store file [name] holds only sealed values; the keyset lives in the
                    // separate keyset file.
                    SecurePreferences(
                        appContext.getSharedPreferences(name, Context.MODE_PRIVATE),
                        keyset.getPrimitive(Aead::class.java)
                    )
                }
            }
    }

    /**
     * SharedPreferences holds its listeners only weakly, so this map keeps each wrapper alive and
     * lets unregister find the wrapper made for a caller's listener.
     */
    private val listeners =
        ConcurrentHashMap<SharedPreferences.OnSharedPreferenceChangeListener, SharedPreferences.OnSharedPreferenceChangeListener>()

    /**
     * For putInt("count", 5) the plaintext is "i:5" and the associated data is the bytes of
     * "count"; the sealed bytes are Base64-encoded without line breaks so they fit in one
     * preference string.
     */
    private fun seal(key: String, type: Char, text: String): String =
        Base64.encodeToString(aead.encrypt("$type:$text".toByteArray(Charsets.UTF_8), key.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

    /** The stored (type, text) of [key], or null when it is absent or cannot be opened. */
    private fun open(key: String?): Pair<Char, String>? {
        if (key == null) return null
        val stored = prefs.getString(key, null) ?: return null
        // Any failure in Base64 decoding, in decryption (another key name or altered text) or in
        // parsing gives null, so callers fall back to their default.
        return runCatching {
            val plain = String(aead.decrypt(Base64.decode(stored, Base64.NO_WRAP), key.toByteArray(Charsets.UTF_8)), Charsets.UTF_8)
            // The first char is the type letter and substring(2) skips it and the ':', so "i:5"
            // gives ('i', "5").
            plain[0] to plain.substring(2)
        }.getOrNull()
    }

    /**
     * Turns a stored type and text into the value the platform store would return; each set member
     * was Base64-encoded on write, so splitting on the NUL separator cannot cut a member apart.
     */
    private fun decode(type: Char, text: String): Any? = when (type) {
        's' -> text
        'i' -> text.toInt()
        'l' -> text.toLong()
        'f' -> text.toFloat()
        'b' -> text.toBoolean()
        'S' -> if (text.isEmpty()) emptySet<String>() else text.split('\u0000').map { String(Base64.decode(it, Base64.NO_WRAP), Charsets.UTF_8) }.toSet()
        else -> null
    }

    override fun getAll(): Map<String, *> {
        val result = HashMap<String, Any?>()
        for (key in prefs.all.keys) {
            // An entry that cannot be opened is left out instead of failing the whole map.
            val (type, text) = open(key) ?: continue
            result[key] = decode(type, text)
        }
        return result
    }

    /**
     * Each getter returns the default when the key is absent, cannot be opened or was written with
     * another type letter.
     */
    override fun getString(key: String?, defValue: String?): String? =
        open(key)?.takeIf { it.first == 's' }?.second ?: defValue

    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(key: String?, defValues: Set<String>?): Set<String>? =
        open(key)?.takeIf { it.first == 'S' }?.let { decode(it.first, it.second) as Set<String> } ?: defValues

    override fun getInt(key: String?, defValue: Int): Int =
        open(key)?.takeIf { it.first == 'i' }?.second?.toIntOrNull() ?: defValue

    override fun getLong(key: String?, defValue: Long): Long =
        open(key)?.takeIf { it.first == 'l' }?.second?.toLongOrNull() ?: defValue

    override fun getFloat(key: String?, defValue: Float): Float =
        open(key)?.takeIf { it.first == 'f' }?.second?.toFloatOrNull() ?: defValue

    /**
     * toBoolean() is true only for "true" in any letter case, and putBoolean writes only "true" or
     * "false".
     */
    override fun getBoolean(key: String?, defValue: Boolean): Boolean =
        open(key)?.takeIf { it.first == 'b' }?.second?.toBoolean() ?: defValue

    /**
     * Checks the raw file without opening the value.
     */
    override fun contains(key: String?): Boolean = prefs.contains(key)

    /**
     * Each call wraps a new platform editor; sealing happens at each put, and writing happens at
     * commit or apply.
     */
    override fun edit(): SharedPreferences.Editor = SecureEditor(prefs.edit())

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        // The wrapper names this store as the changed preferences, so reads made in the callback
        // come back decrypted.
        val wrapper = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> listener.onSharedPreferenceChanged(this, key) }
        listeners[listener] = wrapper
        prefs.registerOnSharedPreferenceChangeListener(wrapper)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        // Only a listener registered here is unregistered, through the wrapper saved for it.
        listeners.remove(listener)?.let { prefs.unregisterOnSharedPreferenceChangeListener(it) }
    }

    private inner class SecureEditor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {
        /**
         * A null key writes nothing but still returns the editor for chaining.
         */
        private fun put(key: String?, type: Char, text: String): SharedPreferences.Editor {
            if (key != null) editor.putString(key, seal(key, type, text))
            return this
        }

        override fun putString(key: String?, value: String?): SharedPreferences.Editor =
            if (value == null) remove(key) else put(key, 's', value)

        /**
         * For the set {"a"} the text is "YQ=="; several members are joined with NUL, and an empty
         * set gives empty text.
         */
        override fun putStringSet(key: String?, values: Set<String>?): SharedPreferences.Editor =
            if (values == null) remove(key)
            else put(key, 'S', values.joinToString("\u0000") { Base64.encodeToString(it.toByteArray(Charsets.UTF_8), Base64.NO_WRAP) })

        /**
         * Numbers and booleans are stored as their toString() text and parsed back by the getter
         * with the matching type letter.
         */
        override fun putInt(key: String?, value: Int): SharedPreferences.Editor = put(key, 'i', value.toString())

        override fun putLong(key: String?, value: Long): SharedPreferences.Editor = put(key, 'l', value.toString())

        override fun putFloat(key: String?, value: Float): SharedPreferences.Editor = put(key, 'f', value.toString())

        override fun putBoolean(key: String?, value: Boolean): SharedPreferences.Editor = put(key, 'b', value.toString())

        override fun remove(key: String?): SharedPreferences.Editor {
            editor.remove(key)
            return this
        }

        /**
         * Clears the whole store file; the keyset file is untouched.
         */
        override fun clear(): SharedPreferences.Editor {
            editor.clear()
            return this
        }

        /**
         * commit and apply delegate to the platform editor, which writes the sealed strings.
         */
        override fun commit(): Boolean = editor.commit()

        override fun apply() = editor.apply()
    }
}
