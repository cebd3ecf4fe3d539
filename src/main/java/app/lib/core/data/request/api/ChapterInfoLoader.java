package app.lib.core.data.request.api;

import app.common.core.data.request.Request;
import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;
import app.lib.core.common.ImageSourceStore;

import cc.manga.www.data.entity.ChapterInfo;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.RetryTask;

import io.reactivex.Observable;

/**
 * Loads one chapter: book "id" and chapter "index", from the image source the reader chose, and
 * unlocking it on the way when auto unlock is on.
 */
public class ChapterInfoLoader extends RequestTask<ChapterInfo> {

  public ChapterInfoLoader(LifecycleProvider<?> provider) {
    super(provider);
  }

  public RetryTask createTask(Request args, Callback<ChapterInfo> callback) {
    return execute(args, callback);
  }

  @Override
  public Observable<ChapterInfo> createRequest(RequestParams params) {
    return ApiService.getInstance().getChapterInfo(params.getString("id", ""),
        params.getInt("index", 0), ImageSourceStore.getSelectedSourceId(),
        ImageSourceStore.isAutoUnlock() ? 1 : 0);
  }
}
