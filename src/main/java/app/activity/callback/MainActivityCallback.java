/*
 * Connects a Callback to MainActivity. A success value is cast to Result and given to the
 * activity's onResult. Errors and loading display are left to CallbackDispatcher, with this
 * callback passed along.
 */
package app.activity.callback;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.CallbackDispatcher;

import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.activity.MainActivity;

/**
 * Callback that forwards results to MainActivity
 */
public final class MainActivityCallback implements Callback {
    private final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // Casting a non-Result throws ClassCastException. A null value reaches onResult unchanged.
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
