/*
 * Delivers a request's outcome to ChapterInfoActivity: success casts the response to Result and
 * calls onRemovedFromShelf. Errors and changes to the loading indicator are passed to
 * CallbackDispatcher together with this callback instance.
 */
package app.activity.callback;

import core.app.common.data.mvp.CallbackDispatcher;
import core.app.common.data.mvp.Callback;

import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.activity.ChapterInfoActivity;

public final class RemoveFromShelfCallback implements Callback {
  private final ChapterInfoActivity activity;

  public RemoveFromShelfCallback(ChapterInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(Object response) {
    // The cast assumes the request yields a Result; any other type throws ClassCastException.
    activity.onRemovedFromShelf((Result) response);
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
