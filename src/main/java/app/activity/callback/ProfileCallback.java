package app.activity.callback;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.CallbackDispatcher;

import cc.manga.www.data.entity.UserInfo;
import cc.manga.www.ui.activity.ProfileActivity;

/**
 * Callback that forwards results to ProfileActivity
 */
public final class ProfileCallback implements Callback {
    private final ProfileActivity activity;

    public ProfileCallback(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object result) {
        // The result must be a UserInfo, not a Result, and any other success value throws
        // ClassCastException here.
        activity.onUserInfoLoaded((UserInfo) result);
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
