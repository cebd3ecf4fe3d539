/*
 * Loads everything the payment screen shows as one PayInfo. request forwards to
 * RequestTask.execute, whose returned RetryTask reloads it with the same callback.
 */
package app.core.common.data.remote.request;

import app.common.core.data.request.Request;
import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.PayInfo;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.RetryTask;

import io.reactivex.Observable;

/**
 * The payment page: the reader's summary, product tabs, pay ways, default coupon and tips.
 */
public class PayInfoPresenter extends RequestTask<PayInfo> {

  public PayInfoPresenter(LifecycleProvider<?> provider) {
    super(provider);
  }

  public RetryTask request(Request params, Callback<PayInfo> callback) {
    return execute(params, callback);
  }

  @Override
  public Observable<PayInfo> createRequest(RequestParams params) {
    // None of params is read; the Request given to request only reaches RequestTask, which wraps
    // it in RequestParams.
    return ApiService.getInstance().getPayInfo();
  }
}
