/*
 * An HttpClient whose execute runs one of three request coroutines inside withContext on
 * Dispatchers.IO, giving it the request and the stored target. The caller's continuation resumes
 * with that coroutine's result, and the target's type must fit the kind.
 */
package app.home;

import kotlinx.coroutines.CoroutineDispatcher;
import com.ralvonia.tv.ScraperResultsViewModel;
import com.ralvonia.tv.screens.CloudManagerViewModel;

import app.model.HttpClient;
import app.model.HttpRequest;

import app.screens.SendRequestCoroutine;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.BuildersKt;

import okhttp3.OkHttpClient;
import kotlinx.coroutines.Dispatchers;

/** Runs an HttpRequest on the IO dispatcher through the coroutine chosen by kind. */
public final class ServiceRequestFactory implements HttpClient {

    /**
     * kind 0 expects an OkHttpClient target, 1 a ScraperResultsViewModel, and any other value a
     * CloudManagerViewModel; a mismatch throws ClassCastException in execute, not at construction.
     */
    public final int kind;public final Object target;public ServiceRequestFactory(Object obj, int arg) {

        this.kind = arg;
        this.target = obj;
    }

    @Override
    public final Object execute(HttpRequest httpRequest, Continuation continuation) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                CoroutineDispatcher dispatcher = Dispatchers.getDefault();
                // withContext suspends the caller while the coroutine, including its blocking
                // network call, runs on an IO thread.
                return BuildersKt.withContext(Dispatchers.getIO(), new HttpRequestExecutor(httpRequest, (OkHttpClient) target, null), continuation);
            case 1:
                dispatcher = Dispatchers.getDefault();
                return BuildersKt.withContext(Dispatchers.getIO(), new FetchCoroutine(httpRequest, (ScraperResultsViewModel) target, null), continuation);
            default:
                dispatcher = Dispatchers.getDefault();
                return BuildersKt.withContext(Dispatchers.getIO(), new SendRequestCoroutine(httpRequest, (CloudManagerViewModel) target, null), continuation);
        }
    }
}
