package app.common.core.data.request.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import app.common.core.data.request.Request;
import app.common.core.data.request.RequestParams;
import app.core.base.net.request.RequestTask;

import cc.manga.www.common.ContextProvider;
import cc.manga.www.data.dao.SearchHistory;

import com.google.gson.Gson;
import com.trello.rxlifecycle3.LifecycleProvider;

import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.RetryTask;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search history, kept on the device (SharedPreferences "search_history"), newest first and
 * each keyword once. execute saves the keyword given as "data"; loadHistory reads the keywords;
 * clearHistory deletes them all. The store is read and written when the call is made, so calls
 * take effect in the order they are made; the callback is answered as for any request.
 */
public class SearchHomePresenter extends RequestTask<Boolean> {
  private static final String KEY_KEYWORDS = "keywords";
  private static final int MAX_SIZE = 20;

  public SearchHomePresenter(LifecycleProvider<?> provider) {
    super(provider);
  }

  @Override
  public Observable<Boolean> createRequest(RequestParams params) {
    String keyword = params.getString("data", "");
    return Observable.just(save(keyword));
  }

  public RetryTask loadHistory(Request params, Callback<List<SearchHistory>> callback) {
    return new RequestTask<List<SearchHistory>>(provider) {
      @Override
      public Observable<List<SearchHistory>> createRequest(RequestParams p) {
        List<SearchHistory> history = new ArrayList<>();
        for (String keyword : read()) {
          history.add(new SearchHistory(keyword));
        }
        return Observable.just(history);
      }
    }.execute(params, callback);
  }

  public RetryTask clearHistory(Request params, Callback<Boolean> callback) {
    return new RequestTask<Boolean>(provider) {
      @Override
      public Observable<Boolean> createRequest(RequestParams p) {
        return Observable.just(clear());
      }
    }.execute(params, callback);
  }

  private static SharedPreferences preferences() {
    return ContextProvider.getContext()
        .getSharedPreferences("search_history", Context.MODE_PRIVATE);
  }

  private static List<String> read() {
    String json = preferences().getString(KEY_KEYWORDS, null);
    return json == null ? new ArrayList<>()
        : new ArrayList<>(Arrays.asList(new Gson().fromJson(json, String[].class)));
  }

  private static boolean clear() {
    preferences().edit().remove(KEY_KEYWORDS).apply();
    return true;
  }

  /** Puts the keyword first, dropping its older entry and the oldest beyond MAX_SIZE. */
  private static boolean save(String keyword) {
    if (keyword.trim().isEmpty()) {
      return false;
    }
    List<String> keywords = read();
    keywords.remove(keyword);
    keywords.add(0, keyword);
    if (keywords.size() > MAX_SIZE) {
      keywords = keywords.subList(0, MAX_SIZE);
    }
    preferences().edit().putString(KEY_KEYWORDS, new Gson().toJson(keywords)).apply();
    return true;
  }
}
