/*
 * Suspend lambda that hands a trimmed, non-blank search query and its filters to
 * ScrapeManager.INSTANCE.requestScrape in one step, without suspending. create copies all six
 * captured values into a new instance, and invoke runs that instance once and returns Unit.
 */
package app.autoplay;

import app.home.ScrapeManager;

import java.util.concurrent.atomic.AtomicInteger;

public final class SubmitQueryCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final String $category;
    public final Integer $year;
    public final Integer $season;
    public final boolean $isMovie;
    public final String $preferredLanguage;
    public final String $query;

    public SubmitQueryCoroutine(
            String query,
            String category,
            Integer year,
            Integer season,
            boolean isMovie,
            String preferredLanguage,
            kotlin.coroutines.Continuation continuation
    ) {
        super(2, continuation);
        this.$query = query;
        this.$category = category;
        this.$year = year;
        this.$season = season;
        this.$isMovie = isMovie;
        this.$preferredLanguage = preferredLanguage;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        // The CoroutineScope passed as value is not stored, so the new instance depends only on
        // the six captured values.
        boolean isMovie = this.$isMovie;
        String preferredLanguage = this.$preferredLanguage;
        return new SubmitQueryCoroutine(
                $query,
                $category,
                $year,
                $season,
                isMovie,
                preferredLanguage,
                continuation
        );
    }

    @Override
    public final Object invoke(Object value1, Object value2) {
        // invoke discards whatever invokeSuspend returns and always reports Unit.
        SubmitQueryCoroutine coroutine = (SubmitQueryCoroutine) create((kotlinx.coroutines.CoroutineScope) value1, (kotlin.coroutines.Continuation) value2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        Object coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed in is rethrown here, so no request is made in that case.
        kotlin.ResultKt.throwOnFailure(value);

        String queryValue = $query;

        // Only non-blank queries are submitted, trimmed
        if (queryValue != null && (queryValue = kotlin.text.StringsKt.trim((CharSequence) queryValue).toString()) != null) {
            // A blank query becomes null, and then nothing is requested.
            String trimmedQuery = kotlin.text.StringsKt.isBlank(queryValue) ? null : queryValue;

            // Examples: "  Dune  " is requested as "Dune". "   " trims to an empty string, which
            // is blank, and a null $query skips the block, so neither reaches ScrapeManager.
            if (trimmedQuery != null) {
                AtomicInteger counter = ScrapeManager.INSTANCE.getRequestCounter();

                String category = $category;
                Integer year = $year;
                Integer season = $season;
                boolean isMovie = $isMovie;
                String preferredLanguage = $preferredLanguage;

                // Category, year, season, the movie flag and the language are forwarded unchanged,
                // nulls included; only the query is trimmed.
                ScrapeManager.INSTANCE.requestScrape(
                        trimmedQuery,
                        category,
                        year,
                        season,
                        isMovie,
                        preferredLanguage
                );
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
