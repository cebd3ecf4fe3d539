/*
 * Switches visibility among children by index: showState makes the child whose index equals the
 * state constant visible and hides every other child. Whether built by wrap or inflated from XML,
 * the content is added first, and addStateViews then appends one view per state from
 * LoadingViewFactory. The retry task is only stored here for others to read.
 */
package cc.manga.www.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import app.widget.LoadingViewFactory;

import core.app.common.data.mvp.RetryTask;

/**
 * Holds a content view and one view per loading state, and shows one of them at a time. The
 * children are, in order: the content, the loading view, the error view and the empty view (the
 * last two retry through the retry task).
 */
public class LoadingLayout extends FrameLayout {
    /**
     * Each constant is also the child index of its view, which showState relies on.
     */
    public static final int STATE_CONTENT = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR = 2;
    public static final int STATE_EMPTY = 3;

    /**
     * Makes the view of a state; null means an empty view.
     */
    public interface ViewFactory {
        View createView(ViewGroup parent, int state);
    }

    private RetryTask retryTask;

    public LoadingLayout(Context context) {
        super(context);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static LoadingLayout wrap(Context context, View content) {
        LoadingLayout layout = new LoadingLayout(context);
        if (content.getLayoutParams() == null) {
            // A content view without layout params fills the layout.
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
        layout.addView(content);
        layout.addStateViews();
        return layout;
    }

    public static LoadingLayout wrap(Context context, @LayoutRes int layoutRes) {
        LoadingLayout layout = new LoadingLayout(context);
        // Inflating with this layout as parent but without attaching gives the root the layout
        // params from its XML; addView then places it at index 0.
        layout.addView(LayoutInflater.from(context).inflate(layoutRes, layout, false));
        layout.addStateViews();
        return layout;
    }

    /**
     * The XML children come before the state views, so the layout expects exactly one XML child,
     * its content, at index 0.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addStateViews();
    }

    private void addStateViews() {
        ViewFactory factory = new LoadingViewFactory(getContext());
        for (int state = STATE_LOADING; state <= STATE_EMPTY; state++) {
            View view = factory.createView(this, state);
            // A blank View stands in for a null factory result so the later children keep their
            // state indices.
            addView(view != null ? view : new View(getContext()));
        }
        showState(STATE_CONTENT);
    }

    public void setRetryTask(RetryTask retryTask) {
        this.retryTask = retryTask;
    }

    public RetryTask getRetryTask() {
        return retryTask;
    }

    public void showContent() {
        showState(STATE_CONTENT);
    }

    public void showLoading() {
        showState(STATE_LOADING);
    }

    public void showError() {
        showState(STATE_ERROR);
    }

    public void showEmpty() {
        showState(STATE_EMPTY);
    }

    private void showState(int state) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == state ? VISIBLE : GONE);
        }
    }
}
