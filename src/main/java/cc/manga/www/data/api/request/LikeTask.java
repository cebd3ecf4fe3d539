/*
 * Adds the book named by the "id" parameter to the shelf through ApiService.addToShelf and yields
 * the server's Result. UnlikeTask makes the opposite call.
 */
package cc.manga.www.data.api.request;

import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.Result;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;

/**
 * Favourites the book "id", which puts it on the reader's shelf.
 */
public class LikeTask extends RequestTask<Result> {

    public LikeTask(LifecycleProvider<?> provider) {
        super(provider);
    }

    @Override
    public Observable<Result> createRequest(RequestParams params) {
        // A missing "id" is sent as an empty string rather than null.
        return ApiService.getInstance().addToShelf(params.getString("id", ""));
    }
}
