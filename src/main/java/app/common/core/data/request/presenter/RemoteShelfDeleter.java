package app.common.core.data.request.presenter;

import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.Result;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;

/**
 * Takes the books whose ids are in "id" (String[]) off the user's shelf.
 */
public class RemoteShelfDeleter extends RequestTask<Result> {
  public RemoteShelfDeleter(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Result> createRequest(RequestParams params) {
    return ApiService.getInstance().removeFromShelf((String[]) params.get("id"));
  }
}
