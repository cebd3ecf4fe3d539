package app.common.core.data.request.presenter;

import app.common.core.data.request.RequestParams;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.dao.HistoryStore;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;

/**
 * Deletes the books whose ids are in "id" (String[]) from the local reading history.
 */
public class LocalShelfDeleter extends RequestTask<Boolean> {
  public LocalShelfDeleter(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Boolean> createRequest(RequestParams params) {
    return Observable.fromCallable(() -> {
      HistoryStore.delete((String[]) params.get("id"));
      return true;
    });
  }
}
