/*
 * Robolectric tests of MainActivity against a local server started before each test. One test
 * checks the tab bar: a tab's fragment is shown and the others hidden, the chosen tab survives
 * recreation, and the "tab" extra picks the starting tab. The other checks the server's popups,
 * which are queued through PopupManager. Background work is waited on with Backend.await, while
 * delayed main-thread posts run only when the test advances the main looper's clock with idle or
 * idleFor.
 */
package cc.manga.www.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.base.api.ApiService;
import app.device.SessionStore;
import app.dialog.callback.PopupManager;

import cc.manga.www.R;
import cc.manga.www.data.entity.PopupInfo;
import cc.manga.www.testing.Backend;
import cc.manga.www.ui.dialog.PopupDialog;
import cc.manga.www.ui.fragment.HomeFragment;
import cc.manga.www.ui.fragment.ShelfFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import stubs.server.StubServer;

/**
 * The main screen: the tab bar, the tab kept across recreation, the server's popups.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Kept for its base URL and the last captcha it issued, which the popup test needs to build
     * image URLs and to register an account.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /**
     * Returns null while no dialog is added under the "ad_dialog" tag, so the awaits below can
     * poll it until the popup appears.
     */
    private static PopupDialog popup(MainActivity activity) {
        return (PopupDialog) activity.getSupportFragmentManager().findFragmentByTag("ad_dialog");
    }

    @Test
    public void tabsSwitchAndTheChosenOneSurvivesRecreation() {
        // setup() drives create, start and resume, so the first tab's fragment is already
        // committed when the assertions run.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment home = fragments.findFragmentByTag("fragment_item_0");
        assertTrue(home instanceof HomeFragment);
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());
        // The home fragment's view is placed directly in the container.
        assertSame(activity.findViewById(R.id.container), home.getView().getParent());

        // Switching hides the home fragment rather than removing it, so both fragments stay in the
        // manager, as the next asserts show.
        activity.findViewById(R.id.tab_shelf).performClick();
        Fragment shelf = fragments.findFragmentByTag("fragment_item_1");
        assertTrue(shelf instanceof ShelfFragment);
        assertTrue(home.isHidden());
        assertFalse(shelf.isHidden());
        assertTrue(activity.findViewById(R.id.tab_shelf).isSelected());
        assertFalse(activity.findViewById(R.id.tab_home).isSelected());

        // a popup up at recreation is not shown again without its image
        Backend.await(() -> popup(activity) != null && popup(activity).image != null);
        controller.recreate();
        MainActivity again = controller.get();
        // One second of main-looper time lets any delayed post run that might show the popup
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(popup(again));
        FragmentManager restored = again.getSupportFragmentManager();
        // The tab index comes back from saved state, not from the default of 0.
        assertEquals(1, again.tabManager.currentIndex);
        assertTrue(again.findViewById(R.id.tab_shelf).isSelected());
        assertFalse(restored.findFragmentByTag("fragment_item_1").isHidden());
        assertTrue(restored.findFragmentByTag("fragment_item_0").isHidden());
        // the restored fragments are the manager's own: no second copy is added
        assertSame(restored.findFragmentByTag("fragment_item_0"), again.tabManager.fragments[0]);
        assertEquals(1, restored.getFragments().stream()
                .filter(f -> "fragment_item_0".equals(f.getTag())).count());
        // Tab 2 was never opened in this activity, so no fragment exists for it.
        assertNull(restored.findFragmentByTag("fragment_item_2"));

        again.findViewById(R.id.tab_home).performClick();
        assertFalse(restored.findFragmentByTag("fragment_item_0").isHidden());
        assertTrue(again.findViewById(R.id.tab_home).isSelected());

        // a link to the category tab opens the main screen on it
        MainActivity category = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("tab", 2)).setup().get();
        assertEquals(2, category.tabManager.currentIndex);
        assertTrue(category.findViewById(R.id.tab_category).isSelected());
    }

    @Test
    public void serverPopupsShowOneAfterAnotherAndOpenTheirLinkAfterLogin() {
        // The popup here is the one the server supplies when the screen starts.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the server's popup: its image, cancelable as it says; its link needs a login
        Backend.await(() -> popup(activity) != null && popup(activity).image != null);
        PopupDialog first = popup(activity);
        assertTrue(first.isCancelable());
        assertEquals("manga://pay?index=0", first.url);
        // Not logged in, a tap on an auth link starts no activity but still dismisses the dialog.
        first.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(first.isAdded());

        // two popups, the second only after the first is closed; logged in, the link opens
        ApiService api = ApiService.getInstance();
        api.sendCaptcha("13700001313").blockingFirst();
        SessionStore.setToken(api.register("13700001313", "123456", server.lastCaptcha("13700001313"))
                .blockingFirst().getData());
        // Gson accepts this lenient, single-quoted JSON. The first popup needs a login and cannot
        // be cancelled; the second needs none, can be cancelled and has an empty link.
        List<PopupInfo> popups = new Gson().fromJson("[{image:'" + server.baseUrl()
                + "img/popup/2.png',url:'manga://book?id=10001',auth:1,cancelable:0},{image:'"
                + server.baseUrl() + "img/popup/3.png',url:'',auth:0,cancelable:1}]",
                new TypeToken<List<PopupInfo>>() { }.getType());
        // A one-element array, so the lambda can set the flag.
        boolean[] finished = {false};
        PopupManager.getInstance().showPopups(activity, popups, () -> finished[0] = true);
        Backend.await(() -> popup(activity) != null && popup(activity).image != null);
        PopupDialog second = popup(activity);
        assertFalse(second.isCancelable());
        second.getView().performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull(opened);
        // the next one follows 500 ms after
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(popup(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Backend.await(() -> popup(activity) != null && popup(activity).image != null);
        assertTrue(popup(activity).isCancelable());
        // The finish callback has not run while the last popup is still up; it runs only after
        // that popup is dismissed and 500 ms more have passed.
        assertFalse(finished[0]);
        popup(activity).dismiss();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(finished[0]);
    }
}
