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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: launches the manifest's launcher activity in Robolectric, follows
 * the activities it starts for a while, then prints the screen it reached (activity and visible
 * texts) and writes a screenshot to target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
  @Test
  public void launch() throws Exception {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
    ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(intent, 0);
    Activity activity = start(Class.forName(launcher.activityInfo.name), intent);
    for (int step = 0; step < Integer.getInteger("launch.seconds", 8) * 10; step++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      Intent next = shadowOf(activity).getNextStartedActivity();
      if (next != null && next.getComponent() != null) {
        activity = start(Class.forName(next.getComponent().getClassName()), next);
      }
    }
    View root = activity.getWindow().getDecorView();
    StringBuilder texts = new StringBuilder();
    collectTexts(root, texts);
    System.out.println("Screen: " + activity.getClass().getName() + "\nTexts:" + texts);

    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    File file = new File("target/screen.png");
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Screenshot: " + file.getAbsolutePath());
  }

  @SuppressWarnings("unchecked")
  private static Activity start(Class<?> type, Intent intent) {
    ActivityController<? extends Activity> controller =
        Robolectric.buildActivity((Class<? extends Activity>) type, intent);
    return controller.setup().get();
  }

  private static void collectTexts(View view, StringBuilder texts) {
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
