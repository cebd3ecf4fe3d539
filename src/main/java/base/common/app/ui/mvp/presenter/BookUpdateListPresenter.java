/*
 * Fetches the books updated on one day, a page at a time; createRequest passes the day and the
 * paging parameters to ApiService.
 */
package base.common.app.ui.mvp.presenter;

import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;

import cc.manga.www.data.entity.Book;
import cc.manga.www.data.entity.Page;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.ListPresenter;

import io.reactivex.Observable;

/**
 * The books updated on one day; "id" is the date, yyyy-MM-dd.
 */
public class BookUpdateListPresenter extends ListPresenter<Book> {
  public BookUpdateListPresenter(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Page<Book>> createRequest(RequestParams params) {
    // The date in "id" is passed on unparsed; a missing one becomes an empty string, and paging
    // defaults to page 1 of 20.
    return ApiService.getInstance().getUpdatedBooks(params.getString("id", ""),
        params.getInt("page", 1), params.getInt("pageSize", 20));
  }
}
