package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import cc.manga.www.common.ContextProvider;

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
}
