/*
 * Keeps the login token in the private "session" preferences file, so it survives restarts; each
 * read and write fetches that file through the ContextProvider's context.
 */
package app.device;

import android.content.Context;
import android.content.SharedPreferences;

import cc.manga.www.common.ContextProvider;

/**
 * The login token, kept across starts; null when logged out.
 */
public final class SessionStore {
  private static final String KEY_TOKEN = "token";

  private SessionStore() {
  }

  private static SharedPreferences preferences() {
    return ContextProvider.getContext().getSharedPreferences("session", Context.MODE_PRIVATE);
  }

  public static String getToken() {
    return preferences().getString(KEY_TOKEN, null);
  }

  public static void setToken(String token) {
    // apply writes to disk in the background; putting null removes the key, so getToken then
    // returns null again.
    preferences().edit().putString(KEY_TOKEN, token).apply();
  }
}
