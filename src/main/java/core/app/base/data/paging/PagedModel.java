/*
 * Callers set the page number and page size, then call load with a request and a callback for the
 * resulting Page.
 */
package core.app.base.data.paging;

import app.common.core.data.request.Request;

import cc.manga.www.data.entity.Page;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.RetryTask;

/**
 * Loads one chosen page of a list.
 */
public interface PagedModel<T> {

    void setPageNumber(int page);

    void setPageSize(int pageSize);

    RetryTask load(Request request, Callback<Page<T>> callback);
}
