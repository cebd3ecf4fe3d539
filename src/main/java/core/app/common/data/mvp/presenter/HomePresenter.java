/*
 * Fetches the home tab's data in one request through RequestTask. createRequest ignores its
 * parameters and always calls the same ApiService endpoint. load is a typed entry point that
 * forwards to execute and returns the RetryTask whose retry repeats the call with the same
 * callback.
 */
package core.app.common.data.mvp.presenter;

import app.common.core.data.request.Request;
import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.HomeData;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.RetryTask;

import io.reactivex.Observable;

/**
 * The home tab's data: banners, quick links, sections with their first pages, notices, badges.
 */
public class HomePresenter extends RequestTask<HomeData> {

    public HomePresenter(LifecycleProvider<?> provider) {
        super(provider);
    }

    @Override
    public Observable<HomeData> createRequest(RequestParams params) {
        return ApiService.getInstance().getHomeData();
    }

    public RetryTask load(Request params, Callback<HomeData> callback) {
        return execute(params, callback);
    }
}
