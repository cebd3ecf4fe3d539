/*
 * Opens the sorted-list screen with the id and title extras that a home section passes. Checks
 * that the toolbar shows the title and that the list fragment placed in R.id.container loads the
 * five books of list 1005, each with a status starting with the finished label.
 */
package cc.manga.www.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import cc.manga.www.R;
import cc.manga.www.testing.Backend;
import cc.manga.www.ui.fragment.BookRankingListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * One sorted list, as a home section's "more" opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class BookSortingActivityTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void showsTheListOfTheGivenIdUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookSortingActivity.class)
                .putExtra("id", "1005").putExtra("title", "完结精选");
        BookSortingActivity activity =
                Robolectric.buildActivity(BookSortingActivity.class, intent).setup().get();
        assertEquals("完结精选", activity.toolbar.getTitle().toString());
        BookRankingListFragment list = (BookRankingListFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // The fragment loads after setup has returned, so the row count is awaited before the rows
        // are inspected.
        Backend.await(() -> list.recyclerView.getAdapter().getItemCount() == 5);
        for (int i = 0; i < list.recyclerView.getChildCount(); i++) {
            TextView status = list.recyclerView.getChildAt(i).findViewById(R.id.tv_status);
            assertEquals("已完结", status.getText().toString().substring(0, 3));
        }
    }
}
