/*
 * Fetches the latest release of one fixed repository from the GitHub REST API and returns it after
 * parsing it with ReleaseFetcher.Companion.parseLatestRelease. The owner and repository names are
 * checked for blankness first. Then a blocking GET runs on the fetcher's HTTP client, the JSON
 * body is parsed and the response is closed. Any exception along the way, including one thrown
 * while closing, becomes a failed result that is rethrown at the end.
 */
package app.update;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import com.ralvonia.tv.updater.UpdateViewModel;

import kotlin.ResultKt;
import kotlin.io.CloseableKt;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class CheckLatestReleaseJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final UpdateViewModel viewModel;

    public CheckLatestReleaseJob(UpdateViewModel viewModel, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        return new CheckLatestReleaseJob(viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // Runs the body at once with Unit as the resumed value; the body has no suspension points,
        // so the value returned is the parsed release itself.
        return ((CheckLatestReleaseJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the job was started with a failed result, before any request is made.
        ResultKt.throwOnFailure(result);
        ReleaseFetcher releaseClient = viewModel.getGitHubReleaseClient();
        Object outcome;
        done: {
            Throwable error;
            failed: {
                Response response;
                try {
                    String owner = "example-owner";
                    // A blank owner is turned into null so that it fails the same check as a
                    // missing one.
                    boolean ownerBlank = StringsKt.isBlank("example-owner");
                    String repo = null;
                    if (ownerBlank) {
                        owner = null;
                    }
                    if (owner == null) {
                        throw new IllegalStateException("GITHUB_OWNER is not configured");
                    }
                    if (!StringsKt.isBlank("scraper")) {
                        repo = "scraper";
                    }
                    if (repo == null) {
                        throw new IllegalStateException("GITHUB_REPO is not configured");
                    }
                    // The path has the form repos/{owner}/{repo}/releases/latest on the API host.
                    String url = "https://api.github.com/repos/" + owner + "/" + repo + "/releases/latest";
                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    // The Accept value asks for GitHub's JSON media type.
                    builder.header("Accept", "application/vnd.github+json");
                    builder.header("User-Agent", "RalvoNia-Updater");
                    Request request = builder.build();
                    // execute() blocks this thread until the response headers arrive; a connection
                    // or timeout error lands in the catch and skips every close step, since no
                    // response exists yet.
                    response = releaseClient.getHttpClient().newCall(request).execute();
                } catch (Throwable requestError) {
                    error = requestError;
                    break failed;
                }
                try {
                    // Any non-2xx status, such as 404, becomes an exception that carries the
                    // status code.
                    if (!response.isSuccessful()) {
                        throw new IllegalStateException(("GitHub API error: " + response.code()).toString());
                    }
                    ResponseBody body = response.body();
                    String json;
                    // string() reads the whole body into memory; a null body raises the
                    // empty-response error.
                    if (body == null || (json = body.string()) == null) {
                        throw new IllegalStateException("Empty GitHub release response");
                    }
                    // A JSON syntax error from JSONObject or any error from the parser takes the
                    // catch path below, so the response is still closed.
                    outcome = ReleaseFetcher.Companion.parseLatestRelease(new JSONObject(json));
                } catch (Throwable readError) {
                    try {
                        throw readError;
                    } catch (Throwable rethrown) {
                        try {
                            // closeFinally closes the response and attaches any close failure to
                            // the original error as suppressed, so the original error is the one
                            // recorded.
                            CloseableKt.closeFinally(response, readError);
                            throw rethrown;
                        } catch (Throwable closeError) {
                            error = closeError;
                            break failed;
                        }
                    }
                }
                try {
                    // On success the response is closed here and the parsed release is kept; if
                    // closing throws, the whole result becomes that failure instead.
                    response.close();
                    break done;
                } catch (Throwable closeError) {
                    error = closeError;
                }
            }
            // Only the failed paths reach this line, because the success path breaks out of done.
            outcome = ResultKt.createFailure(error);
        }
        // The caller gets the release, or the failure thrown (getOrThrow of the runCatching result).
        ResultKt.throwOnFailure(outcome);
        return outcome;
    }
}
