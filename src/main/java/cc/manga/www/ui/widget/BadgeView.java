package cc.manga.www.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A small count label that hides itself while its text is empty. Badges are keyed by their view
 * tag (e.g. "message", "checkin"): updateBadge stores the count for a key and shows it on every
 * attached BadgeView with that tag and on every view with that tag in the context's activity
 * window (a TextView gets the number, any view is hidden at 0). A BadgeView that attaches later
 * shows the stored count.
 */
public class BadgeView extends AppCompatTextView {
    private static final Map<String, Integer> COUNTS = new HashMap<>();
    private static final List<BadgeView> ATTACHED = new ArrayList<>();

    public BadgeView(@NonNull Context context) {
        this(context, null);
    }

    public BadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setVisibility(TextUtils.isEmpty(getText()) ? GONE : VISIBLE);
    }

    /**
     * Stores count for tag and shows it. The context may be null or belong to a finished
     * activity; then only the attached BadgeViews are updated.
     */
    public static void updateBadge(@Nullable Context context, int count, String tag) {
        if (tag == null) {
            return;
        }
        COUNTS.put(tag, count);
        for (BadgeView badge : new ArrayList<>(ATTACHED)) {
            if (tag.equals(badge.getTag())) {
                apply(badge, count);
            }
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing() || activity.getWindow() == null) {
            return;
        }
        View root = activity.getWindow().peekDecorView();
        if (root != null) {
            applyToTree(root, count, tag);
        }
    }

    private static void applyToTree(View view, int count, String tag) {
        if (tag.equals(view.getTag())) {
            apply(view, count);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyToTree(group.getChildAt(i), count, tag);
            }
        }
    }

    private static void apply(View view, int count) {
        if (view instanceof TextView) {
            ((TextView) view).setText(count > 0 ? format(count) : null);
        }
        view.setVisibility(count > 0 ? VISIBLE : GONE);
    }

    private static String format(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }

    @Nullable
    private static Activity findActivity(@Nullable Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ATTACHED.add(this);
        Object tag = getTag();
        if (tag instanceof String && COUNTS.containsKey(tag)) {
            apply(this, COUNTS.get(tag));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ATTACHED.remove(this);
        super.onDetachedFromWindow();
    }
}
