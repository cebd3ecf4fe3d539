// Stand-in for the MagicIndicator library, written from this project's own calls (no library
// source was used). Only what the project calls or overrides is here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * A horizontally scrolling strip of the adapter's title views (each as wide as its content, laid
 * out left to right), with the adapter's indicator drawn over the strip. It follows the pager:
 * titles get onEnter/onLeave while the pager scrolls and onSelected/onDeselected when the page
 * changes, and the strip scrolls to keep the current tab centred. Tab 0 is selected at first.
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {
    private static final int SCROLL_STATE_IDLE = 0;

    private final HorizontalScrollView scrollView;
    private final FrameLayout strip;
    private final LinearLayout titleContainer;
    private final List<PositionData> positions = new ArrayList<>();

    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private IPagerTitleView[] titles = new IPagerTitleView[0];
    /** Per tab, how "current" it looks: 1 fully current, 0 not at all; NaN before the first pass. */
    private float[] levels = new float[0];

    private int selectedIndex = -1;
    private int scrollState = SCROLL_STATE_IDLE;
    private int lastPosition;
    private float lastOffset;
    private int lastOffsetPixels;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        strip = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        titleContainer.setGravity(Gravity.CENTER_VERTICAL);
        strip.addView(titleContainer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scrollView.addView(strip, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(scrollView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Builds one title view per adapter item, plus the adapter's indicator when it gives one. */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        // In this stub, titles and the indicator are rebuilt only when setAdapter is called. The
        // library's CommonNavigator also rebuilds when its adapter calls notifyDataSetChanged, and
        // this stub registers no observer for that.
        rebuild();
    }

    private void rebuild() {
        titleContainer.removeAllViews();
        if (indicator instanceof View) {
            strip.removeView((View) indicator);
        }
        indicator = null;
        positions.clear();
        int count = adapter == null ? 0 : Math.max(0, adapter.getCount());
        titles = new IPagerTitleView[count];
        levels = new float[count];
        Arrays.fill(levels, Float.NaN);
        selectedIndex = -1;
        lastPosition = 0;
        lastOffset = 0F;
        lastOffsetPixels = 0;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            titles[i] = title;
            if (title instanceof View) {
                View view = (View) title;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView(view, lp);
            }
        }
        indicator = adapter.getIndicator(context);
        if (indicator instanceof View) {
            strip.addView((View) indicator, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (count > 0) {
            select(0);
            applyLevels(0, 0F, false);
        }
        requestLayout();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titles.length;
        if (count == 0) {
            return;
        }
        boolean leftToRight = position + positionOffset >= lastPosition + lastOffset;
        lastPosition = position;
        lastOffset = positionOffset;
        lastOffsetPixels = positionOffsetPixels;
        applyLevels(position, positionOffset, leftToRight);
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // A settled pager (or a caller snapping by hand) also fixes which tab is selected.
        if (positionOffset == 0F && scrollState == SCROLL_STATE_IDLE && position != selectedIndex
                && position >= 0 && position < count) {
            select(position);
            if (indicator != null) {
                indicator.onPageSelected(position);
            }
        }
        scrollToPosition(position, positionOffset, false);
    }

    @Override
    public void onPageSelected(int position) {
        int count = titles.length;
        if (position < 0 || position >= count) {
            return;
        }
        int previous = selectedIndex;
        select(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (scrollState == SCROLL_STATE_IDLE) {
            // No scroll will follow (e.g. a tab chosen by hand): snap everything to the tab.
            lastPosition = position;
            lastOffset = 0F;
            lastOffsetPixels = 0;
            applyLevels(position, 0F, position >= previous);
            if (indicator != null) {
                indicator.onPageScrolled(position, 0F, 0);
            }
            scrollToPosition(position, 0F, true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    private void select(int index) {
        int count = titles.length;
        int previous = selectedIndex;
        selectedIndex = index;
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = titles[i];
            if (title == null) {
                continue;
            }
            if (i == index) {
                if (previous != index) {
                    title.onSelected(i, count);
                }
            } else if (i == previous || previous < 0) {
                title.onDeselected(i, count);
            }
        }
    }

    /** Moves every title to how current it should look at page position + offset. */
    private void applyLevels(int position, float offset, boolean leftToRight) {
        int count = titles.length;
        for (int i = 0; i < count; i++) {
            float target;
            if (i == position) {
                target = 1F - offset;
            } else if (i == position + 1) {
                target = offset;
            } else {
                target = 0F;
            }
            float current = levels[i];
            if (current == target) {
                continue;
            }
            levels[i] = target;
            IPagerTitleView title = titles[i];
            if (title == null) {
                continue;
            }
            if (Float.isNaN(current) ? target > 0F : target > current) {
                title.onEnter(i, count, target, leftToRight);
            } else {
                title.onLeave(i, count, 1F - target, leftToRight);
            }
        }
    }

    private void scrollToPosition(int position, float offset, boolean smooth) {
        if (positions.isEmpty() || scrollView.getWidth() == 0) {
            return;
        }
        int last = positions.size() - 1;
        PositionData current = positions.get(Math.max(0, Math.min(position, last)));
        PositionData next = positions.get(Math.max(0, Math.min(position + 1, last)));
        float currentCenter = (current.left + current.right) / 2F;
        float nextCenter = (next.left + next.right) / 2F;
        float center = currentCenter + (nextCenter - currentCenter) * offset;
        int x = Math.round(center - scrollView.getWidth() / 2F);
        if (smooth) {
            scrollView.smoothScrollTo(x, 0);
        } else {
            scrollView.scrollTo(x, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        collectPositions();
        if (indicator != null) {
            indicator.onPositionDataProvide(new ArrayList<>(positions));
            indicator.onPageScrolled(lastPosition, lastOffset, lastOffsetPixels);
        }
        scrollToPosition(lastPosition, lastOffset, false);
    }

    private void collectPositions() {
        positions.clear();
        int containerLeft = titleContainer.getLeft();
        int containerTop = titleContainer.getTop();
        for (IPagerTitleView title : titles) {
            PositionData data = new PositionData();
            if (title instanceof View) {
                View view = (View) title;
                data.left = containerLeft + view.getLeft();
                data.top = containerTop + view.getTop();
                data.right = containerLeft + view.getRight();
                data.bottom = containerTop + view.getBottom();
                data.contentLeft = data.left + view.getPaddingLeft();
                data.contentTop = data.top + view.getPaddingTop();
                data.contentRight = data.right - view.getPaddingRight();
                data.contentBottom = data.bottom - view.getPaddingBottom();
                if (view instanceof TextView) {
                    TextView text = (TextView) view;
                    CharSequence s = text.getText();
                    if (!TextUtils.isEmpty(s)) {
                        float textWidth = text.getPaint().measureText(s, 0, s.length());
                        int room = data.contentRight - data.contentLeft;
                        int width = Math.round(Math.min(textWidth, Math.max(room, 0)));
                        int center = (data.contentLeft + data.contentRight) / 2;
                        data.contentLeft = center - width / 2;
                        data.contentRight = data.contentLeft + width;
                    }
                }
            }
            positions.add(data);
        }
    }
}
