/*
 * Asks the server for the script belonging to one host name. send forwards to RequestTask.execute,
 * which builds the call through createRequest, runs it off the main thread and returns a RetryTask
 * that repeats it with the same parameters and callback.
 */
package app.core.base.data.net.request;

import app.common.core.data.request.Request;
import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.Option;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.RetryTask;

import io.reactivex.Observable;

/**
 * The JavaScript to run on pages of the host "name".
 */
public class VisitedHostRequest extends RequestTask<Option> {
  public VisitedHostRequest(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Option> createRequest(RequestParams params) {
    // A missing "name" becomes an empty host name rather than null.
    return ApiService.getInstance().getHostScript(params.getString("name", ""));
  }

  public RetryTask send(Request params, Callback<Option> callback) {
    return execute(params, callback);
  }
}
