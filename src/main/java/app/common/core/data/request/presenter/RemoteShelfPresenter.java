/*
 * Loads the books on the user's shelf from the backend one page at a time, with "page" defaulting
 * to 1 and "pageSize" to 20.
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
 * The books on the user's shelf (favourites).
 */
public class RemoteShelfPresenter extends ListPresenter<Book> {
  public RemoteShelfPresenter(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Page<Book>> createRequest(RequestParams params) {
    // Unlike the catalogue reads, getShelfBooks carries no Cache-Mode header.
    return ApiService.getInstance().getShelfBooks(params.getInt("page", 1), params.getInt("pageSize", 20));
  }
}
