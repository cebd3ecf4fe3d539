/*
 * Opens the book page through Readers with a book id and checks it against the data the backend
 * serves: header fields, chapters split into one tab per volume, sorting, refresh, related books,
 * favouriting, and the hand-off to the reader and back. Several tests log in with the server from
 * setUp, and shelf reads the logged-in user's shelf straight from the API to confirm what the page
 * changed. Navigation is checked on the intents the activity starts, without running the started
 * screens, and returned results are fed back through receiveResult.
 */
package cc.manga.www.ui.activity;

import static cc.manga.www.ui.activity.Readers.find;
import static cc.manga.www.ui.activity.Readers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.core.base.api.ApiService;

import cc.manga.www.R;
import cc.manga.www.data.entity.Book;
import cc.manga.www.data.entity.BookInfo;
import cc.manga.www.testing.Backend;
import cc.manga.www.ui.fragment.ChapterListSheetFragment;
import cc.manga.www.ui.listadapter.ChapterCatalogAdapter;
import cc.manga.www.ui.widget.LoadingLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StubServer;

/**
 * The book page against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BookInfoActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /**
     * Returns the first page of up to 20 shelf books for the token currently stored, showing the
     * server-side effect of the like button.
     */
    private static List<Book> shelf() {
        return ApiService.getInstance().getShelfBooks(1, 20).blockingFirst().getList();
    }

    @Test
    public void aBookWithoutVolumesListsItsChaptersInOneSection() {
        // Book 10002 has no volumes, so its six chapters sit under the single default tab.
        BookInfoActivity activity = Readers.openBook("10002");
        assertEquals(1, activity.tlChapters.getTabCount());
        assertEquals("正文", activity.tlChapters.getTabAt(0).getText().toString());
        assertEquals(6, activity.rvChapters.getAdapter().getItemCount());
    }

    @Test
    public void showsTheBookByChapterSectionsRefreshesAndOpensRelatedBooks() {
        Readers.login(server);
        BookInfoActivity activity = Readers.openBook("10001");
        assertEquals("星火少年", text(activity.tvBookName));
        assertEquals("林一舟", text(activity.tvBookAuthor));
        assertEquals("更新中", text(activity.tvBookStatus));
        assertEquals("第7话 暗流", text(activity.tvBookChapter));
        assertEquals("98.23万", text(activity.tvBookViews));
        assertEquals("4.52万", text(activity.tvBookLikes));
        assertTrue(text((TextView) activity.tvBookIntro.getChildAt(0)).startsWith("少年在废墟之城"));
        assertEquals(2, activity.tlBookTags.getChildCount());
        assertEquals("开始阅读", text(activity.btnViewBook));

        // Book 10001 has two volumes: four chapters in the first tab and the rest in the second,
        // which starts at chapter 5.
        assertEquals(2, activity.tlChapters.getTabCount());
        assertEquals("第一卷", activity.tlChapters.getTabAt(0).getText().toString());
        assertEquals(4, activity.rvChapters.getAdapter().getItemCount());
        activity.tlChapters.getTabAt(1).select();
        // Selecting a tab swaps the adapter, so it is fetched again after the select.
        ChapterCatalogAdapter second = (ChapterCatalogAdapter) activity.rvChapters.getAdapter();
        assertEquals(5, second.get(0).getIdx());
        // Sorting reverses the list in place: the first row changes from chapter 5 to chapter 7,
        // the last of the second volume.
        activity.tvChapterSort.performClick();
        assertEquals("倒序", text(activity.tvChapterSort));
        assertEquals(7, second.get(0).getIdx());

        // read elsewhere, then pull to refresh: the page follows
        ApiService.getInstance().getChapterInfo("10001", 2, null, 0).blockingFirst();
        // Progress on chapter 2 was recorded by the API call alone. After the refresh the button
        // must switch to continue reading and the adapter's selectedIndex must be 2.
        activity.refreshLayout.autoRefresh();
        Readers.settle(() -> "继续阅读".equals(text(activity.btnViewBook)));
        assertEquals(2, ((ChapterCatalogAdapter) activity.rvChapters.getAdapter()).selectedIndex);

        // Related books load separately, so the list is waited on before its first row is clicked;
        // the started intent must carry that book's id.
        Readers.settle(() -> activity.rvRelatedBooks.getChildCount() > 0);
        activity.rvRelatedBooks.getChildAt(0).performClick();
        Intent related = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), related.getComponent().getClassName());
        assertEquals(activity.bookInfo.getRelated().get(0).getId(), related.getStringExtra("id"));
    }

    @Test
    public void favouriteFollowsLikeAndUnlikeOnTheShelf() {
        BookInfoActivity anonymous = Readers.openBook("10002");
        // Without a login the like is refused with a toast and the label stays unchanged.
        anonymous.btnBookLike.performClick();
        Backend.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("收藏", text(anonymous.btnBookLike));

        Readers.login(server);
        // A fresh page is opened after login so that it starts from the logged-in state.
        BookInfoActivity activity = Readers.openBook("10002");
        activity.btnBookLike.performClick();
        Backend.await(() -> "已收藏".equals(text(activity.btnBookLike)));
        // Liking puts the book first on the shelf; unliking must leave the shelf empty.
        assertEquals("10002", shelf().get(0).getId());
        activity.btnBookLike.performClick();
        Backend.await(() -> "收藏".equals(text(activity.btnBookLike)));
        assertTrue(shelf().isEmpty());
    }

    @Test
    public void chaptersOpenTheReaderAPaidOneAfterALoginAndItsResultUpdatesThePage() {
        BookInfoActivity activity = Readers.openBook("10001");
        // The start button opens the reader at chapter index 1, with the book as a parcelable
        // extra.
        activity.btnViewBook.performClick();
        Intent first = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChapterInfoActivity.class.getName(), first.getComponent().getClassName());
        assertEquals("10001", first.getStringExtra("id"));
        assertEquals(1, first.getIntExtra("index", 0));
        assertNotNull(first.getParcelableExtra("data"));

        // 第4话 is paid: reversed, it is the first row; logged out, the login comes first
        Readers.idle();
        activity.tvChapterSort.performClick();
        Readers.settle(() -> "第4话 迷雾".equals(text(activity.rvChapters.getChildAt(0)
                .findViewById(R.id.tv_chapter_title))));
        activity.rvChapters.getChildAt(0).performClick();
        // While logged out the paid chapter starts no activity; instead, once the looper is idled,
        // a fragment tagged login appears.
        assertNull(shadowOf(activity).getNextStartedActivity());
        Readers.idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("login"));

        Readers.login(server);
        // After login a paid chapter is reached through the catalogue sheet. The sheet's second
        // tab holds three chapters, and its first row, chapter 5, now opens the reader.
        activity.btnBookCatalog.performClick();
        Readers.settle(() -> find(activity, ChapterListSheetFragment.class) != null);
        ChapterListSheetFragment sheet = find(activity, ChapterListSheetFragment.class);
        sheet.tlChapters.getTabAt(1).select();
        Readers.settle(() -> sheet.rvChapters.getChildCount() == 3);
        sheet.rvChapters.getChildAt(0).performClick();
        Intent paid = shadowOf(activity).getNextStartedActivity();
        assertEquals(5, paid.getIntExtra("index", 0));

        // The reader's answer is simulated by returning the same book, marked as read up to
        // chapter 5, with RESULT_OK.
        BookInfo read = paid.getParcelableExtra("data");
        read.setViewed(5);
        shadowOf(activity).receiveResult(paid, Activity.RESULT_OK, new Intent().putExtra("data", read));
        // The page takes the progress from the result: the button turns to continue reading, and
        // the tabs jump to the second volume, which holds chapter 5.
        assertEquals("继续阅读", text(activity.btnViewBook));
        assertEquals(1, activity.tlChapters.getSelectedTabPosition());

        // a sheet whose arguments hold no book opens empty
        ChapterListSheetFragment empty = new ChapterListSheetFragment();
        empty.setArguments(new Bundle());
        empty.show(activity.getSupportFragmentManager(), null);
        Readers.idle();
        assertEquals(0, empty.tlChapters.getTabCount());
    }

    @Test
    public void anUnknownBookShowsTheErrorStateAndItsMessage() {
        // Loading id 99999 must fail into the error state, with the server's message shown as a
        // toast.
        BookInfoActivity activity = Robolectric.buildActivity(BookInfoActivity.class,
                new Intent().putExtra("id", "99999")).setup().get();
        Backend.await(() -> activity.loadingLayout.getChildAt(LoadingLayout.STATE_ERROR)
                .getVisibility() == View.VISIBLE);
        assertEquals("漫画不存在", ShadowToast.getTextOfLatestToast());
        // A retry task is kept for the error view, and with no book loaded the start button opens
        // nothing.
        assertNotNull(activity.loadingLayout.getRetryTask());
        activity.btnViewBook.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
