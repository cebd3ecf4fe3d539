/*
 * Sends today's check-in to the backend. The check-in task's id is taken from the "id" parameter.
 */
package app.core.base.data.net.request;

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
 * Checks in for today; "id" is the check-in task's id.
 */
public class CheckInRequest extends RequestTask<Result> {

  public CheckInRequest(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Result> createRequest(RequestParams params) {
    // With a default of null, a missing "id" passes null to checkIn, and Retrofit leaves a form
    // field out when its value is null.
    return ApiService.getInstance().checkIn(params.getString("id", null));
  }

  /**
   * Runs the same request as execute, with the callback typed to Result.
   */
  public RetryTask send(Request params, Callback<Result> callback) {
    return execute(params, callback);
  }
}
