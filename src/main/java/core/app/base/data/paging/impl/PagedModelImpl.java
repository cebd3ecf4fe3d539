/*
 * Adapts ListPresenter to PagedModel: setPageNumber forwards to setPage, load forwards to execute,
 * and createRequest turns the request parameters into a book-list call on ApiService.
 */
package core.app.base.data.paging.impl;

import app.common.core.data.request.Request;
import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;

import cc.manga.www.data.entity.Page;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.base.data.paging.PagedModel;
import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.ListPresenter;
import core.app.common.data.mvp.RetryTask;

import io.reactivex.Observable;

/**
 * The books of one list by its "id" (a home section or a ranking), a page at a time.
 */
public class PagedModelImpl<T> extends ListPresenter<T> implements PagedModel<T> {

    public PagedModelImpl(LifecycleProvider<?> provider) {
        super(provider);
    }

    @Override
    public void setPageNumber(int page) {
        setPage(page);
    }

    @Override
    public RetryTask load(Request request, Callback<Page<T>> callback) {
        return execute(request, callback);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Observable<Page<T>> createRequest(RequestParams params) {
        // Missing parameters fall back to an empty id, page 1 and 20 items per page. The raw cast
        // lets the service's observable be returned as Page<T>.
        return (Observable) ApiService.getInstance().getBookList(params.getString("id", ""),
                params.getInt("page", 1), params.getInt("pageSize", 20));
    }
}
