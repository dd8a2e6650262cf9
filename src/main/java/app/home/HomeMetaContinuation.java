/*
 * Keeps values that AppNavHostKt.resolveStream holds across suspension: two HomeMetaItems, a
 * JSONObject, four Strings, a Long, a List, a boolean and two ints, plus the last result and a
 * label. Each resume sets the sign bit of label and calls resolveStream again with null arguments
 * and this object.
 */
package app.home;

import com.ralvonia.tv.data.home.HomeMetaItem;

import java.util.List;

import org.json.JSONObject;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HomeMetaContinuation extends ContinuationImpl {
    public HomeMetaItem L$0;
    public JSONObject L$1;
    public String L$2;
    public String L$3;
    public String L$4;
    public Long L$5;
    public HomeMetaItem L$6;
    public List L$7;
    public String L$8;
    public boolean Z$0;
    public int I$0;
    public int I$1;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return AppNavHostKt.resolveStream(null, null, null, null, false, false, this);
    }

    public HomeMetaContinuation(Continuation continuation) {
        super(continuation);
    }
}
