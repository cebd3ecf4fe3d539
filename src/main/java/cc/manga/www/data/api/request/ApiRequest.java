/*
 * Claims a task's reward: createRequest turns the "id" parameter into the claimTask call of the
 * shared ApiService, and send passes the request and a callback to the inherited execute,
 * returning its RetryTask. The check-in task from the task centre is claimed through this same
 * call with its own id.
 */
package cc.manga.www.data.api.request;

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
 * Claims the reward of task "id"; the check-in task's id checks in for today.
 */
public class ApiRequest extends RequestTask<Result> {

    public ApiRequest(LifecycleProvider<?> provider) {
        super(provider);
    }

    @Override
    public Observable<Result> createRequest(RequestParams params) {
        // A missing "id" goes to the server as null; the book tasks in this package fall back to
        // an empty string instead.
        return ApiService.getInstance().claimTask(params.getString("id", null));
    }

    public RetryTask send(Request params, Callback<Result> callback) {
        return execute(params, callback);
    }
}
