/*
 * Loads the reader's messages page by page through ListPresenter, which puts "page" and "pageSize"
 * into the parameters before createRequest reads them back here.
 */
package core.app.common.data.mvp.presenter;

import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;

import cc.manga.www.data.entity.Message;
import cc.manga.www.data.entity.Page;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.ListPresenter;

import io.reactivex.Observable;

/**
 * The reader's messages, a page at a time.
 */
public class MessageListPresenter extends ListPresenter<Message> {

    public MessageListPresenter(LifecycleProvider<?> provider) {
        super(provider);
    }

    @Override
    public Observable<Page<Message>> createRequest(RequestParams params) {
        // The defaults 1 and 20 match ListPresenter's starting page and pageSize, so they matter
        // only when a key is missing.
        return ApiService.getInstance().getMessages(params.getInt("page", 1), params.getInt("pageSize", 20));
    }
}
