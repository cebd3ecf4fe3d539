package app.activity.callback;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.CallbackDispatcher;

import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.activity.RegisterActivity;

/**
 * Callback that forwards results to RegisterActivity
 */
public final class RegisterCallback implements Callback {
    private final RegisterActivity activity;

    public RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result is cast to Result for onResult. Errors, start and completion are forwarded to
        // CallbackDispatcher with this callback.
        activity.onResult((Result) result);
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
