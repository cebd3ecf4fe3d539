/*
 * Launches the app under Robolectric against the stub backend and reports where it ends up. The
 * launcher activity is resolved through the package manager, then the loop advances the main
 * looper in 100 ms steps and starts whatever activity the current one asked for. It also counts
 * the steps on which the home tab is loaded. At the end, the visible texts and a PNG of the window
 * are written out.
 */
package cc.manga.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.manga.www.testing.Backend;
import cc.manga.www.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: starts the backend stand-in (stubs/server) and points the app at
 * it, launches the manifest's launcher activity in Robolectric, follows the activities it starts
 * until the main screen's home tab has loaded (at most launch.seconds), lets its images arrive,
 * then prints the screen it reached (activity and visible texts) and writes a screenshot to
 * target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class AppLauncher {
  @Test
  public void launch() throws Exception {
    System.out.println("Backend: " + Backend.start().baseUrl());
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(intent, 0);
    Activity activity = start(Class.forName(launcher.activityInfo.name), intent);
    // settle counts down only on steps where homeLoaded holds, so the loop stops after 20 such
    // steps, two seconds, to let images arrive. Otherwise it stops after launch.seconds times 10
    // steps, which is 200 steps by default.
    int settle = 20;
    for (int step = 0; step < Integer.getInteger("launch.seconds", 20) * 10 && settle > 0; step++) {
      // The real sleep lets answers arrive on network threads. idleFor then runs the main-looper
      // tasks that fall due within those 100 ms, delayed ones included.
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      // getNextStartedActivity removes the intent it returns, so each requested screen is built
      // once. An intent without a component is passed over, and the current activity is kept.
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next != null && next.getComponent() != null) {
        activity = start(Class.forName(next.getComponent().getClassName()), next);
      }
      if (homeLoaded(activity)) {
        settle--;
      }
    }
    View root = activity.getWindow().getDecorView();
    StringBuilder texts = new StringBuilder();
    collectTexts(root, texts);
    System.out.println("Screen: " + activity.getClass().getName() + "\nTexts:" + texts);

    // The config's 360 by 740 dp screen is 720 by 1480 pixels at xhdpi's density factor of 2.
    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    // The path is relative to the working directory. The target directory must already exist,
    // because FileOutputStream does not create it.
    File file = new File("target/screen.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + file.getAbsolutePath());
  }

  /** The main screen with the home tab's sections shown. */
  private static boolean homeLoaded(Activity activity) {
    // The id lookup runs on any activity, so the instanceof check limits the answer to
    // MainActivity. A non-null adapter marks the sections list as set up.
    RecyclerView sections = activity.findViewById(R.id.rv_tile_area);
    return activity instanceof MainActivity && sections != null && sections.getAdapter() != null;
  }

  @SuppressWarnings("unchecked")
  private static Activity start(Class<?> type, Intent intent) {
    ActivityController<? extends Activity> controller =
        Robolectric.buildActivity((Class<? extends Activity>) type, intent);
    // setup takes the activity through create, start, resume and visible before it is returned.
    return controller.setup().get();
  }

  private static void collectTexts(View view, StringBuilder texts) {
    // A view that is hidden, by itself or through an ancestor, is skipped together with its whole
    // subtree.
    if (!view.isShown()) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      texts.append("\n  ").append(((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectTexts(((ViewGroup) view).getChildAt(i), texts);
      }
    }
  }
}
