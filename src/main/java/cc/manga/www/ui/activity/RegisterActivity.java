package cc.manga.www.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.activity.callback.RegisterCallback;
import app.common.core.data.request.RequestParams;
import app.core.base.data.net.request.CaptchaRequest;
import app.core.base.data.net.request.RegisterRequest;
import app.device.SessionStore;

import cc.manga.www.R;
import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.widget.CaptchaButton;
import cc.manga.www.ui.widget.LoadingButton;
import cc.manga.www.util.ToastUtils;

import core.app.common.data.mvp.callback.CallbackFactory;

/**
 * Creates an account with a verification code sent to the username, and logs in with it.
 */
public class RegisterActivity extends CommonBaseActivity {

    public EditText etUsername;

    public EditText etPassword;

    public EditText etCaptcha;

    public CaptchaButton btnGetCaptcha;

    public LoadingButton btnRegister;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.register_title);
        setContentView(R.layout.activity_register);
        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);
        etCaptcha = findViewById(R.id.et_captcha);
        btnGetCaptcha = findViewById(R.id.btn_get_captcha);
        btnRegister = findViewById(R.id.btn_register);
        btnGetCaptcha.setOnClickListener(v -> getCaptcha());
        btnRegister.setOnClickListener(v -> register());
    }

    public void getCaptcha() {
        String username = etUsername.getText().toString().trim();
        // A blank or whitespace-only username is stopped here, before any code is requested.
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(this, getString(R.string.register_username_empty));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("username", username);
        new CaptchaRequest(this).execute(params, result -> {
            if (result.isSuccess()) {
                ToastUtils.show(this, getString(R.string.register_captcha_sent));
                // The countdown only starts once the server accepts, so a failed send leaves the
                // button ready for another try.
                btnGetCaptcha.startCountdown();
            } else {
                ToastUtils.show(this, result.getMsg());
            }
        });
    }

    public void register() {
        String username = etUsername.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces stay part of it, unlike the
        // username and the code.
        String password = etPassword.getText().toString();
        String captcha = etCaptcha.getText().toString().trim();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(captcha)) {
            ToastUtils.show(this, getString(R.string.register_empty));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        params.put("captcha", captcha);
        // This goes through submit rather than sending a request here, so a subclass can send the
        // same params elsewhere.
        submit(params);
    }

    /**
     * Sends the filled-in form.
     */
    public void submit(RequestParams params) {
        new RegisterRequest(this).execute(params,
                CallbackFactory.forLoadingButton(btnRegister, new RegisterCallback(this)));
    }

    /**
     * The new account is logged in at once.
     */
    public void onResult(Result result) {
        if (result.isSuccess()) {
            // The reply's data is cast to the token string and stored before the broadcast goes
            // out, so receivers that read the session see the new token.
            SessionStore.setToken((String) result.getData());
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cc.manga.www.PROFILE"));
            ToastUtils.show(this, getString(R.string.register_success));
            finish();
        } else {
            ToastUtils.show(this, result.getMsg());
        }
    }
}
