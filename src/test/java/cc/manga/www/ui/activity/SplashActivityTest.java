/*
 * Checks that SplashActivity is the app's launcher entry, that it lays out its picture collage,
 * and that it hands over to MainActivity after a 3 s delay. Backend.start() runs before each test.
 * The main looper's fake clock is advanced in two steps so the test can see both sides of the 3000
 * ms boundary.
 */
package cc.manga.www.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import cc.manga.www.testing.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start: the launcher's splash collage, then the main screen after 3 s.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void setUp() {
        Backend.start();
    }

    @Test
    public void splashShowsTheCollageThenOpensTheMainScreen() {
        // Resolves a launcher intent restricted to the app's own package, which proves the
        // manifest makes SplashActivity the entry point.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0);
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);

        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // the 32 pictures of assets/splash, in four columns of eight
        assertEquals(4, activity.swiper.columns.size());
        assertEquals(8, activity.swiper.columns.get(3).size());

        // Back is pressed first to show that it neither closes the splash nor cuts the wait short.
        activity.onBackPressed();
        // 2900 ms is just short of the 3 s delay: nothing has started and the activity is not
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 100 ms more brings the clock to exactly 3000 ms, when MainActivity is started and the
        // splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
