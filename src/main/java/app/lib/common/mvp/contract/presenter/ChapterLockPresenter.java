/*
 * Asks the server what unlocking one chapter costs. load passes its arguments to
 * RequestTask.execute, which builds the call with createRequest, runs it on the io scheduler,
 * binds it to the provider's lifecycle when one is given and reports on the main thread.
 */
package app.lib.common.mvp.contract.presenter;

import app.common.core.data.request.Request;
import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.ChapterLock;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.RetryTask;

import io.reactivex.Observable;

/**
 * Price of the locked chapter "index" of book "id", with the reader's balance and membership.
 */
public class ChapterLockPresenter extends RequestTask<ChapterLock> {

  public ChapterLockPresenter(LifecycleProvider<?> provider) {
    super(provider);
  }

  public RetryTask load(Request args, Callback<ChapterLock> callback) {
    return execute(args, callback);
  }

  @Override
  public Observable<ChapterLock> createRequest(RequestParams params) {
    // A missing "index" becomes 0 and a missing "id" an empty string, so a request is still built
    // instead of failing here.
    return ApiService.getInstance().getChapterLock(params.getString("id", ""),
        params.getInt("index", 0));
  }
}
