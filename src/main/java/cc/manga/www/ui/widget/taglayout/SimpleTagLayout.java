/*
 * Builds one rounded, single-line TextView per entry and places the labels in rows that wrap.
 * onMeasure and onLayout walk the children in the same order, with the same wrap rule and the same
 * spacing, so the rows that are measured are the rows that are laid out. Both skip GONE children.
 * Each label's click lambda keeps its own entry and index, and reads the shared listener field
 * only when the label is tapped.
 */
package cc.manga.www.ui.widget.taglayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Text labels laid out left to right in rows that wrap at the layout's width. setEntries replaces
 * the labels; a tap on a label reports the label view, its entry and its index.
 */
public class SimpleTagLayout extends ViewGroup {

    public interface OnLabelClickListener {
        void onLabelClick(View view, Object entry, int position);
    }

    /**
     * Gap in pixels between labels in a row and between rows; 8 dp gives 24 px at density 3.
     */
    private final int spacing;
    private OnLabelClickListener onLabelClickListener;

    public SimpleTagLayout(@NonNull Context context) {
        this(context, null);
    }

    public SimpleTagLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(8F);
    }

    /**
     * removeAllViews runs first, so old labels never mix with new ones, and a null array leaves
     * the layout empty.
     */
    public void setEntries(@Nullable String[] entries) {
        removeAllViews();
        if (entries == null) {
            return;
        }
        for (int i = 0; i < entries.length; i++) {
            addView(createLabel(entries[i], i));
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    private TextView createLabel(String entry, int position) {
        TextView label = new TextView(getContext());
        label.setText(entry);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F);
        label.setTextColor(Color.parseColor("#FF666666"));
        label.setGravity(Gravity.CENTER);
        label.setSingleLine();
        label.setEllipsize(TextUtils.TruncateAt.END);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFF2F2F2"));
        // The radius is far beyond half the label's height, which gives the background pill-shaped
        // ends.
        background.setCornerRadius(dp(100F));
        label.setBackground(background);
        label.setPadding(dp(12F), dp(5F), dp(12F), dp(5F));
        // The listener field is read at tap time, so a listener set after setEntries still
        // receives taps on existing labels.
        label.setOnClickListener(v -> {
            if (onLabelClickListener != null) {
                onLabelClickListener.onLabelClick(v, entry, position);
            }
        });
        return label;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: 12 dp at density 2.625 is 31.5, which gives 32.
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With no width limit, room is effectively unbounded and every label stays on one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec);
        int room = maxWidth - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int usedWidth = 0;
        int usedHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // No label may be wider than the inner width, so a long label ellipsizes. max(0, ...)
            // keeps the size non-negative when the padding exceeds the width.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, room), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A row wraps only when it already holds a label, so an over-wide label still gets a
            // row of its own. Example: room 300, spacing 24, row width 200 and a 90-wide label
            // give 314 > 300, so the label wraps.
            if (rowWidth > 0 && rowWidth + spacing + w > room) {
                usedWidth = Math.max(usedWidth, rowWidth);
                usedHeight += rowHeight + spacing;
                rowWidth = 0;
                rowHeight = 0;
            }
            // Spacing goes only between labels, never before the first label of a row.
            rowWidth += (rowWidth > 0 ? spacing : 0) + w;
            rowHeight = Math.max(rowHeight, h);
        }
        // The loop never closes the last row, so its width and height are added here; with no
        // visible children both stay 0.
        usedWidth = Math.max(usedWidth, rowWidth);
        usedHeight += rowHeight;
        int width = resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(usedHeight + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int right = r - l - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // This is the onMeasure rule: x already includes the previous label's trailing
            // spacing, so when the widths match, x + w > right equals rowWidth + spacing + w >
            // room.
            if (x > left && x + w > right) {
                x = left;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
