/*
 * Drives the fourth tab of MainActivity, a MineFragment, logged out and in. It checks header
 * texts, the screens each entry opens, how an invalid token is cleared, and how logout and profile
 * broadcasts change the tab. openMine starts the backend, builds the activity and selects the tab;
 * a test that needs a reader logs in before calling it. The header is filled in asynchronously, so
 * each check after a change polls with Backend.await or Readers.settle.
 */
package cc.manga.www.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.base.api.ApiService;
import app.device.SessionStore;

import cc.manga.www.R;
import cc.manga.www.testing.Backend;
import cc.manga.www.ui.activity.MainActivity;
import cc.manga.www.ui.activity.ProfileActivity;
import cc.manga.www.ui.activity.Readers;
import cc.manga.www.ui.activity.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The mine tab of the main screen: logged out and in, its taps, the broadcasts it follows.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    private static ActivityController<MainActivity> openMine() {
        Backend.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Screen.tap(controller.get().findViewById(R.id.tab_mine));
        return controller;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void loggedOutAsksToLogInLoggedInShowsTheAccountAndOpensItsPages() {
        MainActivity activity = openMine().get();
        // Index 3 of the tab manager's fragments is the mine tab.
        MineFragment mine = (MineFragment) activity.tabManager.fragments[3];
        Backend.await(() -> mine.rvFunc.getAdapter() != null);
        // Logged out, the header shows a login prompt and "--" for the coupon count.
        assertEquals("点击登录 --", text(mine.tvUserName) + " " + text(mine.tvUserCoupon));
        // Logged out, the coin entry shows the login dialog instead of a screen. The cast fails if
        // no dialog was added, and the dialog is dismissed before going on.
        Screen.tap(activity.findViewById(R.id.user_coin));
        ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("login")).dismiss();

        // logged in elsewhere; coming back to the tab reloads it
        Readers.login(Backend.start());
        // Leaving the tab and coming back is what reloads it after the login made outside the tab.
        Screen.tap(activity.findViewById(R.id.tab_home));
        Screen.tap(activity.findViewById(R.id.tab_mine));
        Backend.await(() -> text(mine.tvUserName).startsWith("用户"));
        // The logged-in reader has 50 coins and 3 coupons.
        assertEquals("50 3", text(mine.tvUserCoin) + " " + text(mine.tvUserCoupon));
        Screen.settle(activity);
        // The row is found by its title text; its parent holds the badge view R.id.hole.
        View messages = (View) Screen.text(mine.rvFunc, "消息中心").getParent();
        // the badge follows the unread count (updated a second after the data)
        Readers.settle(() -> text(messages.findViewById(R.id.hole)).equals("3"));

        // Taps and screen names pair by index: each tap must start exactly the activity of the
        // same index.
        int[] taps = {R.id.user_coin, R.id.user_exp, R.id.user_coupon, R.id.user_base, R.id.view_user_vip};
        String[] screens = {"BillList", "ExpList", "CouponList", "Profile", "Payment"};
        for (int i = 0; i < taps.length; i++) {
            Screen.tap(activity.findViewById(taps[i]));
            assertEquals(screens[i] + "Activity", Screen.screen(Screen.started()));
        }
        Screen.tap(messages);
        assertEquals("MessageListActivity", Screen.screen(Screen.started()));
    }

    @Test
    public void aLoginTheServerNoLongerKnowsIsForgottenAndTheHeaderThenAsksToLogIn() {
        // A token the server does not accept.
        SessionStore.setToken("expired");
        MainActivity activity = openMine().get();
        Screen.tap(activity.findViewById(R.id.user_base));
        // Launching the profile screen sends a request the server rejects, after which the stored
        // token is cleared.
        Robolectric.buildActivity(ProfileActivity.class, Screen.started()).setup();
        Backend.await(() -> SessionStore.getToken() == null);
        Screen.tap(activity.findViewById(R.id.user_base));
        // With the token gone, the same entry now shows the login dialog.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("login"));
    }

    @Test
    public void logoutResetsTheTabAndAProfileChangeReloadsItOnTheNextResume() {
        Readers.login(Backend.start());
        ActivityController<MainActivity> controller = openMine();
        MineFragment mine = (MineFragment) controller.get().tabManager.fragments[3];
        Backend.await(() -> text(mine.tvUserCoin).equals("50"));
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(controller.get());
        // The logout broadcast alone resets the header to the logged-out texts.
        broadcasts.sendBroadcast(new Intent("cc.manga.www.LOGOUT"));
        Backend.await(() -> text(mine.tvUserName).equals("点击登录"));
        assertEquals("--", text(mine.tvUserCoin));

        // Claiming the register task adds coins on the server: 50 becomes 70.
        ApiService.getInstance().claimTask("register").blockingFirst();
        broadcasts.sendBroadcast(new Intent("cc.manga.www.PROFILE"));
        Screen.settle(controller.get());
        // The profile broadcast does not reload at once; the balance still reads "--".
        assertEquals("--", text(mine.tvUserCoin));
        controller.pause().resume();
        // Pausing and resuming the activity applies the pending reload, showing 70.
        Backend.await(() -> text(mine.tvUserCoin).equals("70"));
    }
}
