/*
 * Exercises TaskActivity for a freshly logged-in reader: checking in, claiming a task reward,
 * following a task's link and the app bar reacting to scrolling. It also covers refusals when the
 * same check-in and claim were already made through ApiService behind the screen's back. open() is
 * the shared entry point and waits for the first server answer before any assertion. Coin counts
 * follow from the server's amounts: 50 at start, +5 for the check-in, +20 for the claim.
 */
package cc.manga.www.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import app.core.base.api.ApiService;

import cc.manga.www.testing.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The task centre against the stand-in, for a new reader: check in, claim a reward, go to a task;
 * a second check-in and a second claim from a screen that is out of date.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskActivityTest {

    /**
     * Logs a new reader in, builds the task centre and waits until the task list has an adapter,
     * so both tests start from a loaded screen.
     */
    private static TaskActivity open() {
        Readers.login(Backend.start());
        TaskActivity activity = Robolectric.buildActivity(TaskActivity.class).setup().get();
        Backend.await(() -> activity.rvTaskCollection.getAdapter() != null);
        Screen.settle(activity);
        return activity;
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }

    /**
     * Taps the view that Screen.text finds carrying label in the activity's window.
     */
    private static void tap(TaskActivity activity, String label) {
        Screen.tap(Screen.text(activity.getWindow().getDecorView(), label));
    }

    @Test
    public void checksInClaimsARewardAndGoesToATask() {
        TaskActivity activity = open();
        // The three texts are joined with spaces so one assertion covers the coin count, the title
        // and the button.
        assertEquals("50 签到任务 签 到", text(activity.tvMyCoin) + " " + text(activity.tvSignInTitle) + " "
                + text(activity.btnSignIn));
        assertEquals(7, activity.rvSignInTasks.getAdapter().getItemCount());

        Screen.tap(activity.btnSignIn);
        // The title changes only once the check-in answer is in. After that the coins read 50 + 5
        // = 55 and the button is disabled.
        Backend.await(() -> text(activity.tvSignInTitle).equals("已连续签到 1 天"));
        assertEquals("签到成功:签到成功，获得5书币", Screen.dialog(activity));
        assertEquals("55 今日已签到，明天再来吧~", text(activity.tvMyCoin) + " " + text(activity.btnSignIn));
        assertFalse(activity.btnSignIn.isEnabled());
        Screen.settle(activity);
        // After settling, the first day's cell of the seven-day list shows as selected.
        assertTrue(activity.rvSignInTasks.getChildAt(0).isSelected());

        tap(activity, "领取");
        // The claim adds 20 coins: 55 + 20 = 75.
        Backend.await(() -> text(activity.tvMyCoin).equals("75"));
        assertEquals("任务完成:领取成功，获得20书币、20经验", Screen.dialog(activity));
        Screen.settle(activity);
        assertNotNull(Screen.text(activity.getWindow().getDecorView(), "已完成"));
        tap(activity, "去阅读");
        assertEquals("MainActivity", Screen.screen(Screen.started()));

        // the bar lifts once the page scrolls past 50dp
        Screen.settle(activity, 400);
        // 1000 px is well past 50dp; scrolling back to 0 lowers the bar again.
        activity.scrollView.scrollTo(0, 1000);
        assertTrue(activity.appBar.isSelected());
        activity.scrollView.scrollTo(0, 0);
        assertFalse(activity.appBar.isSelected());
    }

    @Test
    public void aSecondCheckInAndASecondClaimAreRefused() {
        TaskActivity activity = open();
        // done meanwhile from another screen
        ApiService.getInstance().checkIn("checkin").blockingFirst();
        ApiService.getInstance().claimTask("register").blockingFirst();

        // The screen still shows the unchecked state, so the taps reach the server. Its refusals
        // come back as toasts, and no result dialog is shown.
        Screen.tap(activity.btnSignIn);
        Backend.await(() -> "今日已签到".equals(ShadowToast.getTextOfLatestToast()));
        tap(activity, "领取");
        Backend.await(() -> "奖励已领取".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Screen.dialog(activity));
    }
}
