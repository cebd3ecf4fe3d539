// Stand-in for the MagicIndicator library, written from this project's own calls (no library
// source was used). Only what the project calls or overrides is here.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

/**
 * A rounded line along the bottom of the strip under the current tab, sliding between tabs as the
 * pager scrolls. MODE_MATCH_EDGE makes it as wide as the whole tab, MODE_WRAP_CONTENT as wide as
 * the tab's text. Sizes are raw pixels.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private List<PositionData> positions = new ArrayList<>();
    private List<Integer> colors = new ArrayList<>();
    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float roundRadius;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
        lineHeight = 3F * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        // Only modes 0 and 1 are accepted here. The library's LinePagerIndicator also accepts
        // MODE_EXACTLY (2), which draws a line of a set width.
        if (mode != MODE_MATCH_EDGE && mode != MODE_WRAP_CONTENT) {
            throw new IllegalArgumentException("mode " + mode + " not supported.");
        }
        this.mode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
        invalidate();
    }

    /** One colour per tab, repeating; the line blends between them while scrolling. */
    public void setColors(Integer... colors) {
        this.colors = colors == null ? new ArrayList<Integer>() : new ArrayList<>(Arrays.asList(colors));
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList == null ? new ArrayList<PositionData>() : dataList;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (positions.isEmpty()) {
            return;
        }
        int last = positions.size() - 1;
        int currentIndex = Math.max(0, Math.min(position, last));
        int nextIndex = Math.max(0, Math.min(position + 1, last));
        PositionData current = positions.get(currentIndex);
        PositionData next = positions.get(nextIndex);
        float left;
        float right;
        if (mode == MODE_WRAP_CONTENT) {
            left = lerp(current.contentLeft, next.contentLeft, offset);
            right = lerp(current.contentRight, next.contentRight, offset);
        } else {
            left = lerp(current.left, next.left, offset);
            right = lerp(current.right, next.right, offset);
        }
        if (right <= left) {
            return;
        }
        paint.setColor(colorAt(currentIndex, nextIndex));
        lineRect.set(left, getHeight() - lineHeight, right, getHeight());
        canvas.drawRoundRect(lineRect, roundRadius, roundRadius, paint);
    }

    private int colorAt(int currentIndex, int nextIndex) {
        if (colors.isEmpty()) {
            return Color.BLACK;
        }
        int from = colors.get(currentIndex % colors.size());
        int to = colors.get(nextIndex % colors.size());
        if (from == to || offset == 0F) {
            return from;
        }
        int a = Math.round(lerp(Color.alpha(from), Color.alpha(to), offset));
        int r = Math.round(lerp(Color.red(from), Color.red(to), offset));
        int g = Math.round(lerp(Color.green(from), Color.green(to), offset));
        int b = Math.round(lerp(Color.blue(from), Color.blue(to), offset));
        return Color.argb(a, r, g, b);
    }

    private static float lerp(float from, float to, float fraction) {
        return from + (to - from) * fraction;
    }
}
