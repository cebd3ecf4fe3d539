/*
 * Routes the outcome of a request to MainActivity: a success response is cast to Result and passed
 * to onPopupResult. Errors and loading show or hide events go to CallbackDispatcher, which
 * receives this callback itself.
 */
package app.activity.callback;

import core.app.common.data.mvp.CallbackDispatcher;
import core.app.common.data.mvp.Callback;

import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.activity.MainActivity;

public final class MainCallback implements Callback {
  private final MainActivity activity;

  public MainCallback(MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(Object response) {
    // A response that is not a Result throws ClassCastException here.
    activity.onPopupResult((Result) response);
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
