/*
 * Hands a request's success response, cast to Boolean, to SearchHomeFragment.hideHistoryTags.
 * Errors and loading show or hide events are delegated to CallbackDispatcher with this callback.
 */
package app.fragment.listener;

import core.app.common.data.mvp.CallbackDispatcher;
import core.app.common.data.mvp.Callback;

import cc.manga.www.ui.fragment.SearchHomeFragment;

public final class SearchFlagCallback implements Callback {
  private final SearchHomeFragment fragment;

  public SearchFlagCallback(SearchHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onSuccess(Object response) {
    // A response that is not a Boolean throws ClassCastException here.
    fragment.hideHistoryTags((Boolean) response);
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
