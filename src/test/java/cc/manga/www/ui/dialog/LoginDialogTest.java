/*
 * Drives LoginHelper.requireLogin from a Robolectric FragmentActivity and checks when the wrapped
 * action, counted in runs, fires: only after a successful login in the dialog tagged "login", or
 * at once when a session already exists. gate() asks for the action and flushes fragment
 * transactions so the dialog can be looked up. login() fills both fields and clicks. Replies come
 * back asynchronously from Backend, so each outcome after a click is polled with Backend.await
 * rather than asserted straight away.
 */
package cc.manga.www.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.device.SessionStore;
import app.lib.core.common.LoginHelper;

import cc.manga.www.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The login gate: an action that needs a user waits for a login in the LoginDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginDialogTest {
    private FragmentActivity activity;
    /**
     * Counts runs of the gated action. JUnit builds a new test object for every test method, so
     * each test starts at 0.
     */
    private final AtomicInteger runs = new AtomicInteger();

    @Before
    public void setUp() {
        Backend.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private LoginDialog gate() {
        LoginHelper.requireLogin(activity, runs::incrementAndGet);
        // Without this flush, show() is still a pending transaction and the lookup returns null
        // even when a dialog was requested. When a user is logged in, no dialog is added and the
        // lookup really is null, which the second gate() call relies on.
        activity.getSupportFragmentManager().executePendingTransactions();
        return (LoginDialog) activity.getSupportFragmentManager().findFragmentByTag("login");
    }

    private static void login(LoginDialog dialog, String username, String password) {
        dialog.etUsername.setText(username);
        dialog.etPassword.setText(password);
        // Only the click starts the request, so callers must wait for its result.
        dialog.btnLogin.performClick();
    }

    @Test
    public void actionRunsAfterLoginAndAtOnceWhenLoggedIn() {
        AtomicInteger profiles = new AtomicInteger();
        // Counts broadcasts with the profile action; one is expected per successful login.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                profiles.incrementAndGet();
            }
        }, new IntentFilter("cc.manga.www.PROFILE"));

        LoginDialog dialog = gate();
        assertNotNull(dialog);
        assertEquals(0, runs.get());

        login(dialog, "13800000000", "123456");
        // Waits until the action has run once. The checks below assume the login has fully
        // finished by then.
        Backend.await(() -> runs.get() == 1);
        assertTrue(LoginHelper.isLoggedIn());
        assertEquals(1, profiles.get());
        assertFalse(dialog.isAdded());

        // logged in: no dialog, the action runs at once
        assertNull(gate());
        // The same counter goes from 1 to 2 with no wait, so an existing session runs the action
        // synchronously.
        assertEquals(2, runs.get());
    }

    @Test
    public void opensAtItsWidth() {
        LoginDialog dialog = gate();
        // Runs pending main-looper work so the dialog is laid out before widths are read.
        shadowOf(Looper.getMainLooper()).idle();
        float dp = activity.getResources().getDisplayMetrics().density;
        // Widths are compared in pixels with a 1 px tolerance. For example, at density 2.0 the
        // dialog must be 600 px wide and the password field 520 px.
        assertEquals(300 * dp, dialog.requireView().getWidth(), 1);
        assertEquals(260 * dp, dialog.etPassword.getWidth(), 1);
    }

    @Test
    public void wrongPasswordKeepsTheDialogAndTheAction() {
        LoginDialog dialog = gate();
        login(dialog, "13800000000", "654321");
        // The toast text is the signal that the failed request has come back.
        Backend.await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, runs.get());
        // No token was stored: a failed attempt leaves the session empty.
        assertNull(SessionStore.getToken());
        assertTrue(dialog.isAdded());
        // the button takes clicks again
        dialog.etPassword.setText("");
        // performClick returns true only when a listener handled the click, so the button is not
        // left disabled after the failure.
        assertTrue(dialog.btnLogin.performClick());
        // The empty-field toast replaces the error toast, so input is checked before any request
        // is made.
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestLoginRunsTheAction() {
        // The device-login button needs no credentials. The action still runs only once the
        // asynchronous login succeeds.
        gate().btnDeviceLogin.performClick();
        Backend.await(() -> runs.get() == 1);
        assertTrue(LoginHelper.isLoggedIn());
    }
}
