/*
 * Serves a page of the reading history kept on the device, shaped like the server's paged lists.
 * It builds a JSON object with the fields list, page, perPage and total, then has Gson parse that
 * object into a Page<Book>.
 */
package app.common.core.data.request.presenter;

import app.common.core.data.request.RequestParams;

import cc.manga.www.data.dao.HistoryStore;
import cc.manga.www.data.entity.Book;
import cc.manga.www.data.entity.Page;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.ListPresenter;

import io.reactivex.Observable;

import java.lang.reflect.Type;

/**
 * The local reading history, newest first, as pages like the server's.
 */
public class LocalShelfPresenter extends ListPresenter<Book> {
  private static final Gson GSON = new Gson();
  /**
   * The TypeToken keeps the generic type Page<Book>, which a class literal cannot express.
   */
  private static final Type PAGE_TYPE = new TypeToken<Page<Book>>() { }.getType();

  public LocalShelfPresenter(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Page<Book>> createRequest(RequestParams params) {
    // Both values are read before the callable so the lambda can capture them; without them, page
    // defaults to 1 and the page size to 20.
    int page = params.getInt("page", 1);
    int pageSize = params.getInt("pageSize", 20);
    // fromCallable runs the store reads only when the Observable is subscribed to, and turns any
    // exception they throw into an error event.
    return Observable.fromCallable(() -> {
      JsonObject json = new JsonObject();
      json.add("list", GSON.toJsonTree(HistoryStore.list(page, pageSize)));
      json.addProperty("page", page);
      json.addProperty("perPage", pageSize);
      // total is the number of all stored entries, not just this page's size.
      json.addProperty("total", HistoryStore.count());
      return GSON.fromJson(json, PAGE_TYPE);
    });
  }
}
