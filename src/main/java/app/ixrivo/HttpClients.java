/*
 * Builds one shared OkHttp client when the class loads, with a 30 second read timeout and the
 * interceptor that HttpClientConfig adds to the builder.
 */
package app.ixrivo;

import app.network.HttpClientConfig;
import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public abstract class HttpClients {
   public static final OkHttpClient httpClient;

   static {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      TimeUnit unit = TimeUnit.SECONDS;
      builder.readTimeout(30L, unit);
      HttpClientConfig.INSTANCE.addPostDataInterceptor(builder);
      httpClient = new OkHttpClient(builder);
   }
}
