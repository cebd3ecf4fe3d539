/*
 * Drives a LoadingLayout wrapped around a TextView through the Callback that
 * CallbackFactory.forLoadingLayout builds, and after each call checks which one child is visible.
 * The state constants are compared directly with the index of the visible child. The test also
 * expects every success to reach the listener, and a click on button1 in the error or empty child
 * to run the retry task.
 */
package cc.manga.www.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import cc.manga.www.data.entity.Page;

import com.google.gson.Gson;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.callback.CallbackFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The loading layout as a request drives it through CallbackFactory, and its retry button.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingLayoutTest {
    private static Page<String> page(int number, String... items) {
        // Gson parses the page from JSON as a response would be, with perPage 10 and total 30.
        // page(1) with no items gives an empty list on the first page.
        return new Gson().fromJson("{\"list\":" + new Gson().toJson(items) + ",\"page\":" + number
                + ",\"perPage\":10,\"total\":30}", Page.class);
    }

    private static int shown(LoadingLayout layout) {
        // The value stays -1 when no child is visible, so a state assertion then fails with -1
        // rather than passing.
        int shown = -1;
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i).getVisibility() == View.VISIBLE) {
                assertEquals("one child at a time", -1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void requestEventsSwitchTheStatesAndRetryRepeatsTheTask() {
        LoadingLayout layout = LoadingLayout.wrap(RuntimeEnvironment.getApplication(),
                new TextView(RuntimeEnvironment.getApplication()));
        List<Object> received = new ArrayList<>();
        Callback<Page<String>> callback = CallbackFactory.forLoadingLayout(layout, received::add);
        // A freshly wrapped layout already shows its content child, before any request event.
        assertEquals(LoadingLayout.STATE_CONTENT, shown(layout));

        callback.showLoading();
        assertEquals(LoadingLayout.STATE_LOADING, shown(layout));
        callback.onSuccess(page(1));
        assertEquals("an empty first page", LoadingLayout.STATE_EMPTY, shown(layout));
        callback.onSuccess(page(2));
        assertEquals("an empty later page is content", LoadingLayout.STATE_CONTENT, shown(layout));
        callback.onSuccess(page(1, "a"));
        assertEquals(LoadingLayout.STATE_CONTENT, shown(layout));
        // All three successes were forwarded, the two empty pages included.
        assertEquals(3, received.size());

        // A one-element array so the lambda can count while the local stays effectively final.
        int[] retries = {0};
        layout.setRetryTask(() -> retries[0]++);
        callback.onError(new RuntimeException("offline"));
        assertEquals(LoadingLayout.STATE_ERROR, shown(layout));
        layout.getChildAt(LoadingLayout.STATE_ERROR).findViewById(android.R.id.button1).performClick();
        // The empty child's button1 runs the same retry task, so the two clicks give a count of 2.
        layout.getChildAt(LoadingLayout.STATE_EMPTY).findViewById(android.R.id.button1).performClick();
        assertEquals(2, retries[0]);
    }
}
