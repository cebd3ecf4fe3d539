/*
 * Sends a successful Result to BookInfoActivity.markLiked. Failure and the loading state are
 * passed to CallbackDispatcher's shared handlers, which are given this callback.
 */
package app.activity.callback;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.CallbackDispatcher;

import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.activity.BookInfoActivity;

/**
 * Callback that forwards results to BookInfoActivity
 */
public final class BookInfoRefreshCallback implements Callback {
    private final BookInfoActivity activity;

    public BookInfoRefreshCallback(BookInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // A success value that is not a Result throws ClassCastException here. A null value passes
        // the cast and goes to markLiked as null.
        activity.markLiked((Result) result);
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
