/*
 * Holds one OkHttp client built with a 20-second connect timeout and a 120-second read timeout;
 * the download job sends its requests through it.
 */
package app.update;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class HttpClientHolder {
    public final OkHttpClient client;

    public HttpClientHolder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        TimeUnit unit = TimeUnit.SECONDS;
        builder.connectTimeout(20L, unit);
        builder.readTimeout(120L, unit);
        OkHttpClient client = new OkHttpClient(builder);
        this.client = client;
    }
}
