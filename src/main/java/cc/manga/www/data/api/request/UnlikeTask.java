package cc.manga.www.data.api.request;

import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.Result;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;

/**
 * Takes the book "id" out of the favourites, and so off the shelf.
 */
public class UnlikeTask extends RequestTask<Result> {

    public UnlikeTask(LifecycleProvider<?> provider) {
        super(provider);
    }

    @Override
    public Observable<Result> createRequest(RequestParams params) {
        return ApiService.getInstance().removeFromShelf(params.getString("id", ""));
    }
}
