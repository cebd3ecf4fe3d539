package app.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import cc.manga.www.common.ContextProvider;

import java.io.File;
import java.util.UUID;

/**
 * Facts about this device.
 */
public final class DeviceInfo {
  private DeviceInfo() {
  }

  /**
   * A random id made on first use and kept, so it stays the same across starts.
   */
  public static synchronized String getDeviceId() {
    SharedPreferences preferences = ContextProvider.getContext()
        .getSharedPreferences("device", Context.MODE_PRIVATE);
    String id = preferences.getString("id", null);
    if (id == null) {
      id = UUID.randomUUID().toString();
      preferences.edit().putString("id", id).apply();
    }
    return id;
  }

  /**
   * Hands the APK at apkPath to the system installer.
   */
  public static void installApk(Context context, String apkPath) throws Exception {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  /**
   * Puts text on the clipboard.
   */
  public static void copyToClipboard(Context context, CharSequence text) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
  }
}
