/*
 * Builds MainActivity against the Backend seed and drives its first tab, a HomeFragment, through
 * sections, banners, quick links, notices, pull-to-refresh, cached data and the error state.
 * loaded() waits until all six section rows are laid out, and area() returns one of them by child
 * position. started() takes the next launched Intent from the shadow activity, so each call checks
 * one tap. Two tests point the settings base URL elsewhere and clear ApiClient.retrofit so the
 * next request builds a client for that URL.
 */
package cc.manga.www.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.base.api.ApiService;
import app.device.SessionStore;
import app.net.ApiClient;

import cc.manga.www.R;
import cc.manga.www.data.entity.Notice;
import cc.manga.www.testing.Backend;
import cc.manga.www.ui.activity.BookInfoActivity;
import cc.manga.www.ui.activity.BookSortingActivity;
import cc.manga.www.ui.activity.MainActivity;
import cc.manga.www.ui.activity.SearchActivity;
import cc.manga.www.ui.widget.LoadingLayout;
import cc.manga.www.ui.widget.TileAreaLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.server.StubServer;

/**
 * The home tab inside the main screen, against the stand-in's seed: six sections, four banners,
 * five quick links, three notices.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private MainActivity activity;
    /**
     * Kept so a test can read the captcha the server issued for a phone number.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    private HomeFragment start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index 0 of the tab manager's fragments is the home tab, created during setup().
        return (HomeFragment) activity.tabManager.fragments[0];
    }

    private static HomeFragment loaded(HomeFragment home) {
        // Waits for the adapter and six laid-out children, one TileAreaLayout per section.
        Backend.await(() -> home.rvTileArea.getAdapter() != null && home.rvTileArea.getChildCount() == 6);
        return home;
    }

    private static TileAreaLayout area(HomeFragment home, int index) {
        // Child positions match section indexes only while the list is scrolled to the top with
        // all six sections laid out.
        return (TileAreaLayout) home.rvTileArea.getChildAt(index);
    }

    private Intent started() {
        // getNextStartedActivity removes the Intent it returns and gives null when nothing was
        // started, so each call answers for only the taps since the previous call.
        return shadowOf(activity).getNextStartedActivity();
    }

    private String startedScreen() {
        // Throws if no screen was started.
        return started().getComponent().getClassName();
    }

    @Test
    public void sectionsLinksAndTheSearchBarOpenTheirScreens() {
        HomeFragment home = loaded(start());
        // getRealCount counts banners without the copies used for looping.
        assertEquals(4, home.banner.getRealCount());
        assertEquals(5, home.rvQuickLink.getAdapter().getItemCount());
        assertEquals("排行榜", ((TextView) home.rvQuickLink.getChildAt(0).findViewById(android.R.id.title)).getText());
        assertEquals(View.VISIBLE, home.swtNotice.getVisibility());
        // the notices take turns; the one on screen is the one a tap opens
        assertEquals(3, home.swtNotice.notices.size());
        // index is the position of the notice currently on screen.
        Notice shown = home.swtNotice.notices.get(home.swtNotice.index);
        assertEquals(shown.getTitle(), ((TextView) home.swtNotice.getCurrentView()).getText());

        // "updated" is a two-column grid of the section's first page of four
        TileAreaLayout updated = area(home, 0);
        assertEquals("最近更新", updated.tvSectionTitle.getText().toString());
        assertEquals(4, updated.rvSectionList.getChildCount());
        updated.rvSectionList.getChildAt(1).performClick();
        Intent book = started();
        assertEquals(BookInfoActivity.class.getName(), book.getComponent().getClassName());
        // The id extra is that of item 1 on the section's loaded page, matching the tapped child
        // 1.
        assertEquals(updated.tileArea.getPage().getList().get(1).getId(), book.getStringExtra("id"));
        // a row bound again keeps one spacing
        updated.bind(updated.tileArea, home);
        // Binding the same row again must not add a second item decoration.
        assertEquals(1, updated.rvSectionList.getItemDecorationCount());

        area(home, 2).findViewById(R.id.tv_section_view_more).performClick();
        Intent more = started();
        assertEquals(BookSortingActivity.class.getName(), more.getComponent().getClassName());
        // "View more" passes the section's own id and title to the sorting screen.
        assertEquals("1003", more.getStringExtra("id"));
        assertEquals("口碑佳作", more.getStringExtra("title"));

        shadowOf(Looper.getMainLooper()).idle(); // a debounced tap
        activity.findViewById(R.id.home_search_bar).performClick();
        assertEquals(SearchActivity.class.getName(), startedScreen());

        // links open at once, unless they need a login (福利, auth 1) and nobody is logged in
        home.rvQuickLink.getChildAt(0).performClick();
        assertNotNull(started());
        home.rvQuickLink.getChildAt(3).performClick();
        // Quick link 3 needs a login, so nothing starts with nobody logged in.
        assertNull(started());
        home.swtNotice.performClick();
        // A notice with auth 0 opens a screen; any other value opens nothing while logged out.
        assertEquals(shown.getAuth() == 0, started() != null);
        // The first child of a ViewPager2 is its inner RecyclerView; the current item's holder is
        // the banner on screen.
        RecyclerView pages = (RecyclerView) home.banner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(home.banner.getCurrentItem()).itemView.performClick();
        assertNotNull(started());
    }

    @Test
    public void changeBatchLoadsTheNextPageAndWrapsToTheFirst() {
        HomeFragment home = loaded(start());
        // 编辑推荐: eight books, six a page
        TileAreaLayout featured = area(home, 1);
        assertEquals(6, featured.rvSectionList.getChildCount());
        View change = featured.findViewById(R.id.tv_section_change);
        change.performClick();
        // Page 2 holds the remaining 2 of the 8 books.
        Backend.await(() -> featured.tileArea.getPage().getPage() == 2 && featured.rvSectionList.getChildCount() == 2);
        assertTrue(featured.tileArea.getPage().isLastPage());
        // Advances the clock a second so the debounced "change" tap is accepted again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        change.performClick();
        // After the last page, "change" wraps back to page 1 with 6 books.
        Backend.await(() -> featured.tileArea.getPage().getPage() == 1 && featured.rvSectionList.getChildCount() == 6);
    }

    @Test
    public void pullToRefreshStretchesTheHeaderAndBadgesFollowTheData() {
        HomeFragment home = loaded(start());
        TextView message = activity.findViewById(R.id.badge_message);
        TextView checkIn = activity.findViewById(R.id.badge_checkin);
        // nobody logged in: no messages, not checked in today
        assertEquals(View.GONE, message.getVisibility());
        assertEquals(View.VISIBLE, checkIn.getVisibility());

        // a new account: all the welcome messages unread
        ApiService api = ApiService.getInstance();
        api.sendCaptcha("13700001212").blockingFirst();
        // Registers a new account using the captcha the server recorded, then stores its token so
        // the refresh loads as that account.
        SessionStore.setToken(api.register("13700001212", "123456", server.lastCaptcha("13700001212"))
                .blockingFirst().getData());
        // The unread count comes straight from the API, to compare with the badge.
        int unread = api.getHomeData().blockingFirst().getNewMsg();
        assertTrue(unread > 0);
        int headerHeight = home.homeHeader.getHeight();
        int[] tallest = {0};
        // Records the tallest header height seen in any layout pass; a stretch during the pull
        // shows as a height above the resting one.
        home.homeHeader.addOnLayoutChangeListener((v, l, top, r, bottom, ol, ot, or, ob) ->
                tallest[0] = Math.max(tallest[0], bottom - top));
        home.refreshLayout.autoRefresh();
        Backend.await(() -> message.getVisibility() == View.VISIBLE);
        assertEquals(String.valueOf(unread), message.getText().toString());
        assertTrue(tallest[0] > headerHeight);
    }

    @Test
    public void homeLoadedOnceShowsItsSectionsWhenTheServerIsGone() throws Exception {
        // Port 0 lets the system pick a free port.
        StubServer gone = StubServer.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("api_base_url", gone.baseUrl()).commit();
        // Clearing the cached Retrofit instance makes the next request build one for the new base
        // URL; without it the app would still reach Backend.
        ApiClient.retrofit = null;
        loaded(start());
        gone.stop();
        // A second MainActivity built after the server stopped still shows the sections saved from
        // the first load.
        HomeFragment again = loaded(start());
        assertEquals("最近更新", area(again, 0).tvSectionTitle.getText().toString());
    }

    @Test
    public void aFailedFirstLoadShowsTheErrorAndRetryLoadsAgain() {
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("api_base_url", "http://127.0.0.1:1/").commit();
        ApiClient.retrofit = null;
        HomeFragment home = start();
        LoadingLayout loading = (LoadingLayout) home.getView();
        Backend.await(() -> loading.getChildAt(LoadingLayout.STATE_ERROR).getVisibility() == View.VISIBLE);

        Backend.start();
        // After Backend.start, the error view's retry button loads again and the content state
        // becomes visible.
        loading.findViewById(android.R.id.button1).performClick();
        loaded(home);
        assertEquals(View.VISIBLE, loading.getChildAt(LoadingLayout.STATE_CONTENT).getVisibility());
    }
}
