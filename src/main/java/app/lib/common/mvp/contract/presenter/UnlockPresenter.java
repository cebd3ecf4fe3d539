package app.lib.common.mvp.contract.presenter;

import app.common.core.data.request.Request;
import app.lib.core.data.request.api.UnlockAction;

import cc.manga.www.data.entity.Result;

import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.RetryTask;

/**
 * The unlock sheet's name for UnlockAction: pays for chapter "index" of book "id" with coins.
 */
public class UnlockPresenter extends UnlockAction {

  public UnlockPresenter(LifecycleProvider<?> provider) {
    super(provider);
  }

  public RetryTask load(Request args, Callback<Result> callback) {
    return execute(args, callback);
  }
}
