package base.common.app.ui.mvp.presenter;

import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;

import cc.manga.www.data.entity.Book;
import cc.manga.www.data.entity.Page;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.ListPresenter;

import io.reactivex.Observable;

import java.util.Map;

/**
 * The books matching the filter: every parameter besides the page ("key" and one option id per
 * group id) is sent as a filter field.
 */
public class BookFilterListPresenter extends ListPresenter<Book> {
  public BookFilterListPresenter(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Page<Book>> createRequest(RequestParams params) {
    Map<String, Object> filters = params.toMap();
    filters.remove("page");
    filters.remove("pageSize");
    return ApiService.getInstance().filterBooks(filters,
        params.getInt("page", 1), params.getInt("pageSize", 20));
  }
}
