package app.activity.callback;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.CallbackDispatcher;

import cc.manga.www.data.entity.Option;
import cc.manga.www.ui.activity.WebActivity;

/**
 * Callback that forwards results to WebActivity
 */
public final class WebActivityCallback implements Callback {
    private final WebActivity activity;

    public WebActivityCallback(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be an Option; any other success value throws ClassCastException before
        // executeJavascript is reached.
        activity.executeJavascript((Option) result);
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
