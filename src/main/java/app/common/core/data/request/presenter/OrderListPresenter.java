/*
 * Loads the reader's orders from the backend one page at a time. It reads "page" (default 1) and
 * "pageSize" (default 20) from the parameters.
 */
package app.common.core.data.request.presenter;

import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;

import cc.manga.www.data.entity.Order;
import cc.manga.www.data.entity.Page;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.ListPresenter;

import io.reactivex.Observable;

/**
 * The reader's orders, newest first, a page at a time.
 */
public class OrderListPresenter extends ListPresenter<Order> {

  public OrderListPresenter(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Page<Order>> createRequest(RequestParams params) {
    // getInstance reads the base URL setting on every call, so each page request goes to whatever
    // URL is configured at that moment.
    return ApiService.getInstance().getOrders(params.getInt("page", 1), params.getInt("pageSize", 20));
  }
}
