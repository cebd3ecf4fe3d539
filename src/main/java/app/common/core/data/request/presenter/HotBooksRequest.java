package app.common.core.data.request.presenter;

import base.common.app.ui.mvp.presenter.BookRankingListPresenter;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * The hot books of the search page: the book list whose "id" the caller gives (1006).
 */
public class HotBooksRequest extends BookRankingListPresenter {
  public HotBooksRequest(LifecycleProvider<?> provider) {
    super(provider);
  }
}
