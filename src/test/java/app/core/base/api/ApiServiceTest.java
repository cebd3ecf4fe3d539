/*
 * Checks how the app's ApiService reports the stub backend's refusals. Data calls fail with an
 * ApiServiceException carrying the server's code, while action calls return a Result whose success
 * flag and message tell what happened. setUp starts the shared backend and logs in as a new guest
 * before every test, so each test acts as an account nobody has used. code() turns a blocking call
 * into the error code it threw.
 */
package app.core.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.device.SessionStore;

import cc.manga.www.data.entity.Chapter;
import cc.manga.www.data.entity.Result;
import cc.manga.www.net.ApiServiceException;
import cc.manga.www.testing.Backend;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.ApiClient;
import app.net.JsonConverterFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The backend's refusals, as the app's ApiService receives them: whole Results for actions, an
 * ApiServiceException for data calls.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    private ApiService api;

    @Before
    public void setUp() {
        Backend.start();
        api = ApiService.getInstance();
        // a new device each test, so a new guest account
        SessionStore.setToken(api.loginByDevice().blockingFirst().getData());
    }

    /**
     * Returns the code of the ApiServiceException the call throws. If the call returns normally,
     * fail throws and the test fails, so the return after it is never reached. Any other exception
     * propagates unchanged.
     */
    private static int code(Runnable call) {
        try {
            call.run();
        } catch (ApiServiceException e) {
            return e.getCode();
        }
        fail("no error");
        return 0;
    }

    @Test
    public void staleTokenAndUnknownBookAreRefused() {
        // For an unknown book the test only requires some non-zero code.
        assertTrue(code(() -> api.getBookInfo("no-such-book").blockingFirst()) != 0);
        // Replacing the token after login makes every later call carry an unknown token. Both a
        // data call and an action call then throw code 2001, instead of the action returning a
        // Result.
        SessionStore.setToken("stale");
        assertEquals(2001, code(() -> api.getShelfBooks(1, 20).blockingFirst()));
        assertEquals(2001, code(() -> api.checkIn("checkin").blockingFirst()));
    }

    @Test
    public void badSignatureIsRefused() throws IOException {
        // A plain OkHttp call posts a form with a bad X-Signature header, bypassing the app's
        // signing client. The app's JSON converter is then applied to the raw body to show that
        // the refusal surfaces as an ApiServiceException carrying the server's message.
        String url = Backend.start().baseUrl() + "book/info";
        okhttp3.Response response = new OkHttpClient().newCall(new Request.Builder().url(url)
                .header("X-Signature", "bad").post(new FormBody.Builder().add("id", "10001").build())
                .build()).execute();
        try {
            JsonConverterFactory.create(ApiClient.createGson())
                    .responseBodyConverter(Object.class, new java.lang.annotation.Annotation[0], null)
                    .convert(response.body());
            fail("accepted");
        } catch (ApiServiceException e) {
            assertEquals("签名错误", e.getMsg());
        }
    }

    @Test
    public void checkInAndRewardsWorkOnlyOnce() {
        // A repeated check-in does not throw. It returns a Result that is unsuccessful and carries
        // a non-empty message.
        assertTrue(api.checkIn("checkin").blockingFirst().isSuccess());
        Result again = api.checkIn("checkin").blockingFirst();
        assertFalse(again.isSuccess());
        assertFalse(again.getMsg().isEmpty());

        assertTrue(api.addToShelf("10001").blockingFirst().isSuccess());
        // The book added to the shelf just before makes the "shelf1" task claimable, and a second
        // claim of the same task is refused.
        assertTrue(api.claimTask("shelf1").blockingFirst().isSuccess());
        assertFalse(api.claimTask("shelf1").blockingFirst().isSuccess());
    }

    @Test
    public void unlockSpendsCoinsUntilTheyRunOut() {
        List<Integer> locked = new ArrayList<>();
        for (Chapter chapter : api.getBookInfo("10003").blockingFirst().getChapters()) {
            // Chapters whose free value is 0 are the locked ones. Their idx values are collected
            // in chapter order, and the test needs at least two of them.
            if (chapter.getFree() == 0) {
                locked.add(chapter.getIdx());
            }
        }
        // The new guest's coins cover the first locked chapter but not the second as well. That
        // second unlock fails as a Result with the server's message, not as an exception.
        assertTrue(api.unlockChapter("10003", locked.get(0)).blockingFirst().isSuccess());
        Result broke = api.unlockChapter("10003", locked.get(1)).blockingFirst();
        assertFalse(broke.isSuccess());
        assertEquals("书币不足", broke.getMsg());
    }
}
