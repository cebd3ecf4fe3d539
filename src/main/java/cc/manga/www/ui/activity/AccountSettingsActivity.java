/*
 * Offers a single logout action. A tap sends a logout request, and the button is passed to the
 * callback factory. onResult then acts on the server's answer.
 */
package cc.manga.www.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.activity.callback.AccountSettingsCallback;
import app.core.base.data.net.request.LogoutRequest;
import app.device.SessionStore;

import cc.manga.www.R;
import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.widget.LoadingButton;
import cc.manga.www.util.ToastUtils;

import core.app.common.data.mvp.callback.CallbackFactory;

/**
 * The account of the logged-in user: log out.
 */
public class AccountSettingsActivity extends CommonBaseActivity {

    public LoadingButton btnLogout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.account_title);
        setContentView(R.layout.activity_account_settings);
        btnLogout = findViewById(R.id.btn_logout);
        btnLogout.setOnClickListener(v -> logout());
    }

    public void logout() {
        // The request is sent with no parameters (null); its callback is built from the button and
        // an AccountSettingsCallback that wraps this activity.
        new LogoutRequest(this).execute(null,
                CallbackFactory.forLoadingButton(btnLogout, new AccountSettingsCallback(this)));
    }

    /**
     * Logged out: the token is forgotten and the screens are told ("cc.manga.www.LOGOUT").
     */
    public void onResult(Result result) {
        // The token is cleared before the broadcast, so receivers that react to the logout find no
        // session. On failure the screen stays open and shows the server's message.
        if (result.isSuccess()) {
            SessionStore.setToken(null);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cc.manga.www.LOGOUT"));
            finish();
        } else {
            ToastUtils.show(this, result.getMsg());
        }
    }
}
