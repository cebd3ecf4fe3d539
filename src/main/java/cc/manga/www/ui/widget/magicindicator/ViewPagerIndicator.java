/*
 * Bridges a ViewPager2 to MagicIndicator: a registered page callback forwards the pager's scroll
 * events to MagicIndicator's own handlers, and buildNavigator creates a fresh CommonNavigator for
 * the current pager and tab styling. Each setup call, and each setAdapter call made after a pager
 * is set, builds a new navigator. With no IndicatorAdapter the navigator has no tabs.
 */
package cc.manga.www.ui.widget.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.widget.PageSource;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A MagicIndicator tied to a ViewPager2: one tab per pager page, styled by the IndicatorAdapter.
 * setup(pager) builds the tabs, gives each title view the page's title (when the pager adapter
 * is a PageSource and the title is a TextView), selects the page on a tab tap and follows the
 * pager's scrolling. Call it after the pager has its adapter.
 */
public class ViewPagerIndicator extends MagicIndicator {

    /**
     * Makes the tab views. getIndicator may return null for no indicator line.
     */
    public interface IndicatorAdapter {
        IPagerIndicator getIndicator(Context context);

        /**
         * Called for each index below the pager's item count; buildNavigator then gives the
         * returned view its title text and click handler.
         */
        IPagerTitleView getTitleView(Context context, int index);
    }

    private IndicatorAdapter adapter;
    private ViewPager2 viewPager;

    /**
     * A single callback instance, so setup can unregister it from a previous pager.
     */
    private final ViewPager2.OnPageChangeCallback pageCallback =
            new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrolled(int position, float positionOffset,
                                           int positionOffsetPixels) {
                    ViewPagerIndicator.this.onPageScrolled(position, positionOffset,
                            positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    ViewPagerIndicator.this.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    ViewPagerIndicator.this.onPageScrollStateChanged(state);
                }
            };

    public ViewPagerIndicator(Context context) {
        super(context);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        // Without a pager nothing is built yet; setup later builds the navigator with this
        // adapter.
        if (viewPager != null) {
            buildNavigator();
        }
    }

    public void setup(ViewPager2 viewPager) {
        // Stops the old pager from driving this indicator before switching to the new one.
        if (this.viewPager != null) {
            this.viewPager.unregisterOnPageChangeCallback(pageCallback);
        }
        this.viewPager = viewPager;
        viewPager.registerOnPageChangeCallback(pageCallback);
        buildNavigator();
    }

    private void buildNavigator() {
        // The pager and adapter are captured so a navigator keeps using the pair it was built
        // with; changing either builds a replacement.
        final ViewPager2 pager = viewPager;
        final IndicatorAdapter indicatorAdapter = adapter;
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                RecyclerView.Adapter<?> pagerAdapter = pager.getAdapter();
                // No tabs while either adapter is missing, which also keeps getTitleView from
                // being called with a null IndicatorAdapter.
                return indicatorAdapter == null || pagerAdapter == null
                        ? 0 : pagerAdapter.getItemCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                IPagerTitleView title = indicatorAdapter.getTitleView(context, index);
                if (title instanceof TextView && pager.getAdapter() instanceof PageSource) {
                    ((TextView) title).setText(
                            ((PageSource) pager.getAdapter()).getPageTitle(index));
                }
                // Tapping a tab moves the pager, and the resulting page callbacks then move the
                // indicator.
                if (title instanceof View) {
                    ((View) title).setOnClickListener(v -> pager.setCurrentItem(index));
                }
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return indicatorAdapter == null ? null : indicatorAdapter.getIndicator(context);
            }
        });
        setNavigator(navigator);
        // A new navigator starts at the first tab, so a pager already on another page, say page 2
        // after a restore, is synced with onPageSelected(2) and a zero-offset onPageScrolled(2).
        int current = pager.getCurrentItem();
        if (current > 0) {
            onPageSelected(current);
            onPageScrolled(current, 0F, 0);
        }
    }
}
