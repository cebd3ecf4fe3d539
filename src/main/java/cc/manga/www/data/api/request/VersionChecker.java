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
 * Asks whether a newer app exists: the result's data is its UpgradeInfo, or null when this one
 * is the latest.
 */
public class VersionChecker extends RequestTask<Result> {

    public VersionChecker(LifecycleProvider<?> provider) {
        super(provider);
    }

    @Override
    public Observable<Result> createRequest(RequestParams params) {
        return ApiService.getInstance().checkVersion().cast(Result.class);
    }

    public RetryTask check(Request params, Callback<Result> callback) {
        return execute(params, callback);
    }
}
