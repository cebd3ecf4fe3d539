/*
 * Shows a ranking screen: it loads a list of book categories from the API, then builds one
 * ranking-list page per category in a ViewPager2, with a matching row of tabs above it. onCreate
 * wraps the layout in a LoadingLayout and starts the request. The activity itself, paired with
 * that LoadingLayout, is passed as the request's callback, and onSuccess builds the pages and tabs
 * from the returned list. Pager scroll events are forwarded to the MagicIndicator by hand, and tab
 * clicks move the pager, so the two stay in step in both directions.
 */
package cc.manga.www.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.core.base.api.ApiService;
import cc.manga.www.common.BundleUtils;
import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.CallbackDispatcher;
import app.common.core.data.request.BundleRequest;
import app.common.core.data.request.RequestParams;
import app.core.base.net.request.RequestTask;
import core.app.common.data.mvp.RetryTask;
import core.app.common.data.mvp.callback.CallbackFactory;
import cc.manga.www.util.ListUtils;
import cc.manga.www.util.StatusBarUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.BookSort;
import cc.manga.www.ui.fragment.BookRankingListFragment;
import cc.manga.www.ui.widget.FragmentPagerStateAdapter;
import cc.manga.www.ui.widget.LoadingLayout;
import cc.manga.www.ui.widget.magicindicator.ScaleTransitionPagerTitleView;

import io.reactivex.Observable;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class BookRankingActivity extends CommonBaseActivity implements Callback<List<BookSort>> {
    @BindView(R.id.magicIndicator)
    public MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    public ViewPager2 viewPager;
    /**
     * Created in onCreate rather than bound, because it wraps the inflated layout and is itself
     * set as the content view. It also keeps the retry task, so a failed category load can be run
     * again.
     */
    public LoadingLayout loadingLayout;

    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made transparent and the toolbar is given fitsSystemWindows, so the
        // layout draws behind the bar while the toolbar is padded clear of it.
        StatusBarUtils.applyWindowFlags(this, false, true);
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        loadingLayout = LoadingLayout.wrap(this, R.layout.activity_book_ranking);
        setContentView(loadingLayout);
        // Binding must follow setContentView, because the views are looked up in the content that
        // the LoadingLayout wrapper now holds.
        ButterKnife.bind(this);
        toolbar.setFitsSystemWindows(true);
        toolbar.setBackgroundColor(Color.TRANSPARENT);

        // The category request always calls getBookSorts(0) and ignores the params built from this
        // activity's extras. execute returns a task that can run the same request again.
        RetryTask retryTask = new RequestTask<List<BookSort>>(this) {
            @Override
            public Observable<List<BookSort>> createRequest(RequestParams params) {
                return ApiService.getInstance().getBookSorts(0);
            }
        }.execute(BundleRequest.of(this), CallbackFactory.forLoadingLayout(loadingLayout, this));
        loadingLayout.setRetryTask(retryTask);
        // Each scroll state, offset and selection from the pager goes straight to the indicator,
        // so the tab underline follows swipes as well as tab clicks.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset
                    , int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_sorting, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_search) {
            startActivity(new Intent(this, SearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        CallbackDispatcher.showLoading(this);
    }

    @Override
    public void onSuccess(List<BookSort> sorts) {
        // On an empty result no adapter or navigator is set, so the screen shows no pages and no
        // tabs.
        if (!ListUtils.isEmpty(sorts)) {
            FragmentPagerStateAdapter pagerStateAdapter = new FragmentPagerStateAdapter(this);
            for (BookSort sort : sorts) {
                Fragment fragment = new BookRankingListFragment();
                // Each page's fragment gets the category id under the key "id", and the category
                // name is stored as its page title.
                fragment.setArguments(BundleUtils.of("id", sort.getId()));
                pagerStateAdapter.addFragment(sort.getName(), fragment);
            }
            viewPager.setAdapter(pagerStateAdapter);
            //适配指示器
            CommonNavigator navigator = new CommonNavigator(this);
            // The navigator is built from the same list in the same order, so tab i always belongs
            // to page i. With three categories, clicking the third tab selects pager item 2.
            navigator.setAdapter(new SortTabAdapter(sorts));
            magicIndicator.setNavigator(navigator);
        }
    }

    @Override
    public void onError(Throwable t) {
        CallbackDispatcher.onError(this, t);
    }

    @Override
    public void hideLoading() {
        CallbackDispatcher.hideLoading(this);
    }

    /**
     * Inner, non-static class, because each title's click handler moves the activity's viewPager.
     */
    public class SortTabAdapter extends CommonNavigatorAdapter {
        public final List<BookSort> sorts;

        public SortTabAdapter(List<BookSort> sorts) {
            this.sorts = sorts;
        }

        @Override
        public int getCount() {
            return sorts.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ScaleTransitionPagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
            pagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.base_iv_color));
            pagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.base_text_color_main));
            pagerTitleView.setMinScale(1);
            pagerTitleView.setTextSize(14);
            pagerTitleView.setText(sorts.get(index).getName());
            // The listener captures index, so each tab selects its own page.
            pagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));

            return pagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setLineHeight(8);
            indicator.setRoundRadius(4);
            indicator.setMode(1);
            indicator.setColors(ContextCompat.getColor(context, R.color.base_text_color_main));
            return indicator;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common;
    }
}
