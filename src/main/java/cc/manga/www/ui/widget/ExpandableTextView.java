/*
 * Builds a vertical pair of TextViews in code: the content, clipped to three lines with an end
 * ellipsis while collapsed, and a right-aligned toggle below it. The expanded flag drives
 * applyState, which sets the line limit and the toggle label. updateToggle lays out the full text
 * separately to decide whether the toggle shows at all. That measurement needs a real width, so it
 * is posted after setContent and after each width change.
 */
package cc.manga.www.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Text shown collapsed to three lines, with a "展开"/"收起" toggle under it that appears only when
 * the text needs more lines. Tapping the text or the toggle switches between the two states; new
 * content starts collapsed.
 */
public class ExpandableTextView extends LinearLayout {
    /**
     * Serves both as the collapsed line limit and as the line count the full text must exceed
     * before the toggle appears.
     */
    private static final int COLLAPSED_LINES = 3;

    private final TextView contentView;
    private final TextView toggleView;
    private boolean expanded;

    public ExpandableTextView(@NonNull Context context) {
        this(context, null);
    }

    public ExpandableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F);
        contentView.setTextColor(Color.parseColor("#FF666666"));
        contentView.setLineSpacing(0F, 1.2F);
        // toggle() acts only while the toggle is visible, so tapping text that already fits does
        // nothing.
        contentView.setOnClickListener(v -> toggle());
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        toggleView = new TextView(context);
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F);
        toggleView.setTextColor(Color.parseColor("#FF999999"));
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(v -> toggle());
        LayoutParams toggleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        toggleParams.gravity = Gravity.END;
        addView(toggleView, toggleParams);

        applyState();
    }

    public void setContent(@Nullable CharSequence content) {
        // New text always starts collapsed; until the posted check runs, the toggle keeps its
        // previous visibility.
        expanded = false;
        contentView.setText(content);
        applyState();
        post(this::updateToggle);
    }

    private void toggle() {
        if (toggleView.getVisibility() != VISIBLE) {
            return;
        }
        expanded = !expanded;
        applyState();
    }

    private void applyState() {
        if (expanded) {
            contentView.setMaxLines(Integer.MAX_VALUE);
            contentView.setEllipsize(null);
            toggleView.setText("收起");
        } else {
            contentView.setMaxLines(COLLAPSED_LINES);
            contentView.setEllipsize(TextUtils.TruncateAt.END);
            toggleView.setText("展开");
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only a width change can change the line count, so height changes, such as the one caused
        // by expanding, skip the check.
        if (w != oldw) {
            post(this::updateToggle);
        }
    }

    /** Shows the toggle when the whole text, at the current width, takes more than three lines. */
    private void updateToggle() {
        // Compound paddings (padding plus any drawables) are removed so the layout gets the width
        // the text itself has.
        int width = contentView.getWidth() - contentView.getCompoundPaddingLeft()
                - contentView.getCompoundPaddingRight();
        CharSequence text = contentView.getText();
        // Before layout the width is 0; onSizeChanged posts another check once a width exists.
        if (width <= 0 || TextUtils.isEmpty(text)) {
            toggleView.setVisibility(GONE);
            return;
        }
        // The plain constructor, since StaticLayout.Builder needs API 23.
        StaticLayout layout = new StaticLayout(text, contentView.getPaint(), width,
                Layout.Alignment.ALIGN_NORMAL, contentView.getLineSpacingMultiplier(),
                contentView.getLineSpacingExtra(), contentView.getIncludeFontPadding());
        // The layout has no line limit, so its count is the full text's: four lines at this width
        // show the toggle, three hide it.
        toggleView.setVisibility(layout.getLineCount() > COLLAPSED_LINES ? VISIBLE : GONE);
    }
}
