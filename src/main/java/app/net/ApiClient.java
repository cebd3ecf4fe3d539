package app.net;

import d.g.c.e_2;
import d.g.c.f_2;

import e.a.t.a_2;

import i.d0;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import l.s;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * 全局Api客户端
 */
public class ApiClient {

    public static s retrofit = null;
    public static d0 httpClient;
    public static e_2 gson;

    /**
     * 初始化API服务的Retrofit单例
     */
    public static s createRetrofit(String baseUrl) {
        // Built only once. Later calls return the same instance and ignore whatever baseUrl they
        // pass.
        if (retrofit == null) {
            s.b_2 builder = new s.b_2();
            builder.a(baseUrl);
            builder.a(createHttpClient());
            builder.a(JsonConverterFactory.create(createGson()));
            builder.a(l.x.a.g_2.a(a_2.b()));
            retrofit = builder.a();
        }
        return retrofit;
    }

    /**
     * The same gson instance is passed to the converter factory, so its settings apply to both
     * requests and responses.
     */
    public static e_2 createGson() {
        if (gson == null) {
            f_2 gsonBuilder = new f_2();
            gsonBuilder.b();
            gson = gsonBuilder.a();
        }
        return gson;
    }

    public static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BASIC logs the request and response lines only, without headers or bodies.
        loggingInterceptor.a(HttpLoggingInterceptor.Level.BASIC);
        return loggingInterceptor;
    }

    public static d0 createHttpClient() {
        // Shared by every createRetrofit call. The first call fixes the proxy, the two 10-second
        // timeouts and the interceptor order.
        if (httpClient == null) {
            d0.b_2 builder = new d0.b_2();
            // setup proxy
            builder.a(Proxy.NO_PROXY);
            // time out
            builder.a(10, TimeUnit.SECONDS);
            builder.b(10, TimeUnit.SECONDS);
            // signature interceptor
            builder.a(new SignatureInterceptor());
            // cache interceptor
            builder.a(new CacheInterceptor());
            // add log interceptor
            builder.a(createLoggingInterceptor());
            httpClient = builder.a();
        }
        return httpClient;
    }
}
