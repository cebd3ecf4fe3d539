package cc.manga.www.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import app.activity.callback.PasswordResetCallback;
import app.common.core.data.request.RequestParams;
import app.core.base.data.net.request.CaptchaRequest;
import app.core.base.data.net.request.PasswordResetRequest;

import cc.manga.www.R;
import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.widget.CaptchaButton;
import cc.manga.www.ui.widget.LoadingButton;
import cc.manga.www.util.ToastUtils;

import core.app.common.data.mvp.callback.CallbackFactory;

/**
 * Sets a new password after a verification code sent to the username; the user then logs in
 * with it. The views and clicks are bound by PasswordResetActivity_ViewBinding.
 */
public class PasswordResetActivity extends CommonBaseActivity {

    public EditText etUsername;

    public EditText etPassword;

    public EditText etCaptcha;

    public CaptchaButton btnGetCaptcha;

    public LoadingButton btnRegister;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.reset_title);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        etPassword.setHint(R.string.reset_password_hint);
        btnRegister.setText(R.string.reset_submit);
    }

    public void getCaptcha() {
        String username = etUsername.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.show(this, getString(R.string.register_username_empty));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("username", username);
        new CaptchaRequest(this).execute(params, result -> {
            if (result.isSuccess()) {
                ToastUtils.show(this, getString(R.string.register_captcha_sent));
                btnGetCaptcha.startCountdown();
            } else {
                ToastUtils.show(this, result.getMsg());
            }
        });
    }

    /**
     * Submits the new password (the binding's name for the submit button's handler).
     */
    public void register() {
        String username = etUsername.getText().toString().trim();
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
        new PasswordResetRequest(this).execute(params,
                CallbackFactory.forLoadingButton(btnRegister, new PasswordResetCallback(this)));
    }

    public void onResult(Result result) {
        if (result.isSuccess()) {
            ToastUtils.show(this, getString(R.string.reset_success));
            finish();
        } else {
            ToastUtils.show(this, result.getMsg());
        }
    }
}
