/*
 * Logs in through the backend with "username" and "password"; the new token comes back as the
 * result's data.
 */
package app.core.base.data.net.request;

import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.Result;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;

/**
 * Logs in with "username" and "password"; data is the token.
 */
public class LoginRequest extends RequestTask<Result<String>> {
  public LoginRequest(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Result<String>> createRequest(RequestParams params) {
    // A missing username or password is sent as an empty string rather than being left out.
    return ApiService.getInstance().login(params.getString("username", ""), params.getString("password", ""));
  }
}
