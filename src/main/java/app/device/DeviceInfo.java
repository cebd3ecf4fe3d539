package app.device;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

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
   * Hands the APK at apkPath (in the app's download folder) to the system installer, from Android 7
   * on through the app's FileProvider with read access granted.
   */
  public static void installApk(Context context, String apkPath) throws Exception {
    File apk = new File(apkPath);
    Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
        ? FileProvider.getUriForFile(context, "cc.manga.www.fileprovider", apk) : Uri.fromFile(apk);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, "application/vnd.android.package-archive");
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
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
