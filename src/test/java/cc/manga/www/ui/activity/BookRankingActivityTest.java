/*
 * Exercises the ranking screen. The tab strip must read the four sort names, and each tab's page
 * is a list fragment that pages 20 rows at a time and refreshes back to the first page. The search
 * menu item must start SearchActivity. A second test points the API at an address where nothing
 * answers and expects the loading layout's error child; it then starts the backend again and
 * checks that the retry builds all four pages. The helpers find pages by the pager's fragment tags
 * and advance the main looper while waiting for row counts.
 */
package cc.manga.www.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net.ApiClient;

import cc.manga.www.R;
import cc.manga.www.testing.Backend;
import cc.manga.www.ui.fragment.BookRankingListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The ranking screen against the stand-in: one tab per sort, each a paged list; a failed load
 * and its retry.
 */
@RunWith(RobolectricTestRunner.class)
public class BookRankingActivityTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    /**
     * Collects the text of every TextView under view, depth first in child order, so tab titles
     * come out in the order of the strip.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static int rows(BookRankingListFragment page) {
        return page.recyclerView.getAdapter().getItemCount();
    }

    /**
     * Pages are looked up by the tag f plus position, and a page may not exist until the pager has
     * created it.
     */
    private static BookRankingListFragment page(BookRankingActivity activity, String tag) {
        Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (BookRankingListFragment)
                activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static BookRankingActivity start() {
        return Robolectric.buildActivity(BookRankingActivity.class).setup().get();
    }

    /** Lets the refresh layout's animation run and the answer arrive. */
    private static void settle(BookRankingListFragment page, int rows) {
        Backend.await(() -> {
            // Each check first runs the main looper for 100 ms of simulated time, so the refresh
            // animation can finish and the response arrive before the row count is compared.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return rows(page) == rows;
        });
    }

    @Test
    public void oneTabPerSortEachAPagedList() {
        BookRankingActivity activity = start();
        Backend.await(() -> activity.viewPager.getAdapter() != null);
        List<String> tabs = new ArrayList<>();
        texts(activity.magicIndicator, tabs);
        assertEquals(List.of("人气榜", "收藏榜", "新作榜", "完结榜"), tabs);

        BookRankingListFragment first = page(activity, "f0");
        // The first page holds 20 rows. Loading more brings the total to 24, and a refresh drops
        // it back to 20, so a refresh replaces the rows rather than appending to them.
        settle(first, 20);
        View top = first.recyclerView.getChildAt(0);
        assertEquals("1", ((TextView) top.findViewById(R.id.tv_order)).getText().toString());
        first.refreshLayout.autoLoadMore();
        settle(first, 24);
        first.refreshLayout.autoRefresh();
        settle(first, 20);

        // the last tab: the finished books
        ArrayList<View> found = new ArrayList<>();
        // The tab is clicked through the indicator view that carries its title, so the test takes
        // the same path as a tap.
        activity.magicIndicator.findViewsWithText(found, "完结榜", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        assertEquals(3, activity.viewPager.getCurrentItem());
        BookRankingListFragment finished = page(activity, "f3");
        settle(finished, 5);
        for (int i = 0; i < finished.recyclerView.getChildCount(); i++) {
            TextView status = finished.recyclerView.getChildAt(i).findViewById(R.id.tv_status);
            // Only the first three characters are compared, since the status text can carry more
            // after them.
            assertEquals("已完结", status.getText().toString().substring(0, 3));
        }

        shadowOf(activity).clickMenuItem(R.id.menu_search);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFailedLoadShowsTheErrorAndRetryLoadsTheTabs() {
        // nothing listens on port 9
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("api_base_url", "http://127.0.0.1:9/").commit();
        // Both static client fields are cleared after the new address is written, so the first
        // load is not served by a client built before the change.
        ApiClient.retrofit = null;
        ApiClient.httpClient = null;
        BookRankingActivity activity = start();
        // Child 2 of the loading layout is the error view here; after the retry, child 0 must be
        // the visible one.
        View error = activity.loadingLayout.getChildAt(2);
        Backend.await(() -> error.getVisibility() == View.VISIBLE);

        // The backend is started again before the retry, which must then load all four tabs.
        Backend.start();
        error.findViewById(android.R.id.button1).performClick();
        Backend.await(() -> activity.viewPager.getAdapter() != null);
        assertEquals(4, activity.viewPager.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.loadingLayout.getChildAt(0).getVisibility());
        settle(page(activity, "f0"), 20);
    }
}
