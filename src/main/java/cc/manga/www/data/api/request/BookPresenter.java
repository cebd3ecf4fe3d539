/*
 * Loads the book page for the "id" parameter into a BookInfo holding the book, its chapters, the
 * reader's last-read chapter, shelf state and related books. loadBook hands the request and
 * callback to the inherited execute, which uses the Observable built by createRequest.
 */
package cc.manga.www.data.api.request;

import app.common.core.data.request.Request;
import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.BookInfo;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.RetryTask;

import io.reactivex.Observable;

/**
 * Loads a book's page: the book, its chapters, the reader's state and related books ("id").
 */
public class BookPresenter extends RequestTask<BookInfo> {

    public BookPresenter(LifecycleProvider<?> provider) {
        super(provider);
    }

    public RetryTask loadBook(Request params, Callback<BookInfo> callback) {
        return execute(params, callback);
    }

    @Override
    public Observable<BookInfo> createRequest(RequestParams params) {
        // Without an "id" the request is still sent, with an empty string as the book id.
        return ApiService.getInstance().getBookInfo(params.getString("id", ""));
    }
}
