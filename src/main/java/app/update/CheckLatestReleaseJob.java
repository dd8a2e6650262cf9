package app.update;

import kotlin.Unit;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import com.ralvonia.tv.updater.UpdateViewModel;

import app.autoplay.AppSettingsKt;

import kotlinx.coroutines.CoroutineScope;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public final class CheckLatestReleaseJob extends SuspendLambda implements Function2 {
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
        return ((CheckLatestReleaseJob) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        M4.f_2.U(result);
        GitHubReleaseClient releaseClient = viewModel.gitHubReleaseClient;
        Object outcome;
        done: {
            Throwable error;
            failed: {
                Response response;
                try {
                    String owner = "example-owner";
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
                    String url = "https://api.github.com/repos/" + owner + "/" + repo + "/releases/latest";
                    Request.Builder builder = new Request.Builder();
                    builder.url(url);
                    builder.e("Accept", "application/vnd.github+json");
                    builder.e("User-Agent", "RalvoNia-Updater");
                    Request request = builder.build();
                    response = releaseClient.client.newCall(request).execute();
                } catch (Throwable requestError) {
                    error = requestError;
                    break failed;
                }
                try {
                    if (!response.isSuccessful()) {
                        throw new IllegalStateException(("GitHub API error: " + response.code()).toString());
                    }
                    ResponseBody body = response.body();
                    String json;
                    if (body == null || (json = body.string()) == null) {
                        throw new IllegalStateException("Empty GitHub release response");
                    }
                    outcome = GitHubReleaseClient.parseRelease(new JSONObject(json));
                } catch (Throwable readError) {
                    try {
                        throw readError;
                    } catch (Throwable rethrown) {
                        try {
                            AppSettingsKt.closeFinally(response, readError);
                            throw rethrown;
                        } catch (Throwable closeError) {
                            error = closeError;
                            break failed;
                        }
                    }
                }
                try {
                    response.close();
                    break done;
                } catch (Throwable closeError) {
                    error = closeError;
                }
            }
            outcome = M4.f_2.q(error);
        }
        return new I4.o_2(outcome);
    }
}
