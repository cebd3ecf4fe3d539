/*
 * Loads the category tab's filter groups and their options as one FilterData. load forwards to
 * RequestTask.execute, which builds the call with createRequest and reports on the main thread.
 */
package base.common.app.ui.mvp.presenter;

import app.common.core.data.request.Request;
import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.FilterData;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.RetryTask;

import io.reactivex.Observable;

/**
 * The filter groups of the category tab and their options.
 */
public class FilterDataPresenter extends RequestTask<FilterData> {
  public FilterDataPresenter(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<FilterData> createRequest(RequestParams params) {
    // No parameter is read, so the same call is made whatever Request load receives.
    return ApiService.getInstance().getFilterData();
  }

  public RetryTask load(Request params, Callback<FilterData> callback) {
    return execute(params, callback);
  }
}
