/*
 * Exercises the Retrofit instance that ApiClient builds, against a MockWebServer that answers each
 * call with a queued JSON body. It checks four things: outgoing forms gain the common fields and a
 * signature header; the envelope is unwrapped to its data or turned into an ApiServiceException;
 * Result return types arrive whole except on code 2001; and a request marked with Cache-Mode is
 * answered from a stored copy once the server is gone.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.device.DeviceInfo;
import app.device.SessionStore;
import app.time.ServerClock;

import cc.manga.www.data.entity.Result;
import cc.manga.www.net.ApiServiceException;
import cc.manga.www.net.ApiSigner;

import io.reactivex.Observable;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Requests through the Retrofit instance the app builds, against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    /**
     * Three calls that differ only in return type or header, so each test can show how one case is
     * treated: a plain list, a Result kept whole, and a cache-marked string.
     */
    interface TestApi {
        @FormUrlEncoded
        @POST("list")
        Observable<List<String>> list(@Field("q") String q);

        @FormUrlEncoded
        @POST("result")
        Observable<Result<String>> result(@Field("q") String q);

        @Headers("Cache-Mode: 1")
        @FormUrlEncoded
        @POST("cached")
        Observable<String> cached(@Field("id") String id);
    }

    private MockWebServer server;
    private TestApi api;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Clearing ApiClient's cached Retrofit and client makes createRetrofit build them anew for
        // this test's server URL.
        ApiClient.retrofit = null;
        ApiClient.httpClient = null;
        api = ApiClient.createRetrofit(server.url("/").toString()).create(TestApi.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * MockWebServer serves queued answers in order, one per request.
     */
    private void answer(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    /**
     * Appending the url-encoded body as a query to a dummy URL lets HttpUrl decode the names and
     * values. The LinkedHashMap keeps the order in which they were sent, which is the order they
     * are passed to the signer below.
     */
    private static Map<String, String> form(RecordedRequest request) {
        HttpUrl parsed = HttpUrl.get("http://form/?" + request.getBody().readUtf8());
        Map<String, String> form = new LinkedHashMap<>();
        for (int i = 0; i < parsed.querySize(); i++) {
            form.put(parsed.queryParameterName(i), parsed.queryParameterValue(i));
        }
        return form;
    }

    @Test
    public void formGoesOutSignedWithTheCommonFields() throws Exception {
        // The token is set after the Retrofit was built in setUp, yet it must reappear as the
        // "token" field.
        SessionStore.setToken("t-1");
        answer("{\"code\":0,\"msg\":\"\",\"data\":[\"a\"]}");

        assertEquals(List.of("a"), api.list("one piece").blockingFirst());

        RecordedRequest request = server.takeRequest();
        Map<String, String> form = form(request);
        assertEquals("one piece", form.get("q"));
        assertEquals("t-1", form.get("token"));
        assertEquals(DeviceInfo.getDeviceId(), form.get("devId"));
        assertEquals("android", form.get("osName"));
        assertEquals("110", form.get("version"));
        assertEquals("app-plus", form.get("platform"));
        assertEquals("release", form.get("env"));
        assertEquals("manga", form.get("channel"));
        // Only the nonce's presence is checked, not its value.
        assertNotNull(form.get("nonce"));
        // The expected signature is recomputed over every sent field, nonce included, and must
        // equal the X-Signature header.
        String signature = new ApiSigner().generate(form.keySet().toArray(new String[0]),
                form.values().toArray(new String[0]));
        assertEquals(signature, request.getHeader("X-Signature"));
    }

    @Test
    public void envelopeGivesDataOrTheServersError() {
        // With code 0 and null data, a List call yields an empty list. The ts value, in seconds,
        // also sets ServerClock, which must then read within 60000 ms of 1700000000 times 1000.
        answer("{\"code\":0,\"msg\":\"\",\"data\":null,\"ts\":1700000000}");
        assertTrue(api.list("x").blockingFirst().isEmpty());
        assertTrue(Math.abs(ServerClock.getInstance().currentTimeMillis() - 1700000000000L) < 60000);
        // An unknown envelope member such as extra is ignored, and data still comes through.
        answer("{\"code\":0,\"msg\":\"\",\"extra\":{\"a\":[1]},\"data\":[\"b\"]}");
        assertEquals(List.of("b"), api.list("x").blockingFirst());

        // A non-zero code on a non-Result call throws an ApiServiceException carrying the server's
        // code and message.
        answer("{\"code\":1003,\"msg\":\"书籍不存在\",\"data\":null}");
        try {
            api.list("x").blockingFirst();
            fail();
        } catch (ApiServiceException e) {
            assertEquals(1003, e.getCode());
            assertEquals("书籍不存在", e.getMsg());
        }
    }

    @Test
    public void resultTypeComesWholeButAStaleLoginThrows() {
        // A Result return type receives the whole envelope even when code is 1, so the caller
        // reads success, message and data itself.
        answer("{\"code\":1,\"msg\":\"已领取\",\"data\":\"d\"}");
        Result<String> result = api.result("x").blockingFirst();
        assertFalse(result.isSuccess());
        assertEquals("已领取", result.getMsg());
        assertEquals("d", result.getData());

        // Code 2001 throws even for a Result call, and an envelope without a data member is
        // accepted for it.
        answer("{\"code\":2001,\"msg\":\"请重新登录\"}");
        try {
            api.result("x").blockingFirst();
            fail();
        } catch (ApiServiceException e) {
            assertEquals(2001, e.getCode());
        }
    }

    @Test
    public void cacheModeRequestIsAnsweredFromDiskWhenTheServerIsGone() throws Exception {
        // The first call is answered by the server, and the Cache-Mode header lets that answer be
        // kept.
        answer("{\"code\":0,\"msg\":\"\",\"data\":\"stored\"}");
        assertEquals("stored", api.cached("7").blockingFirst());

        // Once the server is down, the same cached call with the same id still returns the stored
        // value. list, which has no Cache-Mode header, fails instead: blockingFirst wraps its
        // IOException in a RuntimeException.
        server.shutdown();
        assertEquals("stored", api.cached("7").blockingFirst());
        try {
            api.list("7").blockingFirst();
            fail();
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof IOException);
        }
    }
}
