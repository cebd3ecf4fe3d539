package app.activity.callback;

import app.callback.Callback;
import app.callback.CallbackDispatcher;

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
    public void onStart() {
        CallbackDispatcher.onStart(this);
    }

    @Override
    public void onComplete() {
        CallbackDispatcher.onComplete(this);
    }
}
