/*
 * Asks the backend to send a verification code to the "username" parameter.
 */
package app.core.base.data.net.request;

import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.Result;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;

/**
 * Sends a verification code to "username".
 */
public class CaptchaRequest extends RequestTask<Result> {
  public CaptchaRequest(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Result> createRequest(RequestParams params) {
    // A missing username is sent as an empty string; checking it is left to the server.
    return ApiService.getInstance().sendCaptcha(params.getString("username", ""));
  }
}
