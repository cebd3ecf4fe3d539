package cc.manga.www.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cc.manga.www.R;
import cc.manga.www.testing.Backend;
import cc.manga.www.ui.activity.BaseActivity;
import cc.manga.www.ui.activity.Readers;
import cc.manga.www.ui.activity.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The check-in dialog as another screen shows it: one check-in, told to the other screens.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckInDialogTest {

    /**
     * Shows the dialog on host and waits until its view exists and the check-in button is visible,
     * so callers can tap it straight away.
     */
    private static CheckInDialog show(BaseActivity host) {
        CheckInDialog dialog = new CheckInDialog();
        dialog.show(host.getSupportFragmentManager(), "checkin");
        Backend.await(() -> dialog.btnCheckIn != null && dialog.btnCheckIn.getVisibility() == View.VISIBLE);
        return dialog;
    }

    /** The profile updates that the other screens hear of. */
    private static List<String> heard(BaseActivity host) {
        // The receiver adds each action it gets to the returned list, so the list's size counts
        // the broadcasts heard.
        List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(host).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("cc.manga.www.PROFILE"));
        return heard;
    }

    @Test
    public void checksInOnceAndTellsTheOtherScreens() {
        Readers.login(Backend.start());
        // The controller is kept so the same host can be recreated later.
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity host = controller.get();
        List<String> heard = heard(host);

        CheckInDialog dialog = show(host);
        assertEquals("连续签到7天 签 到", dialog.tvTitle.getText() + " " + dialog.btnCheckIn.getText());
        assertEquals(7, dialog.rvCheckIn.getAdapter().getItemCount());
        Screen.tap(dialog.btnCheckIn);
        // The dialog dismisses itself once the answer arrives.
        Backend.await(() -> !dialog.isAdded());
        assertEquals("签到成功:签到成功，获得5书币", Screen.dialog(host));
        // Exactly one profile broadcast follows the check-in.
        assertEquals(List.of("cc.manga.www.PROFILE"), heard);
        // the screen turns while the answer shows: the new one starts without it
        host = controller.recreate().get();
        assertNull(Screen.dialog(host));

        // Reopened after the check-in, the dialog shows the button disabled with the done text.
        CheckInDialog again = show(host);
        assertFalse(again.btnCheckIn.isEnabled());
        assertEquals("今日已签到，明天再来吧~", again.btnCheckIn.getText().toString());
    }

    @Test
    public void aCheckInClosedBeforeItsAnswerIsStillTold() {
        Readers.login(Backend.start());
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        List<String> heard = heard(host);
        CheckInDialog dialog = show(host);
        // Holds the answer to the request whose "id" is the dialog's taskId, so the cancel tap
        // closes the dialog before the answer arrives.
        Backend.Held held = Backend.hold("id", dialog.taskId);
        Screen.tap(dialog.btnCheckIn);
        Screen.tap(dialog.requireView().findViewById(R.id.btn_cancel));
        held.release();
        // The broadcast still goes out after the dialog is gone, but no result dialog appears on
        // the host.
        Backend.await(() -> !heard.isEmpty());
        assertNull(Screen.dialog(host));
    }
}
