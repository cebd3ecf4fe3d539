/*
 * Drives the reader screen with the intent Readers.readerIntent builds from a book id and a
 * one-based chapter index. The tests check paging through chapters, the bars hiding, the catalogue
 * and settings sheets, locked chapters paid with coins, the login gate, the shelf button and the
 * help page. Each chapter is a pager page tagged f plus its zero-based position, so chapter 3
 * lives at position 2, and page treats a page as loaded once its chapter name is set. After the
 * screen acts, the tests check the result it hands back, the history record and server state such
 * as the shelf and paid orders.
 */
package cc.manga.www.ui.activity;

import static cc.manga.www.ui.activity.Readers.find;
import static cc.manga.www.ui.activity.Readers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.base.api.ApiService;
import app.lib.core.common.ImageSourceStore;

import cc.manga.www.R;
import cc.manga.www.data.dao.HistoryStore;
import cc.manga.www.data.entity.BookInfo;
import cc.manga.www.testing.Backend;
import cc.manga.www.ui.dialog.LoginDialog;
import cc.manga.www.ui.fragment.ChapterInfoFragment;
import cc.manga.www.ui.fragment.ChapterInfoSettingFragment;
import cc.manga.www.ui.fragment.ChapterListSheetFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StubServer;

/**
 * The reader against the stand-in, started with the intent the book page builds.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterInfoActivityTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    private static ChapterInfoActivity open(String bookId, int idx) {
        return Robolectric.buildActivity(ChapterInfoActivity.class, Readers.readerIntent(bookId, idx))
                .setup().get();
    }

    /** The pager's page at position, once its chapter has loaded. */
    private static ChapterInfoFragment page(ChapterInfoActivity activity, int position) {
        // A one-element array lets the lambda keep the fragment it found, since a lambda can
        // capture only effectively final locals.
        ChapterInfoFragment[] page = new ChapterInfoFragment[1];
        Readers.settle(() -> (page[0] = (ChapterInfoFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("f" + position)) != null && page[0].tvChapterName.length() > 0);
        return page[0];
    }

    @Test
    public void readsPagesThroughChaptersWithBarsAndRecordsTheLastRead() {
        ChapterInfoActivity activity = open("10001", 1);
        ChapterInfoFragment page = page(activity, 0);
        // The footer shows page 1 or 2 of 3 depending on where the list settled, hence the
        // pattern.
        assertTrue(text(page.tvChapterFooter).matches("第1话 启程 [12]/3"));
        Readers.settle(() -> "第1话 启程".contentEquals(activity.toolbar.getTitle()));
        // Chapter 1 is the first, so there is no previous chapter.
        assertFalse(activity.tvChapterPrev.isEnabled());
        // the pages come through the app's Glide loaders
        Readers.settle(() -> page.recyclerView.getChildCount() > 0 && ((ImageView) page.recyclerView
                .getChildAt(0).findViewById(R.id.image)).getDrawable() != null);

        // a tap in the middle hides the bars, back shows them, scrolling hides them
        float middle = activity.getResources().getDisplayMetrics().heightPixels / 2f;
        // A lone ACTION_UP at x 10 and half the screen height is taken as a tap in the middle of
        // the screen.
        page.recyclerView.getChildAt(0).dispatchTouchEvent(
                MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, middle, 0));
        Readers.settle(() -> activity.topBar.getVisibility() == View.GONE
                && activity.bottomBar.getVisibility() == View.GONE);
        // Back pressed while the bars are hidden shows them again and leaves the screen open.
        activity.onBackPressed();
        assertFalse(activity.immersiveHelper.isStatusBarsHidden());
        assertEquals(View.VISIBLE, activity.topBar.getVisibility());
        // Scrolling 10000 px runs to the end of the chapter's three pages, so the footer reads
        // 3/3.
        page.recyclerView.scrollBy(0, 10000);
        assertTrue(activity.immersiveHelper.isStatusBarsHidden());
        assertEquals("第1话 启程 3/3", text(page.tvChapterFooter));

        // Next moves the pager to position 1, chapter 2, which enables the previous button.
        activity.tvChapterNext.performClick();
        page(activity, 1);
        Readers.settle(() -> "第2话 相遇".contentEquals(activity.toolbar.getTitle()));
        assertTrue(activity.tvChapterPrev.isEnabled());

        // the catalogue sheet jumps to a chapter
        activity.findViewById(R.id.tv_chapter_list).performClick();
        Readers.settle(() -> find(activity, ChapterListSheetFragment.class) != null
                && find(activity, ChapterListSheetFragment.class).rvChapters.getChildCount() == 4);
        // The third row of the catalogue is chapter 3, which the pager shows at position 2.
        find(activity, ChapterListSheetFragment.class).rvChapters.getChildAt(2).performClick();
        assertEquals(2, activity.viewPager.getCurrentItem());
        page(activity, 2);

        // The result intent carries the book with its progress set to the last chapter shown, 3,
        // and the book must be first in the local history.
        BookInfo result = shadowOf(activity).getResultIntent().getParcelableExtra("data");
        assertEquals(3, result.getViewed());
        assertEquals("10001", HistoryStore.list(1, 20).get(0).getId());
    }

    @Test
    public void withoutChaptersThePageButtonsMoveNothing() {
        // With an empty intent there are no chapters, and the next button leaves the pager at 0.
        ChapterInfoActivity activity = Robolectric.buildActivity(ChapterInfoActivity.class,
                new Intent()).setup().get();
        activity.tvChapterNext.performClick();
        assertEquals(0, activity.viewPager.getCurrentItem());
    }

    @Test
    public void aLockedChapterUnlocksWithCoinsOrReloadsAfterBuyingThem() {
        Readers.login(server);
        ChapterInfoActivity activity = open("10003", 3);
        ChapterInfoFragment page = page(activity, 2);
        // Chapter 3 of book 10003 is locked: it costs 40 coins, and the account holds 50.
        assertEquals(View.VISIBLE, page.chapterUnlock.getVisibility());
        assertEquals("解锁需要： 40书币", text(page.tvRequiredCoins));
        assertEquals("50书币", text(page.tvBalanceCoins));
        page.btnUnlock.performClick();
        Readers.settle(() -> page.chapterUnlock.getVisibility() == View.GONE);
        // Unlocking hides the lock panel and loads the chapter's three images.
        assertEquals(3, page.imageAdapter.getItemCount());

        activity.tvChapterNext.performClick();
        ChapterInfoFragment next = page(activity, 3);
        // Spending 40 of the 50 coins leaves 10, too few for chapter 4. So the buy button and the
        // shortage note show, and the unlock button is hidden.
        assertEquals("10书币", text(next.tvBalanceCoins));
        assertEquals(View.VISIBLE, next.btnBuy.getVisibility());
        assertEquals(View.VISIBLE, next.tvInsuff.getVisibility());
        assertEquals(View.GONE, next.btnUnlock.getVisibility());
        // Turning on auto unlock here is what lets chapter 4 open without a click once the coins
        // arrive.
        next.tvAutoUnlock.performClick();
        assertTrue(ImageSourceStore.isAutoUnlock());

        Readers.idle();
        next.btnBuy.performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        // Buy starts PaymentActivity with index 1, passed as a string extra.
        assertEquals("1", pay.getStringExtra("index"));
        // The started PaymentActivity is never run here, so the test creates the order itself and
        // marks it paid on the server before delivering RESULT_OK.
        String payData = ApiService.getInstance().createOrder("coin600", 3, null).blockingFirst().getPayData();
        server.markPaid(Uri.parse(payData).getQueryParameter("order"));
        shadowOf(activity).receiveResult(pay, Activity.RESULT_OK, null);
        // reloaded with auto unlock on and coins enough: the chapter opens
        Readers.settle(() -> next.chapterUnlock.getVisibility() == View.GONE);
        // Four images show that chapter 4 itself loaded after the reload.
        assertEquals(4, next.imageAdapter.getItemCount());
    }

    @Test
    public void registeringAtTheLoginGateOfAPaidChapterOpensIt() {
        // The controller is kept so that the activity can be stopped and restarted around the
        // login.
        ActivityController<ChapterInfoActivity> controller = Robolectric.buildActivity(
                ChapterInfoActivity.class, Readers.readerIntent("10001", 3)).setup();
        ChapterInfoActivity activity = controller.get();
        page(activity, 2);
        // chapter 4 looked at (its lock shown), so its page is kept when the catalogue jumps back
        activity.tvChapterNext.performClick();
        page(activity, 3);
        activity.tvChapterPrev.performClick();
        Readers.settle(() -> "第3话 风起".contentEquals(activity.toolbar.getTitle()));
        activity.findViewById(R.id.tv_chapter_list).performClick();
        Readers.settle(() -> find(activity, ChapterListSheetFragment.class) != null
                && find(activity, ChapterListSheetFragment.class).rvChapters.getChildCount() == 4);
        // Row 4 is the paid chapter 4; while logged out, the jump opens LoginDialog.
        find(activity, ChapterListSheetFragment.class).rvChapters.getChildAt(3).performClick();
        Readers.idle();
        find(activity, LoginDialog.class).requireView().findViewById(R.id.tv_register).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The login happens while the activity is stopped; on restart the reader must open chapter
        // 4 at position 3.
        controller.pause().stop();
        Readers.login(server);
        controller.restart().resume();
        Readers.settle(() -> "第4话 迷雾".contentEquals(activity.toolbar.getTitle()));
        assertEquals(3, activity.viewPager.getCurrentItem());
    }

    @Test
    public void theShelfButtonAddsAndRemovesTheBook() {
        Readers.login(server);
        ChapterInfoActivity activity = open("10004", 1);
        // Book 10004 starts off the shelf. Each click flips the label, shows a toast and changes
        // the server's shelf.
        assertEquals("加入书架", text(activity.tvChapterAdd));
        activity.tvChapterAdd.performClick();
        Backend.await(() -> "移出书架".equals(text(activity.tvChapterAdd)));
        assertEquals("已加入到书架", ShadowToast.getTextOfLatestToast());
        assertEquals("10004", ApiService.getInstance().getShelfBooks(1, 20).blockingFirst().getList().get(0).getId());
        activity.tvChapterAdd.performClick();
        Backend.await(() -> "加入书架".equals(text(activity.tvChapterAdd)));
        assertEquals("已从书架移出", ShadowToast.getTextOfLatestToast());
        assertTrue(ApiService.getInstance().getShelfBooks(1, 20).blockingFirst().getList().isEmpty());
    }

    @Test
    public void theSettingsSheetSwitchesTheImageSourceAndKeepsTheToggles() {
        ChapterInfoActivity activity = open("10001", 1);
        ChapterInfoFragment page = page(activity, 0);
        // Page URLs carry the selected source: source 1 gives /img/page/1/ and source 2 gives
        // /img/page/2/.
        assertTrue(page.imageAdapter.getItem(0).url.contains("/img/page/1/"));
        activity.findViewById(R.id.tv_chapter_setting).performClick();
        ChapterInfoSettingFragment[] sheet = new ChapterInfoSettingFragment[1];
        // The sheet is used only once its three sources are loaded and its selection listener is
        // set, so that setSelection triggers the switch.
        Readers.settle(() -> (sheet[0] = find(activity, ChapterInfoSettingFragment.class)) != null
                && sheet[0].spImageSource.getCount() == 3
                && sheet[0].spImageSource.getOnItemSelectedListener() != null);
        assertEquals("线路一", sheet[0].spImageSource.getSelectedItem().toString());
        // Position 1 of the spinner is the source with id 2, which the store then holds.
        sheet[0].spImageSource.setSelection(1);
        Readers.settle(() -> page.imageAdapter.getItem(0).url.contains("/img/page/2/"));
        assertEquals("2", ImageSourceStore.getSelectedSourceId());

        sheet[0].ivAutoPage.performClick();
        assertTrue(sheet[0].ivAutoPage.isSelected() && ImageSourceStore.isAutoPage());
        Readers.idle();
        sheet[0].ivAutoUnlock.performClick();
        assertTrue(sheet[0].ivAutoUnlock.isSelected() && ImageSourceStore.isAutoUnlock());
    }

    @Test
    public void theHelpMenuOpensTheHelpPage() {
        ChapterInfoActivity activity = open("10001", 1);
        shadowOf(activity).clickMenuItem(R.id.menu_helper);
        Intent help = shadowOf(activity).getNextStartedActivity();
        // The help screen is built from the intent that the menu item started; its list must hold
        // five entries.
        HelperActivity helper = Robolectric.buildActivity(HelperActivity.class, help).setup().get();
        RecyclerView list = helper.findViewById(R.id.rv_helper);
        assertEquals(5, list.getAdapter().getItemCount());
        Readers.settle(() -> list.getChildCount() > 0);
        assertEquals("如何翻页？", text(list.getChildAt(0).findViewById(android.R.id.title)));
    }
}
