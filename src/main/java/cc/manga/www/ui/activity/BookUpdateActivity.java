/*
 * Shows daily update lists as one tab per day, covering today and the 30 days before it.
 * setupDatePages builds the day list from the server clock and creates one update-list fragment
 * per day, keyed by a yyyy-MM-dd id. It then links the tabs to the pager. formatDate produces both
 * the ids and the tab labels.
 */
package cc.manga.www.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import cc.manga.www.common.BundleUtils;
import app.time.ServerClock;
import app.widget.TabBoldListener;

import cc.manga.www.R;
import cc.manga.www.data.entity.BookSort;
import cc.manga.www.ui.fragment.BookUpdateListFragment;
import cc.manga.www.ui.widget.FragmentPagerStateAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class BookUpdateActivity extends CommonBaseActivity {
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.viewPager)
    public ViewPager2 viewPager;

    @Override
    public boolean showToolbarShadow() {
        return false;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_update);
        ButterKnife.bind(this);
        setupDatePages();
    }

    /**
     * Must run after binding, since it uses tabLayout and viewPager.
     */
    public final void setupDatePages() {
        Calendar calendar = Calendar.getInstance();
        // Uses the server's time rather than the device clock, then truncates to local midnight so
        // every day step lands on a whole date.
        calendar.setTimeInMillis(ServerClock.getInstance().currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        //准备日期列表
        List<BookSort> sorts = new ArrayList<>();
        BookSort today = new BookSort();
        today.setId(formatDate(calendar.getTimeInMillis(), true));
        //显示为‘今天’
        today.setName("今天");
        sorts.add(today);
        // Thirty steps back add 30 earlier days after today, giving 31 entries. Calendar.add rolls
        // month and year boundaries over on its own.
        for (int i = 1; i <= 30; i++) {
            calendar.add(Calendar.DATE, -1);
            BookSort sort = new BookSort();
            sort.setId(formatDate(calendar.getTimeInMillis(), true));
            sort.setName(formatDate(calendar.getTimeInMillis(), false));
            sorts.add(sort);
        }
        // After reversing, the oldest day is item 0 and today is the last item, item 30.
        Collections.reverse(sorts);
        //填充页面
        FragmentPagerStateAdapter pagerStateAdapter = new FragmentPagerStateAdapter(this);
        for (BookSort sort : sorts) {
            Fragment fragment = new BookUpdateListFragment();
            fragment.setArguments(BundleUtils.of("id", sort.getId()));
            pagerStateAdapter.addFragment(sort.getName(), fragment);
        }
        viewPager.setAdapter(pagerStateAdapter);
        // Starts on today, the last item, without a scroll animation.
        viewPager.setCurrentItem(sorts.size() - 1, false);
        tabLayout.addOnTabSelectedListener(new TabBoldListener());
        // Each tab's text is the page title stored with its fragment: "今天" for the last tab and an
        // MM-dd label for the rest.
        new TabLayoutMediator(tabLayout, viewPager, ((tab, position)
                -> tab.setText(pagerStateAdapter.getPageTitle(position)))).attach();
    }

    /**
     * isUrl true gives the yyyy-MM-dd id form (Latin digits in any locale), and false gives the
     * MM-dd label. A new SimpleDateFormat is made per call, because instances are not thread-safe.
     */
    public static String formatDate(long millis, boolean isUrl) {
        SimpleDateFormat simpleDate = new SimpleDateFormat(isUrl ? "yyyy-MM-dd" : "MM-dd",
                isUrl ? Locale.ROOT : Locale.getDefault());
        return simpleDate.format(millis);
    }

}
