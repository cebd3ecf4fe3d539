/*
 * Adapts the Callback interface to AccountSettingsActivity. A successful result is cast to Result
 * and handed to the activity's onResult. Errors and the show and hide loading calls go to
 * CallbackDispatcher, with this callback passed as the argument.
 */
package app.activity.callback;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.CallbackDispatcher;

import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.activity.AccountSettingsActivity;

/**
 * Callback that forwards results to AccountSettingsActivity
 */
public final class AccountSettingsCallback implements Callback {
    private final AccountSettingsActivity activity;

    public AccountSettingsCallback(AccountSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // A result that is not a Result throws ClassCastException here. A null result passes the
        // cast and reaches onResult as null.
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
