/*
 * Extends u_2 and implements Q_2. The constructor passes its default instance up, clone returns
 * c_3(), and getDefaultInstanceForType returns the inherited field a.
 */
package app.proto;

import com.google.crypto.tink.shaded.protobuf.Q_2;
import com.google.crypto.tink.shaded.protobuf.u_2;
import com.google.crypto.tink.shaded.protobuf.w_2;

public final class ProtoMessageBuilderE
        extends u_2
        implements Q_2 {
    @Override
    public final Object clone() {
        return c_3();
    }

    @Override
    public final w_2 getDefaultInstanceForType() {
        return a;
    }

    public ProtoMessageBuilderE(w_2 defaultInstance) {
        super(defaultInstance);
    }
}
