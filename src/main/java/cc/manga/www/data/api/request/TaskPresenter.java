/*
 * Fetches the task centre as one TaskInfo: coins, the check-in task, daily tasks and newbie tasks.
 * loadTasks passes the request and callback to the inherited execute, whose Observable comes from
 * createRequest.
 */
package cc.manga.www.data.api.request;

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
 * The task centre: coins, the check-in task, daily and newbie tasks.
 */
public class TaskPresenter extends RequestTask<TaskInfo> {

    public TaskPresenter(LifecycleProvider<?> provider) {
        super(provider);
    }

    @Override
    public Observable<TaskInfo> createRequest(RequestParams params) {
        // The params are ignored, because the task centre call takes no arguments.
        return ApiService.getInstance().getTaskInfo();
    }

    public RetryTask loadTasks(Request params, Callback<TaskInfo> callback) {
        return execute(params, callback);
    }
}
