/*
 * Shows ChapterLockSheetFragment as a dialog over a BaseActivity for chapter index 4 of book
 * 10003, with a logged-in reader, and checks the result codes it reports through listener into
 * results. setUp waits until the balance text is filled in, then asserts the starting state both
 * tests build on: price 40, balance 50, unlock shown, recharge hidden, VIP bar shown.
 */
package cc.manga.www.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;

import app.core.base.api.ApiService;

import cc.manga.www.testing.Backend;
import cc.manga.www.ui.activity.BaseActivity;
import cc.manga.www.ui.activity.Readers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The unlock sheet as a dialog over a screen, for a chapter of 40 coins and a reader with 50.
 */
@RunWith(RobolectricTestRunner.class)
public class ChapterLockSheetFragmentTest {
    private final List<Integer> results = new ArrayList<>();
    private ChapterLockSheetFragment sheet;

    @Before
    public void setUp() {
        Readers.login(Backend.start());
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("id", "10003");
        args.putInt("index", 4);
        sheet = new ChapterLockSheetFragment();
        sheet.setArguments(args);
        // The listener gets an int per attempt: 1 after a successful unlock, -1 when coins run
        // short, as the tests below show.
        sheet.listener = results::add;
        sheet.show(host.getSupportFragmentManager(), null);
        // Waits on the balance text, because the price and balance are filled in after the sheet
        // is shown; reading them earlier could give empty text.
        Readers.settle(() -> sheet.tvUserCoins != null && sheet.tvUserCoins.length() > 0);
        assertEquals("40", sheet.tvLockPrice.getText().toString());
        assertEquals("50", sheet.tvUserCoins.getText().toString());
        assertEquals(View.VISIBLE, sheet.btnUnlock.getVisibility());
        // With 50 coins against a price of 40, the recharge button stays hidden.
        assertEquals(View.GONE, sheet.btnRecharge.getVisibility());
        assertEquals(View.VISIBLE, sheet.vipBar.getVisibility());
    }

    @Test
    public void unlocksWithCoinsAndCloses() {
        sheet.btnUnlock.performClick();
        Readers.settle(() -> !results.isEmpty() && !sheet.isAdded());
        assertEquals(1, (int) results.get(0));
        // Checks through the API, apart from the sheet, that chapter 4 is now marked free.
        assertEquals(1, ApiService.getInstance().getChapterInfo("10003", 4, null, 0).blockingFirst().getFree());
    }

    @Test
    public void unlockingWithTooFewCoinsKeepsTheSheetAndSaysSo() {
        // the coins go elsewhere while the sheet is open
        ApiService.getInstance().unlockChapter("10003", 3).blockingFirst();
        sheet.btnUnlock.performClick();
        Readers.settle(() -> !results.isEmpty());
        assertEquals(-1, (int) results.get(0));
        assertEquals("书币不足", ShadowToast.getTextOfLatestToast());
        // On failure the sheet stays added, unlike the success case.
        assertTrue(sheet.isAdded());
    }
}
