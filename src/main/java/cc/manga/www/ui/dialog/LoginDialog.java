/*
 * Both login kinds end in the private onResult, reached through onLoginResult and onDeviceResult.
 * finishLogin is the single exit. It is reached either from a successful result or from onResume
 * when the user returns already logged in, for example after RegisterActivity stored a token. The
 * pending listener is taken and cleared before the dismissal, so whichever path runs first
 * consumes it and a later call only dismisses. Requests get the host activity as their lifecycle
 * provider when it is one.
 */
package cc.manga.www.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.core.data.request.RequestParams;
import app.core.base.data.net.request.DeviceLoginRequest;
import app.core.base.data.net.request.LoginRequest;
import app.device.SessionStore;
import app.dialog.callback.LoginDialogCallback;
import app.dialog.callback.LoginResultCallback;
import app.lib.core.common.LoginHelper;

import cc.manga.www.R;
import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.activity.PasswordResetActivity;
import cc.manga.www.ui.activity.RegisterActivity;
import cc.manga.www.ui.widget.LoadingButton;
import cc.manga.www.util.ToastUtils;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.callback.CallbackFactory;

/**
 * The login dialog of the login gate: account and password, or the device (guest) account; links
 * to register and to reset the password. A login stores the token, tells the screens
 * ("cc.manga.www.PROFILE"), closes the dialog and runs the pending action. Registering counts as a
 * login when the dialog comes back.
 */
public class LoginDialog extends DialogFragment {

    public EditText etUsername;

    public EditText etPassword;

    public LoadingButton btnLogin;

    public LoadingButton btnDeviceLogin;

    /**
     * Runs after a successful login; lost if the dialog is recreated.
     */
    public Runnable onLoginListener;

    public LoginDialog() {
        // The layout is given to the DialogFragment constructor, which inflates it as the view
        // that onViewCreated then binds.
        super(R.layout.dialog_login);
    }

    public void setOnLoginListener(Runnable listener) {
        onLoginListener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etUsername = view.findViewById(R.id.et_username);
        etPassword = view.findViewById(R.id.et_password);
        btnLogin = view.findViewById(R.id.btn_login);
        btnDeviceLogin = view.findViewById(R.id.btn_device_login);
        btnLogin.setOnClickListener(v -> login());
        btnDeviceLogin.setOnClickListener(v -> loginByDevice());
        view.findViewById(R.id.tv_register).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), RegisterActivity.class)));
        view.findViewById(R.id.tv_reset_password).setOnClickListener(v ->
                startActivity(new Intent(requireContext(), PasswordResetActivity.class)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // back from registering with a new account; the pending action may start fragment
        // transactions, so it runs once the fragment manager has finished resuming
        if (LoginHelper.isLoggedIn()) {
            new Handler(Looper.getMainLooper()).post(this::finishLogin);
        }
    }

    public void login() {
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString();
        // A blank username (after trimming) or an empty password stops here; the password keeps
        // any spaces the user typed.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            ToastUtils.show(this, getString(R.string.login_empty));
            return;
        }
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        new LoginRequest(lifecycleProvider()).execute(params,
                CallbackFactory.forLoadingButton(btnLogin, new LoginResultCallback(this)));
    }

    public void loginByDevice() {
        // Device login needs no fields, so null is passed as its params.
        new DeviceLoginRequest(lifecycleProvider()).execute(null,
                CallbackFactory.forLoadingButton(btnDeviceLogin, new LoginDialogCallback(this)));
    }

    public void onLoginResult(Result result) {
        onResult(result);
    }

    public void onDeviceResult(Result result) {
        onResult(result);
    }

    private void onResult(Result result) {
        // A reply that arrives after the dialog was dismissed or its activity is gone is dropped
        // here, before requireContext could throw.
        if (!isAdded()) {
            return;
        }
        if (result.isSuccess()) {
            SessionStore.setToken((String) result.getData());
            LocalBroadcastManager.getInstance(requireContext())
                    .sendBroadcast(new Intent("cc.manga.www.PROFILE"));
            finishLogin();
        } else {
            ToastUtils.show(this, result.getMsg());
        }
    }

    private void finishLogin() {
        // Copying and then clearing the listener first means the action runs at most once, even if
        // onResult and onResume both reach here.
        Runnable action = onLoginListener;
        onLoginListener = null;
        // dismissAllowingStateLoss lets this run from a posted task or a network reply after the
        // state has been saved, where dismiss would throw.
        dismissAllowingStateLoss();
        if (action != null) {
            action.run();
        }
    }

    private LifecycleProvider<?> lifecycleProvider() {
        // Only an activity that implements LifecycleProvider is passed to the requests; any other
        // host yields null.
        return requireActivity() instanceof LifecycleProvider
                ? (LifecycleProvider<?>) requireActivity() : null;
    }
}
