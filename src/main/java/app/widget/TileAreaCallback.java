package app.widget;

import comic.reader.app.data.callback.CallbackDispatcher;
import comic.reader.app.data.callback.Callback;

import cc.manga.www.data.entity.Page;
import cc.manga.www.ui.widget.TileAreaLayout;

/**
 * Sends a successful response to the layout's page setup; start, error and completion go to the
 * shared dispatcher.
 */
public final class TileAreaCallback implements Callback {
  private final TileAreaLayout layout;

  public TileAreaCallback(TileAreaLayout layout) {
    this.layout = layout;
  }

  @Override
  public final void onSuccess(Object response) {
    // The response must be a Page, or this cast throws.
    TileAreaLayout.applyPage(layout, (Page) response);
  }

  @Override
  public void onError(Throwable error) {
    CallbackDispatcher.onError(this, error);
  }

  @Override
  public void onComplete() {
    CallbackDispatcher.onComplete(this);
  }

  @Override
  public void onStart() {
    CallbackDispatcher.onStart(this);
  }
}
