/*
 * Passes a request's success response, cast to Result, to LoginDialog.onDeviceResult. Errors and
 * loading events go to CallbackDispatcher; LoginResultCallback targets the same dialog type but
 * calls onLoginResult instead.
 */
package app.dialog.callback;

import core.app.common.data.mvp.CallbackDispatcher;
import core.app.common.data.mvp.Callback;

import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.dialog.LoginDialog;

public final class LoginDialogCallback implements Callback {
  private final LoginDialog dialog;

  public LoginDialogCallback(LoginDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onSuccess(Object response) {
    // A non-Result response throws ClassCastException at this cast.
    dialog.onDeviceResult((Result) response);
  }

  @Override
  public void onError(Throwable error) {
    CallbackDispatcher.onError(this, error);
  }

  @Override
  public void hideLoading() {
    CallbackDispatcher.hideLoading(this);
  }

  @Override
  public void showLoading() {
    CallbackDispatcher.showLoading(this);
  }
}
