package app.core.base.net.request;

import app.common.core.data.request.Request;
import app.common.core.data.request.RequestParams;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.RetryTask;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One request: createRequest builds it from the parameters; execute starts it off the main thread,
 * reports to the callback on the main thread, and ends it with the lifecycle of the provider the
 * task was built with.
 */
public abstract class RequestTask<T> {
  public final LifecycleProvider<?> provider;

  public RequestTask(LifecycleProvider<?> provider) {
    this.provider = provider;
  }

  public abstract Observable<T> createRequest(RequestParams params);

  /**
   * Starts the request now. A null callback is allowed. The returned task repeats this request
   * with the same parameters and callback.
   */
  public RetryTask execute(Request params, Callback<T> callback) {
    final RequestParams request = new RequestParams(params);
    final Callback<T> target = callback != null ? callback : result -> { };
    target.showLoading();
    Observable<T> observable;
    try {
      observable = createRequest(request).subscribeOn(Schedulers.io());
    } catch (RuntimeException e) {
      observable = Observable.error(e);
    }
    if (provider != null) {
      observable = observable.compose(provider.bindToLifecycle());
    }
    observable.observeOn(AndroidSchedulers.mainThread()).subscribe(
        target::onSuccess,
        e -> {
          target.onError(e);
          target.hideLoading();
        },
        target::hideLoading);
    return () -> execute(request, callback);
  }
}
