/*
 * Passes a request's success response, cast to Page, to the static TileAreaLayout.applyPage
 * together with the target layout. Errors and loading events are forwarded to CallbackDispatcher
 * with this callback.
 */
package app.widget;

import core.app.common.data.mvp.CallbackDispatcher;
import core.app.common.data.mvp.Callback;

import cc.manga.www.data.entity.Page;
import cc.manga.www.ui.widget.TileAreaLayout;

public final class TileAreaCallback implements Callback {
  private final TileAreaLayout layout;

  public TileAreaCallback(TileAreaLayout layout) {
    this.layout = layout;
  }

  @Override
  public final void onSuccess(Object response) {
    // A response that is not a Page throws ClassCastException here.
    TileAreaLayout.applyPage(layout, (Page) response);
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
