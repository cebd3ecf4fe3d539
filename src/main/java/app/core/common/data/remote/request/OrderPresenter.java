/*
 * Creates a payment order from a product, a pay way and an optional coupon. request forwards to
 * RequestTask.execute, which builds the call with createRequest, runs it on the io scheduler and
 * reports the OrderInfo to the callback on the main thread.
 */
package app.core.common.data.remote.request;

import app.common.core.data.request.Request;
import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.OrderInfo;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.RetryTask;

import io.reactivex.Observable;

/**
 * Creates an order for product "pid", paid by pay way "payway", with coupon "cid" when given.
 */
public class OrderPresenter extends RequestTask<OrderInfo> {

  public OrderPresenter(LifecycleProvider<?> provider) {
    super(provider);
  }

  public RetryTask request(Request params, Callback<OrderInfo> callback) {
    return execute(params, callback);
  }

  @Override
  public Observable<OrderInfo> createRequest(RequestParams params) {
    // A missing pid becomes an empty string and a missing payway 0, while cid falls back to null,
    // keeping an absent coupon distinct from an empty id.
    return ApiService.getInstance().createOrder(params.getString("pid", ""),
        params.getInt("payway", 0), params.getString("cid", null));
  }
}
