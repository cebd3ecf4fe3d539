/*
 * Fetches the reader's experience records one page per request; createRequest reads the paging
 * parameters and asks ApiService for that page.
 */
package app.lib.common.mvp.contract.presenter;

import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;

import cc.manga.www.data.entity.Bill;
import cc.manga.www.data.entity.Page;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.ListPresenter;

import io.reactivex.Observable;

/**
 * The reader's experience records, a page at a time.
 */
public class ExpListPresenter extends ListPresenter<Bill> {

  public ExpListPresenter(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Page<Bill>> createRequest(RequestParams params) {
    // Without "page" or "pageSize" the first page of 20 is requested.
    return ApiService.getInstance().getExpRecords(params.getInt("page", 1), params.getInt("pageSize", 20));
  }
}
