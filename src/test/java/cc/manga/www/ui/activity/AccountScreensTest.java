/*
 * Drives the account screens inside Robolectric against the server that Backend.start returns in
 * setUp, and checks both what the screens show and what the server then holds. Registration and
 * password reset share fill, which types an account, asks for a code and reads the issued code
 * back from the server. The profile and logout tests skip the login screen and put a token
 * straight into SessionStore through logIn. Usernames come from a static counter, so each call
 * gives a fresh account.
 */
package cc.manga.www.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.base.api.ApiService;
import app.device.SessionStore;

import cc.manga.www.testing.Backend;
import cc.manga.www.ui.widget.CaptchaButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.StubServer;

/**
 * Register, reset the password, the profile and logging out, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Counter behind newUsername; it is incremented before use, so the first username ends in
     * 0001.
     */
    private static int accounts;
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    private static String newUsername() {
        // Seven fixed digits plus the count padded to four: count 1 gives 13700000001 and count 12
        // gives 13700000012. Past 9999 the count takes five digits and the name grows to twelve
        // characters.
        return String.format("1370000%04d", ++accounts);
    }

    /** Types the account, asks for a code (the button counts down) and types the code sent. */
    private void fill(String username, String password, EditText etUsername, EditText etPassword,
            CaptchaButton btnGetCaptcha, EditText etCaptcha) {
        etUsername.setText(username);
        etPassword.setText(password);
        // The username must be typed before the click, because the code is later looked up on the
        // server under this same username.
        btnGetCaptcha.performClick();
        // The code is read only after the button has turned disabled, the state its countdown puts
        // it in.
        Backend.await(() -> !btnGetCaptcha.isEnabled());
        assertTrue(btnGetCaptcha.getText().toString().startsWith("重新获取"));
        etCaptcha.setText(server.lastCaptcha(username));
    }

    private static void logIn() {
        // Logs in through the API rather than a screen and stores the returned data as the session
        // token, so activities built afterwards start logged in.
        SessionStore.setToken(ApiService.getInstance().login("13800000000", "123456")
                .blockingFirst().getData());
    }

    @Test
    public void registerLogsTheNewAccountIn() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String username = newUsername();
        fill(username, "secret1", activity.etUsername, activity.etPassword, activity.btnGetCaptcha,
                activity.etCaptcha);
        activity.btnRegister.performClick();
        Backend.await(activity::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // A new account is named with the prefix followed by the username's last four digits, e.g.
        // 13700000001 gives 用户0001.
        assertEquals("用户" + username.substring(7),
                ApiService.getInstance().getUserInfo().blockingFirst().getName());
    }

    @Test
    public void wrongCaptchaIsRefused() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        fill(newUsername(), "secret1", activity.etUsername, activity.etPassword,
                activity.btnGetCaptcha, activity.etCaptcha);
        // Replaces the code that fill read from the server with a fixed one before submitting.
        activity.etCaptcha.setText("0000000");
        activity.btnRegister.performClick();
        Backend.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused registration leaves the screen open and stores no token.
        assertFalse(activity.isFinishing());
        assertNull(SessionStore.getToken());
    }

    @Test
    public void resetPasswordLetsTheNewOneLogIn() {
        String username = newUsername();
        ApiService api = ApiService.getInstance();
        // The account is created through the API so that only the reset runs through a screen; a
        // code is requested first because register needs the one the server issued.
        api.sendCaptcha(username).blockingFirst();
        assertTrue(api.register(username, "secret1", server.lastCaptcha(username)).blockingFirst()
                .isSuccess());

        PasswordResetActivity activity =
                Robolectric.buildActivity(PasswordResetActivity.class).setup().get();
        fill(username, "secret2", activity.etUsername, activity.etPassword, activity.btnGetCaptcha,
                activity.etCaptcha);
        // The reset screen's submit button is the field named btnRegister.
        activity.btnRegister.performClick();
        Backend.await(activity::isFinishing);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        // Both logins are checked: the old password must fail, not only the new one succeed.
        assertFalse(api.login(username, "secret1").blockingFirst().isSuccess());
        assertTrue(api.login(username, "secret2").blockingFirst().isSuccess());
    }

    @Test
    public void profileShowsTheUser() {
        logIn();
        ProfileActivity activity = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The name arrives from the server after setup, hence the wait before the avatar is
        // checked.
        Backend.await(() -> "演示读者".contentEquals(activity.tvName.getText()));
        assertTrue(activity.ivAvatar.isShown());
    }

    @Test
    public void logoutForgetsTheTokenAndTellsTheScreens() {
        logIn();
        AccountSettingsActivity activity =
                Robolectric.buildActivity(AccountSettingsActivity.class).setup().get();
        // Counts deliveries so that a single broadcast can be told apart from none or a repeat.
        AtomicInteger logouts = new AtomicInteger();
        // Registered before the click so that a broadcast sent during logout is caught.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                logouts.incrementAndGet();
            }
        }, new IntentFilter("cc.manga.www.LOGOUT"));

        activity.btnLogout.performClick();
        Backend.await(activity::isFinishing);
        assertNull(SessionStore.getToken());
        // Exactly one LOGOUT broadcast must be sent per logout.
        assertEquals(1, logouts.get());
    }
}
