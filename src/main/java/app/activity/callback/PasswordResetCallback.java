package app.activity.callback;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.CallbackDispatcher;

import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.activity.PasswordResetActivity;

/**
 * Callback that forwards results to PasswordResetActivity
 */
public final class PasswordResetCallback implements Callback {
    private final PasswordResetActivity activity;

    public PasswordResetCallback(PasswordResetActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // A success value that is not a Result throws ClassCastException here. Errors, start and
        // completion go to CallbackDispatcher instead.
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
