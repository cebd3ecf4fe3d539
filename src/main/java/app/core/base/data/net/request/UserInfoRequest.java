/*
 * Fetches the logged-in user's profile through ApiService, run and delivered by
 * RequestTask.execute.
 */
package app.core.base.data.net.request;

import app.common.core.data.request.RequestParams;
import app.core.base.api.ApiService;
import app.core.base.net.request.RequestTask;

import cc.manga.www.data.entity.UserInfo;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;

/**
 * The logged-in user's profile.
 */
public class UserInfoRequest extends RequestTask<UserInfo> {
  public UserInfoRequest(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<UserInfo> createRequest(RequestParams params) {
    // No parameter is read, so an empty Request is enough; the user is not chosen here.
    return ApiService.getInstance().getUserInfo();
  }
}
