/*
 * Fetches the task centre's data from the backend, for the check-in dialog. The request parameters
 * are ignored.
 */
package app.core.base.data.net.request;

import app.common.core.data.request.Request;
import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.TaskInfo;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.RetryTask;

import io.reactivex.Observable;

/**
 * The task centre's data, of which the check-in dialog shows the check-in task.
 */
public class CheckInInfoRequest extends RequestTask<TaskInfo> {

  public CheckInInfoRequest(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<TaskInfo> createRequest(RequestParams params) {
    // Takes no fields from params; the request carries only the common fields.
    return ApiService.getInstance().getTaskInfo();
  }

  /**
   * Runs the same request as execute, with the callback typed to TaskInfo.
   */
  public RetryTask send(Request params, Callback<TaskInfo> callback) {
    return execute(params, callback);
  }
}
