package app.home;

import app.json.MediaUtils;

import java.util.List;

/**
 * Suspend block that returns the list captured at construction, passed through
 * MediaUtils.distinctByKey; create() carries the same list into each new instance.
 */
public final class ListCollectLambda extends O4.i_2 implements V4.e_2 {
    public final List $currentRecentIds;

    public ListCollectLambda(List list, M4.c_2 continuation) {
        super(2, continuation);
        this.$currentRecentIds = list;
    }

    @Override
    public final M4.c_2 create(Object obj, M4.c_2 continuation) {
        return new ListCollectLambda(this.$currentRecentIds, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((ListCollectLambda) create((h5.C_2) p1, (M4.c_2) p2)).invokeSuspend(I4.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        M4.f_2.U($result);
        return MediaUtils.distinctByKey(this.$currentRecentIds);
    }
}
