/*
 * Fetches the mine tab's data in one request through RequestTask. createRequest ignores its
 * parameters and always calls the same ApiService endpoint. load forwards to execute, so callers
 * get a RetryTask whose retry repeats the same call with the same callback.
 */
package core.app.common.data.mvp.presenter;

import app.common.core.data.request.Request;
import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.MineData;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.RetryTask;

import io.reactivex.Observable;

/**
 * The mine tab's data: the user (null when logged out), coupon count, function entries, badges.
 */
public class MinePresenter extends RequestTask<MineData> {

    public MinePresenter(LifecycleProvider<?> provider) {
        super(provider);
    }

    @Override
    public Observable<MineData> createRequest(RequestParams params) {
        return ApiService.getInstance().getMineData();
    }

    public RetryTask load(Request params, Callback<MineData> callback) {
        return execute(params, callback);
    }
}
