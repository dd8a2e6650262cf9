package app.home;

/**
 * Returns the result of RemoteCatalogRepository.parseHomeCatalogs for the captured url and ignores
 * the scope argument. create() carries the same url forward.
 */
public final class ResultLambda extends O4.i_2 implements V4.e_2 {
    public final String $url;

    public ResultLambda(String str, M4.c_2 continuation) {
        super(2, continuation);
        this.$url = str;
    }

    @Override
    public final M4.c_2 create(Object obj, M4.c_2 continuation) {
        return new ResultLambda(this.$url, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResultLambda) create((h5.C_2) obj, (M4.c_2) obj2)).invokeSuspend(I4.B_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        M4.f_2.U(obj);
        return RemoteCatalogRepository.parseHomeCatalogs(this.$url);
    }
}
