package app.lib.core.common;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.device.SessionStore;

import cc.manga.www.ui.dialog.LoginDialog;

/**
 * The login gate: an action that needs a user runs at once when one is logged in, else after a
 * successful login in the LoginDialog.
 */
public final class LoginHelper {

  private LoginHelper() {
  }

  public static boolean isLoggedIn() {
    return !TextUtils.isEmpty(SessionStore.getToken());
  }

  public static void requireLogin(Context context, Runnable action) {
    if (isLoggedIn()) {
      action.run();
      return;
    }
    // The dialog needs the activity's fragment manager; unwrap themed or other wrappers.
    while (!(context instanceof FragmentActivity) && context instanceof ContextWrapper) {
      context = ((ContextWrapper) context).getBaseContext();
    }
    if (context instanceof FragmentActivity) {
      LoginDialog dialog = new LoginDialog();
      dialog.setOnLoginListener(action);
      dialog.show(((FragmentActivity) context).getSupportFragmentManager(), "login");
    }
  }
}
