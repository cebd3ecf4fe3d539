/*
 * Builds one Retrofit instance and caches it in static fields, together with its OkHttp client and
 * Gson. createRetrofit uses createHttpClient and createGson, and each of these creates its object
 * only while the field is null and then reuses it.
 */
package app.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.schedulers.Schedulers;

import okhttp3.OkHttpClient;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 全局Api客户端
 */
public class ApiClient {

    public static Retrofit retrofit = null;
    public static OkHttpClient httpClient;
    public static Gson gson;

    /**
     * 初始化API服务的Retrofit单例
     */
    public static Retrofit createRetrofit(String baseUrl) {
        // baseUrl is used only on the first call. Later calls return the same instance, even if
        // they pass a different URL.
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(baseUrl);
            builder.client(createHttpClient());
            builder.addConverterFactory(JsonConverterFactory.create(createGson()));
            // Rx calls made through this adapter are subscribed on the io scheduler by default.
            builder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()));
            retrofit = builder.build();
        }
        return retrofit;
    }

    public static Gson createGson() {
        if (gson == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Lenient parsing accepts JSON that strict mode would reject, such as unquoted names.
            gsonBuilder.setLenient();
            gson = gsonBuilder.create();
        }
        return gson;
    }

    public static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs the request line and the response status and size, but not headers or bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return loggingInterceptor;
    }

    public static OkHttpClient createHttpClient() {
        if (httpClient == null) {
            // Interceptors run in the order they are added. The signature is added first, so the
            // cache and the logger see the signed request.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // setup proxy
            builder.proxy(Proxy.NO_PROXY);
            // time out
            builder.connectTimeout(10, TimeUnit.SECONDS);
            builder.readTimeout(10, TimeUnit.SECONDS);
            // signature interceptor
            builder.addInterceptor(new SignatureInterceptor());
            // cache interceptor
            builder.addInterceptor(new CacheInterceptor());
            // add log interceptor
            builder.addInterceptor(createLoggingInterceptor());
            httpClient = builder.build();
        }
        return httpClient;
    }
}
