/*
 * Resets a password through the backend, using the "username", "password" and "captcha"
 * parameters.
 */
package app.core.base.data.net.request;

import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.Result;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;

/**
 * Sets a new "password" for "username" after checking "captcha".
 */
public class PasswordResetRequest extends RequestTask<Result> {
  public PasswordResetRequest(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Result> createRequest(RequestParams params) {
    // Any of the three fields that is missing is sent as an empty string, so the server receives
    // all three.
    return ApiService.getInstance().resetPassword(params.getString("username", ""),
        params.getString("password", ""), params.getString("captcha", ""));
  }
}
