/*
 * Loads the image sources a reader can choose from. createTask forwards to RequestTask.execute,
 * which runs the Observable from createRequest on the io scheduler, hands the list to the callback
 * on the main thread and returns a RetryTask that reloads it.
 */
package app.lib.core.data.request.api;

import app.common.core.data.request.Request;
import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.ImageSource;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.RetryTask;

import io.reactivex.Observable;

import java.util.List;

/**
 * Lists the image sources (lines) a reader can choose from.
 */
public class ImageSourceLoader extends RequestTask<List<ImageSource>> {

  public ImageSourceLoader(LifecycleProvider<?> provider) {
    super(provider);
  }

  public RetryTask createTask(Request args, Callback<List<ImageSource>> callback) {
    return execute(args, callback);
  }

  @Override
  public Observable<List<ImageSource>> createRequest(RequestParams params) {
    // No parameter is read; the call is made the same way whatever the caller passes.
    return ApiService.getInstance().getImageSources();
  }
}
