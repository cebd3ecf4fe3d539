/*
 * Robolectric tests of the search screen. It holds a home fragment (history tags and hot books)
 * and a result fragment, and shows one while hiding the other. A keyword is searched by setting
 * the box and sending the IME search action. Results, the empty view, history kept on the device
 * and the order of late answers are checked by polling views with Backend.await.
 */
package cc.manga.www.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.manga.www.R;
import cc.manga.www.data.dao.SearchHistory;
import cc.manga.www.testing.Backend;
import cc.manga.www.ui.fragment.SearchHomeFragment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search screen against the stand-in: results with the keyword highlighted, the empty
 * result, the local history and the hot books.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    private static SearchActivity start() {
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    private static void search(SearchActivity activity, String keyword) {
        activity.etKeyword.setText(keyword);
        // The IME search action is what starts the search; setting the text alone does not, except
        // that an empty box goes back to the home fragment.
        activity.etKeyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Gives "" while the row is not laid out yet, so awaits can poll without a null check.
     */
    private static CharSequence name(RecyclerView list, int row) {
        View child = list.getChildAt(row);
        return child == null ? "" : ((TextView) child.findViewById(R.id.tv_name)).getText();
    }

    /**
     * Fails unless exactly one highlight span is present, then returns where it starts.
     */
    private static int highlightStart(CharSequence text) {
        Spanned spanned = (Spanned) text;
        ForegroundColorSpan[] spans = spanned.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        return spanned.getSpanStart(spans[0]);
    }

    @Test
    public void resultsHighlightTheKeywordAndOpenTheBook() {
        SearchActivity activity = start();
        assertTrue(activity.resultFragment.isHidden());
        RecyclerView list = activity.resultFragment.recyclerView;

        // The spaces are trimmed: "侦探" begins at index 2 of "猫咪侦探事务所", which the highlight start
        // confirms.
        search(activity, " 侦探 ");
        Backend.await(() -> "猫咪侦探事务所".contentEquals(name(list, 0)));
        assertEquals(1, list.getChildCount());
        assertFalse(activity.resultFragment.isHidden());
        assertTrue(activity.homeFragment.isHidden());
        assertEquals(2, highlightStart(name(list, 0)));

        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10003", next.getStringExtra("id"));

        // found by an alias only: shown as "alias|name"
        search(activity, "猫侦探");
        // A title matched only by its alias is shown as "alias|name", with the highlight on the
        // alias at index 0.
        Backend.await(() -> name(list, 0).toString().startsWith("猫侦探|"));
        assertEquals("猫侦探|猫咪侦探事务所", name(list, 0).toString());
        assertEquals(0, highlightStart(name(list, 0)));

        search(activity, "没有这本书");
        // Child 3 of the loading layout is its empty view.
        View empty = activity.resultFragment.loadingLayout.getChildAt(3);
        Backend.await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("没有匹配搜索结果~",
                ((TextView) empty.findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void keywordsBecomeHistoryTagsAndHotBooksOpenTheirBook() {
        SearchActivity activity = start();
        SearchHomeFragment home = activity.homeFragment;
        View historySection = (View) home.tlHistoryTag.getParent();
        // The hot list holds six books, while the history section stays hidden until some keyword
        // is saved.
        Backend.await(() -> home.rvHotBooks.getChildCount() == 6);
        assertEquals(View.VISIBLE, ((View) home.rvHotBooks.getParent()).getVisibility());
        assertEquals(View.GONE, historySection.getVisibility());
        home.rvHotBooks.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BookInfoActivity.class.getName(), next.getComponent().getClassName());

        search(activity, "星火");
        search(activity, "晚风");
        // Searching "星火" again moves it to the front rather than adding a second tag, so two tags
        // remain.
        search(activity, "星火");
        // an emptied box goes back to the history: newest first, each keyword once
        activity.etKeyword.setText("");
        Backend.await(() -> home.tlHistoryTag.getChildCount() == 2 && !home.isHidden());
        assertEquals(View.VISIBLE, historySection.getVisibility());
        assertEquals("星火", ((TextView) home.tlHistoryTag.getChildAt(0)).getText().toString());
        assertEquals("晚风", ((TextView) home.tlHistoryTag.getChildAt(1)).getText().toString());

        // A tag fills the box with its keyword and searches it at once.
        home.tlHistoryTag.getChildAt(1).performClick();
        assertEquals("晚风", activity.etKeyword.getText().toString());
        RecyclerView list = activity.resultFragment.recyclerView;
        Backend.await(() -> "晚风与你".contentEquals(name(list, 0)));
        assertEquals(1, list.getChildCount());
        assertFalse(activity.resultFragment.isHidden());

        // the history is kept on the device: a new screen shows it, the trash clears it
        SearchHomeFragment again = start().homeFragment;
        Backend.await(() -> again.tlHistoryTag.getChildCount() == 2);
        again.getView().findViewById(R.id.ibDelete).performClick();
        Backend.await(() -> ((View) again.tlHistoryTag.getParent()).getVisibility() == View.GONE);
        AtomicReference<List<SearchHistory>> history = new AtomicReference<>();
        // Reads the history straight from the presenter; an empty list proves the trash button
        // deleted the stored rows and did not just hide them.
        start().homeFragment.searchPresenter.loadHistory(null, history::set);
        Backend.await(() -> history.get() != null);
        assertTrue(history.get().isEmpty());
    }

    @Test
    public void aNewerSearchWinsOverAnOlderAnswerThatArrivesLast() {
        // the answer for 星火 is held back until the one for 晚风 is shown
        Backend.Held older = Backend.hold("key", "星火");
        SearchActivity activity = start();
        RecyclerView list = activity.resultFragment.recyclerView;
        search(activity, "星火");
        search(activity, "晚风");
        Backend.await(() -> "晚风与你".contentEquals(name(list, 0)));
        older.release();
        // After the stale answer is delivered, idling the main looper runs any callback it posted,
        // and the list must still show only the newer result.
        Backend.await(older::delivered);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());
        assertEquals("晚风与你", name(list, 0).toString());
    }
}
