/*
 * Rotates a list of notice titles with a fade, and opens the shown notice's link on tap. While the
 * view is attached, an RxJava interval moves `index` forward every 3 seconds, and a click listener
 * reads the same `index` and `notices`. `setData` swaps the list and jumps back to the first title
 * without animating. A notice whose auth value is nonzero asks for login first and then opens its
 * URL.
 */
package cc.manga.www.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.manga.www.R;
import cc.manga.www.data.entity.Notice;

import app.lib.core.common.LoginHelper;
import core.app.common.helper.UrlOpener;
import cc.manga.www.util.DensityUtils;
import cc.manga.www.util.ListUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class NoticeSwitcher extends TextSwitcher {
    public int index;
    public List<Notice> notices;
    public Disposable timerDisposable;

    public NoticeSwitcher(Context context) {
        this(context, null);
    }

    public NoticeSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory builds the two child TextViews that the switcher alternates between, so it
        // must be set before any setText or setCurrentText call.
        setFactory(this::createView);

        setInAnimation(getContext(), R.anim.text_fade_in);
        setOutAnimation(getContext(), R.anim.text_fade_out);
    }

    /**
     * Each child is a single-line, end-ellipsized, 12sp red label with the notice icon on its left
     * and 5dp of padding between icon and text.
     */
    public final View createView() {
        Context context = getContext();
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(ContextCompat.getColor(context, R.color.red_700));
        textView.setTextSize(12);
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_notice, 0, 0, 0);
        textView.setCompoundDrawablePadding(DensityUtils.dp2px(5));
        // The switcher is a FrameLayout, so FrameLayout params with center-vertical gravity keep
        // the label vertically centred.
        textView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
        return textView;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaching disposes any earlier subscription first, so only one timer ever advances
        // `index`.
        if (timerDisposable != null && !timerDisposable.isDisposed())
            timerDisposable.dispose();
        // every 3 seconds switch to the next notice on the main thread
        timerDisposable = Flowable.interval(3, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    // With no notices the tick does nothing, but the timer keeps running, so a
                    // list set later starts rotating without re-attaching.
                    if (notices == null || notices.isEmpty()) return;
                    int size = notices.size();
                    // Wraps to the start: with 3 notices, index 2 goes to 0.
                    if (index < size - 1)
                        ++index;
                    else index = 0;
                    setText(notices.get(index).getTitle());
                    // With a single notice, the first tick re-shows it and then stops the timer; a
                    // longer list set later will not rotate until the view is attached again.
                    if (size < 2) {
                        timerDisposable.dispose();
                        timerDisposable = null;
                    }
                });
        setOnClickListener(v -> {
            Context context = getContext();
            // Also covers a list replaced by a shorter or empty one, since `setData` leaves
            // `index` unchanged for an empty list.
            if (notices == null || index >= notices.size()) return;
            Notice notice = notices.get(index);
            // A nonzero auth means login is required; the deferred action opens the same notice's
            // URL once login succeeds.
            boolean needLogin = notice.getAuth() != 0;
            if (needLogin && !LoginHelper.isLoggedIn())
                LoginHelper.requireLogin(context, () -> UrlOpener.open(context, notice.getUrl()));
            else UrlOpener.open(context, notice.getUrl());
        });
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the click lambda and stops the timer, so nothing ticks or opens links while the
        // view is detached.
        setOnClickListener(null);
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    public void setData(List<Notice> data) {
        this.notices = data;
        // The list is stored even when ListUtils reports it empty, but `index` and the visible
        // text are only reset for a non-empty list.
        if (ListUtils.isEmpty(data)) return;
        index = 0;
        // setCurrentText shows the first title immediately without running the fade animations.
        setCurrentText(data.get(0).getTitle());
    }
}
