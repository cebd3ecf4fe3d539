/*
 * Delivers a request's success response, cast to Page, to SearchHomeFragment.showHotBooks. Errors
 * and loading-indicator events are forwarded to CallbackDispatcher along with this callback
 * instance.
 */
package app.fragment.listener;

import core.app.common.data.mvp.CallbackDispatcher;
import core.app.common.data.mvp.Callback;

import cc.manga.www.data.entity.Page;
import cc.manga.www.ui.fragment.SearchHomeFragment;

public final class SearchPageCallback implements Callback {
  private final SearchHomeFragment fragment;

  public SearchPageCallback(SearchHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSuccess(Object response) {
    // A response of any type other than Page throws ClassCastException.
    fragment.showHotBooks((Page) response);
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
