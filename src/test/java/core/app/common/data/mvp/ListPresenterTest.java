/*
 * Runs ListPresenter against a MockWebServer through a Retrofit built by ApiClient, with each test
 * queuing canned pages before it executes. The recorder callback logs one string per result.
 * awaitEvents waits in 10 ms steps while idling the Robolectric main looper, so results posted to
 * the main thread arrive. Afterwards the recorded form bodies are read back in order to check the
 * page each request sent: the presenter is expected to advance after a success, keep the page
 * after a failure and restart after setPage(1).
 */
package core.app.common.data.mvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.common.core.data.request.RequestParams;
import app.net.ApiClient;

import cc.manga.www.data.entity.Page;

import io.reactivex.Observable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * A paged loader and a retried request, through the app's Retrofit against a local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPresenterTest {
    /**
     * A form-encoded POST, so the request params travel in the body, where sentPage reads them.
     */
    interface TestApi {
        @FormUrlEncoded
        @POST("books")
        Observable<Page<String>> books(@FieldMap Map<String, Object> fields);
    }

    private MockWebServer server;
    private TestApi api;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // ApiClient's static retrofit and httpClient are cleared before createRetrofit, so each
        // test starts without instances left by an earlier test.
        ApiClient.retrofit = null;
        ApiClient.httpClient = null;
        api = ApiClient.createRetrofit(server.url("/").toString()).create(TestApi.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void answerPage(int page) {
        // Wrapped in code, msg and data like the app's responses. With perPage 1 and total 3, page
        // 3 is the last one, which the recorder marks.
        server.enqueue(new MockResponse().setBody("{\"code\":0,\"msg\":\"\",\"data\":{\"list\":[\"b"
                + page + "\"],\"page\":" + page + ",\"perPage\":1,\"total\":3}}"));
    }

    private String sentPage() throws InterruptedException {
        String body = server.takeRequest().getBody().readUtf8();
        // Keeps the digits after page=, so a body such as sort=hot&page=2 gives "2". A body
        // without a page field comes back unchanged.
        return body.replaceAll(".*(^|&)page=(\\d+).*", "$2");
    }

    private void awaitEvents(int count) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before the count assertion fails.
        for (int i = 0; i < 500 && events.size() < count; i++) {
            Thread.sleep(10);
            // Idling runs whatever was posted to the main looper, so callbacks delivered on the
            // main thread reach events.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, events.size());
    }

    private final Callback<Page<String>> recorder = new Callback<Page<String>>() {
        @Override
        public void onSuccess(Page<String> result) {
            // Logs the page's first item and adds " last" when the page reports it is the last
            // one.
            events.add(result.getList().get(0) + (result.isLastPage() ? " last" : ""));
        }

        @Override
        public void onError(Throwable e) {
            events.add("error");
        }
    };

    private ListPresenter<String> presenter() {
        return new ListPresenter<String>(null) {
            @Override
            public Observable<Page<String>> createRequest(RequestParams params) {
                // The presenter's params, page number included, become the POST fields.
                return api.books(params.toMap());
            }
        };
    }

    @Test
    public void pagesForwardAfterEachSuccessAndRestartsAtOne() throws Exception {
        ListPresenter<String> presenter = presenter();
        RequestParams params = new RequestParams();
        params.put("sort", "hot");
        // The server answers in queue order: page 1, page 2, then page 1 again for the restart.
        answerPage(1);
        answerPage(2);
        answerPage(1);

        presenter.execute(params, recorder);
        // Each execute is awaited before the next, so requests and responses pair up in order.
        awaitEvents(1);
        presenter.execute(params, recorder);
        awaitEvents(2);
        // Resetting to page 1 makes the third request ask for page 1 again.
        presenter.setPage(1);
        presenter.execute(params, recorder);
        awaitEvents(3);

        assertEquals(List.of("b1", "b2", "b1"), events);
        // Each takeRequest returns the next recorded request, so these read the bodies in the
        // order they were sent.
        assertEquals("1", sentPage());
        assertEquals("2", sentPage());
        assertEquals("1", sentPage());
    }

    @Test
    public void failedPageIsNotSkippedAndRetryRepeatsIt() throws Exception {
        ListPresenter<String> presenter = presenter();
        answerPage(1);
        // The second request gets HTTP 500, which the recorder logs as error.
        server.enqueue(new MockResponse().setResponseCode(500));
        answerPage(2);
        answerPage(3);

        presenter.execute(null, recorder);
        awaitEvents(1);
        // The RetryTask returned by the failing execute repeats that same request.
        RetryTask task = presenter.execute(null, recorder);
        awaitEvents(2);
        // The retry asks for page 2 again, so the failed page is not skipped.
        task.retry();
        awaitEvents(3);
        presenter.execute(null, recorder);
        awaitEvents(4);

        // b3 is marked last because total 3 with perPage 1 makes three pages.
        assertEquals(List.of("b1", "error", "b2", "b3 last"), events);
        assertEquals("1", sentPage());
        assertEquals("2", sentPage());
        assertEquals("2", sentPage());
        assertEquals("3", sentPage());
    }
}
