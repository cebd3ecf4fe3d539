package app.activity.callback;

import app.callback.Callback;
import app.callback.CallbackDispatcher;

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
    public void onStart() {
        CallbackDispatcher.onStart(this);
    }

    @Override
    public void onComplete() {
        CallbackDispatcher.onComplete(this);
    }
}
