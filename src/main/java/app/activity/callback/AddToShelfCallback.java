/*
 * Routes a successful call to ChapterInfoActivity.onAddedToShelf after casting it to Result. Error
 * reporting and the loading indicator are handed to CallbackDispatcher, which receives this
 * callback as the target.
 */
package app.activity.callback;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.CallbackDispatcher;

import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.activity.ChapterInfoActivity;

/**
 * Callback that forwards results to ChapterInfoActivity
 */
public final class AddToShelfCallback implements Callback {
    /**
     * A strong reference is kept, so the activity stays reachable as long as this callback is.
     */
    private final ChapterInfoActivity activity;

    public AddToShelfCallback(ChapterInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        activity.onAddedToShelf((Result) result);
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
