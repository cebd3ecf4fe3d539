/*
 * Fetches the reader's coupons one page per request; createRequest reads the paging parameters and
 * asks ApiService for that page.
 */
package app.lib.common.mvp.contract.presenter;

import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;

import cc.manga.www.data.entity.Coupon;
import cc.manga.www.data.entity.Page;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.ListPresenter;

import io.reactivex.Observable;

/**
 * The reader's coupons, a page at a time.
 */
public class CouponListPresenter extends ListPresenter<Coupon> {

  public CouponListPresenter(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Page<Coupon>> createRequest(RequestParams params) {
    // Without "page" or "pageSize" the first page of 20 is requested.
    return ApiService.getInstance().getCoupons(params.getInt("page", 1), params.getInt("pageSize", 20));
  }
}
