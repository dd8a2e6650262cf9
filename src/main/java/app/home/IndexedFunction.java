package app.home;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import androidx.navigation.PopUpToBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Small one-argument lambdas that capture nothing, selected by kind (R8 merged them into one
 * class): 6 and 7 are the popUpTo options of NavGraphBuilderLambda (the popped-to start
 * destination goes too, so the target becomes the new root); 16 renders one form field of a
 * request body as "name=value", both URL-encoded (HttpRequestExecutor joins them with "&").
 */
public final class IndexedFunction implements Function1 {
    public final int kind;

    public IndexedFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 16: {
                Map.Entry entry = (Map.Entry) value;
                return URLEncoder.encode(String.valueOf(entry.getKey()), StandardCharsets.UTF_8)
                        + "=" + URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8);
            }
            default: {
                ((PopUpToBuilder) value).setInclusive(true);
                return Unit.INSTANCE;
            }
        }
    }
}
