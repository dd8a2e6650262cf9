/*
 * Message type built on w_2 with an int version_ and an i_2 keyValue_. One DEFAULT_INSTANCE is
 * registered with w_2 when the class loads, and newBuilder and parseFrom both start from it. h
 * maps EnumOrdinals.ordinal of its argument to field info, a new message, a builder, the default
 * instance or a shared parser.
 */
package app.proto;

import app.util.EnumOrdinals;

import com.google.crypto.tink.shaded.protobuf.C_2;
import com.google.crypto.tink.shaded.protobuf.X_2;
import com.google.crypto.tink.shaded.protobuf.b0_2;
import com.google.crypto.tink.shaded.protobuf.h_2;
import com.google.crypto.tink.shaded.protobuf.i_2;
import com.google.crypto.tink.shaded.protobuf.o_2;
import com.google.crypto.tink.shaded.protobuf.v_2;
import com.google.crypto.tink.shaded.protobuf.w_2;

/**
 * Protobuf message holding a version number (field 1) and a key value (field 3).
 */
public final class VersionedKeyValue
        extends w_2 {
    public static final int KEY_VALUE_FIELD_NUMBER = 3;
    private static volatile X_2 PARSER;
    public static final int VERSION_FIELD_NUMBER = 1;
    private static final VersionedKeyValue DEFAULT_INSTANCE = new VersionedKeyValue();
    private int version_;
    /**
     * Starts as i_2.b rather than null, so getKeyValue returns that value on a fresh message.
     */
    private i_2 keyValue_ = i_2.b;

    static {
        // Runs after DEFAULT_INSTANCE is built, because that field initializer comes earlier in
        // the class.
        w_2.s(VersionedKeyValue.class, DEFAULT_INSTANCE);
    }

    public final int getVersion() {
        return version_;
    }

    public static void clearVersion(VersionedKeyValue message) {
        message.version_ = 0;
    }

    public final i_2 getKeyValue() {
        return keyValue_;
    }

    public static void setKeyValue(VersionedKeyValue message, h_2 value) {
        // Makes a null message throw NullPointerException; the passed message is then changed in
        // place.
        message.getClass();
        message.keyValue_ = value;
    }

    public static VersionedKeyValue parseFrom(i_2 data, o_2 extensionRegistry)
            throws C_2 {
        return (VersionedKeyValue) w_2.q(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static VersionedKeyValueBuilder newBuilder() {
        return (VersionedKeyValueBuilder) DEFAULT_INSTANCE.g();
    }

    @Override
    public final Object h(int methodToInvoke) {
        // Case 0 returns byte 1 and case 1 returns null. Ordinals outside 0 to 6 throw
        // UnsupportedOperationException.
        switch (EnumOrdinals.ordinal(methodToInvoke)) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2: {
                // Field names are looked up by reflection.
                Object[] objects =
                        new Object[] {
                                "version_",
                                "keyValue_",
                        };
                String info =
                        "";
                // The objects array names version_ then keyValue_, in that order, and b0_2 is
                // built from it together with DEFAULT_INSTANCE and info.
                return new b0_2(DEFAULT_INSTANCE, info, objects);
            }
            case 3: {
                return new VersionedKeyValue();
            }
            case 4: {
                return new VersionedKeyValueBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                X_2 parser = PARSER;
                // Double-checked locking: the volatile PARSER is read without the lock and then
                // again under it, so concurrent first calls create at most one v_2.
                if (parser == null) {
                    synchronized (VersionedKeyValue.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new v_2();
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }
}
