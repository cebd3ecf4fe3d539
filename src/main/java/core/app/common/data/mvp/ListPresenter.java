package core.app.common.data.mvp;

import app.common.core.data.request.Request;
import app.common.core.data.request.RequestParams;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.Page;

import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * Loads a list page by page. Each request carries "page" and "pageSize" besides its parameters;
 * the page advances only after a success, so the next execute fetches the next page and a failed
 * one is fetched again. setPage(1) starts over. Each execute supersedes the earlier ones: their
 * answers are dropped and do not move the page.
 */
public abstract class ListPresenter<T> extends RequestTask<Page<T>> {
    private int page = 1;
    private int pageSize = 20;
    private int loads;

    public ListPresenter(LifecycleProvider<?> provider) {
        super(provider);
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public RetryTask execute(Request params, Callback<Page<T>> callback) {
        RequestParams request = new RequestParams(params);
        final int requested = page;
        final int load = ++loads;
        request.put("page", requested);
        request.put("pageSize", pageSize);
        super.execute(request, new Callback<Page<T>>() {
            @Override
            public void onSuccess(Page<T> result) {
                if (load != loads) {
                    return;
                }
                page = requested + 1;
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void showLoading() {
                if (callback != null) {
                    callback.showLoading();
                }
            }

            @Override
            public void hideLoading() {
                if (callback != null) {
                    callback.hideLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                if (load != loads) {
                    return;
                }
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
        // a retry is a new load of this list
        return () -> execute(params, callback);
    }
}
