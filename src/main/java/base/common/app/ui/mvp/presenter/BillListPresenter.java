/*
 * Fetches the reader's coin bills one page per request; createRequest reads the paging parameters
 * and asks ApiService for that page.
 */
package base.common.app.ui.mvp.presenter;

import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;

import cc.manga.www.data.entity.Bill;
import cc.manga.www.data.entity.Page;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.ListPresenter;

import io.reactivex.Observable;

/**
 * The reader's coin bills, a page at a time.
 */
public class BillListPresenter extends ListPresenter<Bill> {

  public BillListPresenter(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Page<Bill>> createRequest(RequestParams params) {
    // Without "page" or "pageSize" the first page of 20 is requested.
    return ApiService.getInstance().getBills(params.getInt("page", 1), params.getInt("pageSize", 20));
  }
}
