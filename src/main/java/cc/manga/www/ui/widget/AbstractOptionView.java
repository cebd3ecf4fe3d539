package cc.manga.www.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A settings row: the subclass's layout, inflated into this view, with a title TextView
 * (android.R.id.title) and a summary TextView (android.R.id.summary). The texts come from the
 * XML attributes android:title and android:summary; an empty summary is hidden.
 */
public abstract class AbstractOptionView extends FrameLayout {
    private static final int[] ATTRS = {android.R.attr.title, android.R.attr.summary};

    @Nullable
    private final TextView titleView;
    @Nullable
    private final TextView summaryView;

    public AbstractOptionView(@NonNull Context context) {
        this(context, null);
    }

    public AbstractOptionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(getLayoutResourceId(), this, true);
        titleView = findViewById(android.R.id.title);
        summaryView = findViewById(android.R.id.summary);
        // ATTRS is sorted by attribute id (title < summary), as obtainStyledAttributes needs.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        CharSequence title = a.getText(0);
        CharSequence summary = a.getText(1);
        a.recycle();
        setTitle(title);
        setSummary(summary);
        setClickable(true);
    }

    @LayoutRes
    public abstract int getLayoutResourceId();

    private void setTitle(@Nullable CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setSummary(@Nullable CharSequence summary) {
        if (summaryView != null) {
            summaryView.setText(summary);
            summaryView.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
        }
    }
}
