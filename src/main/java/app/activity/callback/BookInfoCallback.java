/*
 * Forwards a successful Result to BookInfoActivity.markUnliked. onError, showLoading and
 * hideLoading are left to CallbackDispatcher, which is passed this callback.
 */
package app.activity.callback;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.CallbackDispatcher;

import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.activity.BookInfoActivity;

/**
 * Callback that forwards results to BookInfoActivity
 */
public final class BookInfoCallback implements Callback {
    private final BookInfoActivity activity;

    public BookInfoCallback(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // Any success value other than a Result or null fails the cast with ClassCastException
        // before the activity is touched.
        activity.markUnliked((Result) result);
    }

    @Override
    public void onError(Throwable exception) {
        CallbackDispatcher.onError(this, exception);
    }

    @Override
    public void showLoading() {
        CallbackDispatcher.showLoading(this);
    }

    @Override
    public void hideLoading() {
        CallbackDispatcher.hideLoading(this);
    }
}
