/*
 * Hosts BookFilterFragment in a bare AppCompatActivity, takes the BookFilterListFragment it nests
 * under R.id.fl_filter_list, and checks the grid's item count as option taps, keyword searches and
 * paging change the query. Loads arrive asynchronously, so awaitBooks advances the main looper in
 * 100 ms steps between polls, letting posted work run. tapOption picks an option by its visible
 * text within one group row, where group 0 is the first row.
 */
package cc.manga.www.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AppCompatActivity;

import cc.manga.www.R;
import cc.manga.www.testing.Backend;

import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

/**
 * The category tab: one option row per filter group above a grid that reloads from page 1 on
 * every choice or keyword.
 */
@RunWith(RobolectricTestRunner.class)
public class BookFilterFragmentTest {
    private BookFilterFragment filter;
    private BookFilterListFragment grid;

    @Before
    public void setUp() {
        Backend.start();
        AppCompatActivity activity =
                Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        filter = new BookFilterFragment();
        // commitNow makes the child fragment exist on the next line; with a plain commit,
        // findFragmentById would return null.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, filter).commitNow();
        grid = (BookFilterListFragment) filter.getChildFragmentManager()
                .findFragmentById(R.id.fl_filter_list);
    }

    private int books() {
        // Counts adapter items, not laid-out children, so rows off screen are counted too.
        return grid.recyclerView.getAdapter().getItemCount();
    }

    private void awaitBooks(int count) {
        Backend.await(() -> {
            // Advancing the clock lets delayed main-thread tasks run. Without it, results posted
            // to the main looper would never be applied and the poll could not succeed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return books() == count;
        });
    }

    private void tapOption(int group, String name) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches text views whose text contains the
        // name, ignoring case. get(0) takes the first match and throws if nothing matched.
        filter.llFilterGroup.getChildAt(group)
                .findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void optionsAndKeywordsReloadTheGridFromTheFirstPage() {
        // All three option rows must be built before any tap.
        Backend.await(() -> filter.llFilterGroup.getChildCount() == 3);
        // the first page comes unasked: every book, 20 of 24; more on scrolling down
        awaitBooks(20);
        grid.refreshLayout.autoLoadMore();
        // Loading more adds the remaining 4: 20 + 4 = 24.
        awaitBooks(24);

        tapOption(1, "已完结");
        // Choices in different groups combine: 5 books match the group-1 option, and 1 of those
        // also matches the group-0 option.
        awaitBooks(5);
        tapOption(0, "悬疑");
        awaitBooks(1);

        tapOption(0, "全部");
        // Choosing "全部" resets only group 0, so the group-1 choice still holds and the count
        // returns to 5.
        awaitBooks(5);
        // The keyword padded with spaces still finds one book.
        filter.etInput.setText(" 雾城 ");
        assertEquals(View.VISIBLE, filter.ivClearInput.getVisibility());
        filter.etInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitBooks(1);

        filter.ivClearInput.performClick();
        assertEquals(View.GONE, filter.ivClearInput.getVisibility());
        // Clearing the input reloads to the 5 books of the option that is still chosen.
        awaitBooks(5);

        filter.etInput.setText("少年");
        // The toolbar submit item searches just like the keyboard action. No book matches this
        // keyword, so the grid empties.
        filter.toolbar.getMenu().performIdentifierAction(R.id.action_submit, 0);
        awaitBooks(0);
    }

    @Test
    public void aChoiceWhileMoreBooksLoadDropsThemAndEndsTheFooter() {
        awaitBooks(20);
        // Holds back the page-2 reply until release(), so the option tap below lands while loading
        // more is in progress.
        Backend.Held more = Backend.hold("page", "2");
        grid.refreshLayout.autoLoadMore();
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return grid.refreshLayout.getState() == RefreshState.Loading;
        });
        // A new choice while page 2 is pending must win: the count stays at 5, not 5 plus the late
        // page, and the footer goes back to None.
        tapOption(1, "已完结");
        awaitBooks(5);
        more.release();
        Backend.await(more::delivered);
        Backend.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return grid.refreshLayout.getState() == RefreshState.None;
        });
        assertEquals(5, books());
    }
}
