/*
 * Spends the reader's coins to unlock one chapter. createTask forwards to RequestTask.execute, and
 * the returned RetryTask sends the unlock again with the same arguments and callback, so a retry
 * after an error repeats the purchase request.
 */
package app.lib.core.data.request.api;

import app.common.core.data.request.Request;
import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.Result;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.RetryTask;

import io.reactivex.Observable;

/**
 * Pays for the locked chapter "index" of book "id" with the reader's coins.
 */
public class UnlockAction extends RequestTask<Result> {

  public UnlockAction(LifecycleProvider<?> provider) {
    super(provider);
  }

  public RetryTask createTask(Request args, Callback<Result> callback) {
    return execute(args, callback);
  }

  @Override
  public Observable<Result> createRequest(RequestParams params) {
    // A missing "id" becomes an empty string and a missing "index" 0, rather than failing here.
    return ApiService.getInstance().unlockChapter(params.getString("id", ""),
        params.getInt("index", 0));
  }
}
