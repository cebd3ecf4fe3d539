/*
 * Opens the update calendar and checks its 31 day tabs against dates computed from ServerClock,
 * not the device clock, then checks the lists for today and yesterday. Pages are found by pager
 * tag. A page counts as loaded once it shows rows or the empty view, because a day can have no
 * rows.
 */
package cc.manga.www.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import app.time.ServerClock;

import cc.manga.www.R;
import cc.manga.www.testing.Backend;
import cc.manga.www.ui.fragment.BookUpdateListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The update calendar: 31 day tabs ending with today, each the books updated that day.
 */
@RunWith(RobolectricTestRunner.class)
public class BookUpdateActivityTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    private static List<String> names(BookUpdateListFragment page) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < page.recyclerView.getChildCount(); i++) {
            TextView name = page.recyclerView.getChildAt(i).findViewById(R.id.tv_name);
            names.add(name.getText().toString());
        }
        return names;
    }

    /**
     * Tags follow f plus position; position 30 is today, position 0 the oldest day.
     */
    private static BookUpdateListFragment page(BookUpdateActivity activity, int position) {
        String tag = "f" + position;
        Backend.await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        // Child 3 of the page's loading layout is the view that stands for an empty day.
        BookUpdateListFragment page = (BookUpdateListFragment)
                activity.getSupportFragmentManager().findFragmentByTag(tag);
        // loaded: rows, or the empty view
        Backend.await(() -> page.recyclerView.getChildCount() > 0
                || page.loadingLayout.getChildAt(3).getVisibility() == View.VISIBLE);
        return page;
    }

    @Test
    public void dayTabsEndWithTodayAndListItsUpdates() {
        BookUpdateActivity activity =
                Robolectric.buildActivity(BookUpdateActivity.class).setup().get();
        long now = ServerClock.getInstance().currentTimeMillis();
        assertEquals(31, activity.tabLayout.getTabCount());
        assertEquals("今天", activity.tabLayout.getTabAt(30).getText().toString());
        assertEquals(30, activity.tabLayout.getSelectedTabPosition());
        // Each position steps back one day, 86400000 ms: position 29 is now minus one day and
        // position 0 is now minus 30 days, both shown as MM-dd.
        assertEquals(new SimpleDateFormat("MM-dd").format(now - 86400000L),
                activity.tabLayout.getTabAt(29).getText().toString());
        assertEquals(new SimpleDateFormat("MM-dd").format(now - 30 * 86400000L),
                activity.tabLayout.getTabAt(0).getText().toString());

        BookUpdateListFragment today = page(activity, 30);
        // Each page's id argument is its day as yyyy-MM-dd, which for today is the date of the
        // server clock.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now),
                today.getArguments().getString("id"));
        assertTrue(names(today).contains("星火少年"));

        // Selecting the tab moves the pager to it, and the book updated today must not appear in
        // yesterday's list.
        activity.tabLayout.getTabAt(29).select();
        assertEquals(29, activity.viewPager.getCurrentItem());
        BookUpdateListFragment yesterday = page(activity, 29);
        assertFalse(names(yesterday).contains("星火少年"));
    }
}
