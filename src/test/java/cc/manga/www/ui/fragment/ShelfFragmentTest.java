/*
 * Runs MainActivity's shelf tab, a ShelfFragment holding two ShelfBookListFragments: favourites
 * (listType 1) from the server and reading history (listType 0) from HistoryStore. Helpers prepare
 * data through ApiService and HistoryStore before the screen opens, find each list fragment once
 * its view exists, and search for views by text. setUp puts a counting interceptor into
 * ApiClient's HTTP client, so tests can check how often favourites are requested. click() drains
 * the main looper after each tap; the waits poll because loads are asynchronous.
 */
package cc.manga.www.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.core.base.api.ApiService;
import app.device.SessionStore;
import app.net.ApiClient;

import cc.manga.www.R;
import cc.manga.www.data.dao.HistoryStore;
import cc.manga.www.data.entity.BookInfo;
import cc.manga.www.testing.Backend;
import cc.manga.www.ui.activity.BookInfoActivity;
import cc.manga.www.ui.activity.MainActivity;

import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shelf tab against the stand-in: favourites from the server, the local reading history, edit
 * and delete, and the reload when the tab is shown again.
 */
@RunWith(RobolectricTestRunner.class)
public class ShelfFragmentTest {
    /** shelf/list requests the app sent */
    private final AtomicInteger shelfLists = new AtomicInteger();

    @Before
    public void setUp() {
        Backend.start();
        OkHttpClient.Builder client = ApiClient.createHttpClient().newBuilder();
        // Added at index 0 so it sees each request before the client's other interceptors.
        client.interceptors().add(0, chain -> {
            if (chain.request().url().encodedPath().endsWith("shelf/list")) {
                shelfLists.incrementAndGet();
            }
            // The request passes on unchanged; only the count is recorded.
            return chain.proceed(chain.request());
        });
        // Replacing the shared client is what lets shelfLists see the app's requests.
        ApiClient.httpClient = client.build();
    }

    /** A fresh guest account (one per device id, and each test has a new device). */
    private static void login() {
        SessionStore.setToken(ApiService.getInstance().loginByDevice().blockingFirst().getData());
    }

    private static void favourite(String... ids) {
        for (String id : ids) {
            // Every add must succeed, or later counts would be wrong.
            assertTrue(ApiService.getInstance().addToShelf(id).blockingFirst().isSuccess());
        }
    }

    /** What the reader records when a chapter is shown. */
    private static void read(String id, int chapter) {
        BookInfo info = ApiService.getInstance().getBookInfo(id).blockingFirst();
        // Writes the book and the given chapter to HistoryStore, as the reader does.
        HistoryStore.record(info.getInfo(), info.getChapters().get(chapter));
    }

    private static ShelfFragment open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(activity.findViewById(R.id.tab_shelf));
        ShelfFragment shelf = (ShelfFragment) activity.tabManager.fragments[1];
        // Waits until the favourites list has its view, so callers can read it at once.
        Backend.await(() -> list(shelf, 1) != null);
        return shelf;
    }

    private static ShelfBookListFragment list(ShelfFragment shelf, int type) {
        for (Fragment f : shelf.getChildFragmentManager().getFragments()) {
            // Returns the first list of the given type whose view exists, or null before that.
            if (f instanceof ShelfBookListFragment && ((ShelfBookListFragment) f).listType == type
                    && f.getView() != null) {
                return (ShelfBookListFragment) f;
            }
        }
        return null;
    }

    private static ShelfBookListFragment history(ShelfFragment shelf) {
        // The history list is created only after its tab is tapped.
        click(tab(shelf.viewPagerIndicator, "历史"));
        Backend.await(() -> list(shelf, 0) != null);
        return list(shelf, 0);
    }

    private static View tab(View view, String title) {
        // Depth-first search for a TextView whose text equals the title exactly; returns null if
        // none is found.
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = tab(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static int rows(ShelfBookListFragment list) {
        // Counts laid-out rows, not adapter items.
        return list.recyclerView.getChildCount();
    }

    private static String text(ShelfBookListFragment list, int row, int id) {
        return ((TextView) list.recyclerView.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * A tap, then the main thread runs: ButterKnife's click debounce re-arms in a posted task, which
     * a test that ends first would leave pending for the next test.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle(int millis) {
        // Advances the main looper's clock so delayed tasks, such as refresh or load-more steps,
        // can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void favouritesNewestFirstWithRefreshLoadMoreAndTap() {
        login();
        // Adds 21 books, 10002 to 10022, then 10001 last: 22 in all. Newest first, a first page of
        // 20 starts with 10001.
        for (int i = 10002; i <= 10022; i++) {
            favourite(String.valueOf(i));
        }
        favourite("10001");
        ShelfBookListFragment favourites = list(open(), 1);
        Backend.await(() -> favourites.shelfAdapter.size() == 20 && rows(favourites) > 0);
        assertEquals("星火少年", text(favourites, 0, R.id.tv_name));
        assertTrue(text(favourites, 0, R.id.tv_time).startsWith("更新于 "));
        assertEquals("更新至 " + favourites.shelfAdapter.get(0).getLastChapter(),
                text(favourites, 0, R.id.tv_chapter_name));
        // The checkbox stays hidden outside edit mode.
        assertEquals(View.GONE, favourites.recyclerView.getChildAt(0).findViewById(R.id.checkbox).getVisibility());

        favourites.refreshLayout.autoLoadMore();
        idle(500);
        // Loading more adds the last 2, making 22.
        Backend.await(() -> favourites.shelfAdapter.size() == 22);

        ApiService.getInstance().removeFromShelf("10001").blockingFirst();
        favourites.refreshLayout.autoRefresh();
        idle(500);
        // A refresh starts over at page 1. With 10001 removed on the server, the top book changes
        // and 20 are shown again.
        Backend.await(() -> favourites.shelfAdapter.size() == 20 && !"星火少年".equals(text(favourites, 0, R.id.tv_name)));

        click(favourites.recyclerView.getChildAt(0));
        Intent next = shadowOf(favourites.requireActivity()).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        // The top book is now 10022, the newest favourite left.
        assertEquals("10022", next.getStringExtra("id"));
    }

    @Test
    public void historyShowsTheLastReadChapterOncePerBook() {
        // Book 10001 is read twice. History keeps one row per book with its latest chapter, and
        // puts 10001 first because it was read last.
        read("10001", 1);
        read("10002", 0);
        read("10001", 2);
        // Fetched only to get the name of chapter 2 for the check.
        BookInfo read = ApiService.getInstance().getBookInfo("10001").blockingFirst();
        ShelfBookListFragment history = history(open());
        Backend.await(() -> rows(history) == 2);
        assertEquals("星火少年", text(history, 0, R.id.tv_name));
        assertEquals("阅读至 " + read.getChapters().get(2).getName(), text(history, 0, R.id.tv_chapter_name));
        assertTrue(text(history, 0, R.id.tv_time).startsWith("阅读于 "));
        assertEquals("晚风与你", text(history, 1, R.id.tv_name));
    }

    @Test
    public void editSelectAndDeleteFromBothLists() {
        login();
        favourite("10002", "10001");
        read("10003", 0);
        read("10004", 0);
        ShelfFragment shelf = open();
        ShelfBookListFragment favourites = list(shelf, 1);
        Backend.await(() -> rows(favourites) == 2);
        // The delete bar is the parent of the delete button.
        View deleteBar = (View) favourites.tvShelfDelete.getParent();
        assertEquals(View.GONE, deleteBar.getVisibility());

        click(shelf.tvListEdit);
        Backend.await(() -> "取消".contentEquals(shelf.tvListEdit.getText()));
        assertEquals(View.VISIBLE, deleteBar.getVisibility());
        assertEquals(View.VISIBLE, favourites.recyclerView.getChildAt(0).findViewById(R.id.checkbox).getVisibility());
        // nothing selected: the button is off, and a press only tells so
        assertFalse(favourites.tvShelfDelete.isEnabled());
        click(favourites.tvShelfDelete);
        assertEquals("请选择需要移除的漫画", ShadowToast.getTextOfLatestToast());
        assertEquals(2, favourites.shelfAdapter.size());

        click(favourites.recyclerView.getChildAt(1));
        click(favourites.recyclerView.getChildAt(0));
        // Clicks toggle selection: row 1 on, row 0 on, row 1 off, which leaves only row 0
        // selected.
        click(favourites.recyclerView.getChildAt(1));
        assertTrue(favourites.tvShelfDelete.isEnabled());
        assertTrue(favourites.recyclerView.getChildAt(0).findViewById(R.id.checkbox).isSelected());
        assertFalse(favourites.recyclerView.getChildAt(1).findViewById(R.id.checkbox).isSelected());
        // In edit mode a tap selects and opens no screen.
        assertNull(shadowOf(favourites.requireActivity()).getNextStartedActivity());

        click(favourites.tvShelfDelete);
        // The deleted book leaves the list at once, while the server catches up, as the next wait
        // shows.
        assertEquals(1, favourites.shelfAdapter.size());
        assertEquals("10002", favourites.shelfAdapter.get(0).getId());
        Backend.await(() -> ApiService.getInstance().getShelfBooks(1, 20).blockingFirst().getList().size() == 1);

        // leaving edit mode clears the selection
        click(favourites.recyclerView.getChildAt(0));
        click(shelf.tvListEdit);
        Backend.await(() -> "编辑".contentEquals(shelf.tvListEdit.getText()));
        assertEquals(View.GONE, deleteBar.getVisibility());
        // The leftover selection is cleared once edit mode ends.
        assertFalse(favourites.shelfAdapter.get(0).isSelected());

        // the history list shares the edit mode; emptied, it shows the empty state
        ShelfBookListFragment history = history(shelf);
        Backend.await(() -> rows(history) == 2);
        // The edit toggle on the shelf applies to the history list too.
        click(shelf.tvListEdit);
        Backend.await(() -> ((View) history.tvShelfDelete.getParent()).getVisibility() == View.VISIBLE);
        click(history.recyclerView.getChildAt(0));
        click(history.recyclerView.getChildAt(1));
        click(history.tvShelfDelete);
        // Child 3 of the loading layout is the empty state in this test.
        assertEquals(View.VISIBLE, history.loadingLayout.getChildAt(3).getVisibility());
        assertFalse(history.tvShelfDelete.isEnabled());
        Backend.await(() -> HistoryStore.count() == 0);
        // Deleting history leaves the server favourites untouched.
        assertEquals(1, ApiService.getInstance().getShelfBooks(1, 20).blockingFirst().getList().size());
    }

    @Test
    public void showingTheTabAgainLeavesEditModeAndReloadsBothListsOnce() {
        login();
        favourite("10001");
        read("10003", 0);
        ShelfFragment shelf = open();
        ShelfBookListFragment favourites = list(shelf, 1);
        ShelfBookListFragment history = history(shelf);
        Backend.await(() -> rows(history) == 1 && favourites.shelfAdapter.size() == 1);
        idle(500);
        // One favourites request so far, from opening the tab.
        assertEquals(1, shelfLists.get());
        click(shelf.tvListEdit);
        Backend.await(() -> "取消".contentEquals(shelf.tvListEdit.getText()));

        // a book liked and one read elsewhere, then back to the shelf tab
        favourite("10002");
        // Changes made outside the tab, before it is shown again.
        read("10004", 0);
        click(shelf.requireActivity().findViewById(R.id.tab_home));
        click(shelf.requireActivity().findViewById(R.id.tab_shelf));
        Backend.await(() -> rows(history) == 2 && favourites.shelfAdapter.size() == 2);
        // The book read most recently comes first.
        assertEquals("深空信使", text(history, 0, R.id.tv_name));
        assertEquals("编辑", shelf.tvListEdit.getText().toString());
        assertEquals(View.GONE, ((View) history.tvShelfDelete.getParent()).getVisibility());
        idle(500);
        // Showing the tab again sends exactly one more favourites request.
        assertEquals(2, shelfLists.get());
    }

    @Test
    public void historyLoadsMoreUntilItsLastPage() {
        // 21 books read, one more than a page of 20.
        for (int i = 10001; i <= 10021; i++) {
            read(String.valueOf(i), 0);
        }
        ShelfBookListFragment history = history(open());
        Backend.await(() -> history.shelfAdapter.size() == 20);
        history.refreshLayout.autoLoadMore();
        idle(500);
        Backend.await(() -> history.shelfAdapter.size() == 21);
        // Position 20 holds 10001, the book read earliest.
        assertEquals("10001", history.shelfAdapter.get(20).getId());
        // the last page: no more to load
        idle(500);
        // autoLoadMore returns false once the list has no more to load.
        assertFalse(history.refreshLayout.autoLoadMore());
    }
}
