/*
 * Runs a backend book search for the keyword under "key", one page at a time. "page" defaults to 1
 * and "pageSize" to 20.
 */
package app.common.core.data.request.presenter;

import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;

import cc.manga.www.data.entity.Book;
import cc.manga.www.data.entity.Page;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.ListPresenter;

import io.reactivex.Observable;

/**
 * The books whose name or alias contains the keyword "key".
 */
public class SearchResultPresenter extends ListPresenter<Book> {
  public SearchResultPresenter(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Page<Book>> createRequest(RequestParams params) {
    // A missing "key" is sent as an empty string rather than being left out. searchBooks carries
    // no Cache-Mode header.
    return ApiService.getInstance().searchBooks(params.getString("key", ""),
        params.getInt("page", 1), params.getInt("pageSize", 20));
  }
}
