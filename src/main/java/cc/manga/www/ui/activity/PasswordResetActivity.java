package cc.manga.www.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;

import app.activity.callback.PasswordResetCallback;
import app.common.core.data.request.RequestParams;
import app.core.base.data.net.request.PasswordResetRequest;

import cc.manga.www.R;
import cc.manga.www.data.entity.Result;
import cc.manga.www.util.ToastUtils;

import core.app.common.data.mvp.callback.CallbackFactory;

/**
 * Sets a new password after a verification code sent to the username; the user then logs in
 * with it. The form is the register page's; the views and clicks are bound by
 * PasswordResetActivity_ViewBinding, whose submit handler is register().
 */
public class PasswordResetActivity extends RegisterActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.reset_title);
        ButterKnife.bind(this);
        etPassword.setHint(R.string.reset_password_hint);
        btnRegister.setText(R.string.reset_submit);
    }

    @Override
    public void submit(RequestParams params) {
        new PasswordResetRequest(this).execute(params,
                CallbackFactory.forLoadingButton(btnRegister, new PasswordResetCallback(this)));
    }

    @Override
    public void onResult(Result result) {
        if (result.isSuccess()) {
            ToastUtils.show(this, getString(R.string.reset_success));
            finish();
        } else {
            ToastUtils.show(this, result.getMsg());
        }
    }
}
