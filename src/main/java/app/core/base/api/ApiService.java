package app.core.base.api;

import android.content.Context;

import app.net.ApiClient;

import cc.manga.www.R;
import cc.manga.www.common.ContextProvider;
import cc.manga.www.data.entity.Bill;
import cc.manga.www.data.entity.Book;
import cc.manga.www.data.entity.BookInfo;
import cc.manga.www.data.entity.BookSort;
import cc.manga.www.data.entity.ChapterInfo;
import cc.manga.www.data.entity.ChapterLock;
import cc.manga.www.data.entity.Coupon;
import cc.manga.www.data.entity.FilterData;
import cc.manga.www.data.entity.HomeData;
import cc.manga.www.data.entity.ImageSource;
import cc.manga.www.data.entity.Message;
import cc.manga.www.data.entity.MineData;
import cc.manga.www.data.entity.Option;
import cc.manga.www.data.entity.Order;
import cc.manga.www.data.entity.OrderInfo;
import cc.manga.www.data.entity.Page;
import cc.manga.www.data.entity.PayInfo;
import cc.manga.www.data.entity.PopupInfo;
import cc.manga.www.data.entity.Result;
import cc.manga.www.data.entity.TaskInfo;
import cc.manga.www.data.entity.UpgradeInfo;
import cc.manga.www.data.entity.UserInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * The app's backend. Every call but uploadAvatar is a POST form (SignatureInterceptor adds the
 * common fields and the signature); the answer is the {code, msg, data, ts} envelope, unwrapped to
 * data except for Result types. Paged lists count pages from 1. Catalogue reads carry Cache-Mode, so
 * CacheInterceptor keeps their answers for when the server can't be reached.
 */
public interface ApiService {

  /**
   * The service on the app's Retrofit, which is built on first use against the "api_base_url"
   * setting (SharedPreferences "settings"), by default R.string.api_base_url.
   */
  static ApiService getInstance() {
    Context context = ContextProvider.getContext();
    String url = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        .getString("api_base_url", context.getString(R.string.api_base_url));
    return ApiClient.createRetrofit(url).create(ApiService.class);
  }

  // ---- catalogue ----

  /** Home page: banner, quick links, tile areas (each with its first page of books), notices. */
  @Headers("Cache-Mode: 1")
  @POST("home/data")
  Observable<HomeData> getHomeData();

  /** Book sorts of one kind; type 0 is the ranking tabs. */
  @FormUrlEncoded
  @Headers("Cache-Mode: 1")
  @POST("book/sorts")
  Observable<List<BookSort>> getBookSorts(@Field("type") int type);

  /** Books of one list: a ranking sort id (from getBookSorts) or a home tile-area id. */
  @FormUrlEncoded
  @Headers("Cache-Mode: 1")
  @POST("book/list")
  Observable<Page<Book>> getBookList(@Field("id") String id,
      @Field("page") int page, @Field("pageSize") int pageSize);

  /** Books updated on one day, date as yyyy-MM-dd. */
  @FormUrlEncoded
  @Headers("Cache-Mode: 1")
  @POST("book/updates")
  Observable<Page<Book>> getUpdatedBooks(@Field("date") String date,
      @Field("page") int page, @Field("pageSize") int pageSize);

  /** The filter groups and their options. */
  @Headers("Cache-Mode: 1")
  @POST("book/filters")
  Observable<FilterData> getFilterData();

  /** Books matching "key" (keyword, may be empty) and one option id per chosen group id. */
  @FormUrlEncoded
  @Headers("Cache-Mode: 1")
  @POST("book/filter")
  Observable<Page<Book>> filterBooks(@FieldMap Map<String, Object> filters,
      @Field("page") int page, @Field("pageSize") int pageSize);

  /** Books whose name or alias contains the keyword. */
  @FormUrlEncoded
  @POST("book/search")
  Observable<Page<Book>> searchBooks(@Field("key") String key,
      @Field("page") int page, @Field("pageSize") int pageSize);

  /** A book with its chapters, the reader's state and related books. */
  @FormUrlEncoded
  @Headers("Cache-Mode: 1")
  @POST("book/info")
  Observable<BookInfo> getBookInfo(@Field("id") String id);

  // ---- reading ----

  /** One chapter of a book by idx; source is the chosen image line (may be null). */
  @FormUrlEncoded
  @Headers("Cache-Mode: 1")
  @POST("chapter/info")
  Observable<ChapterInfo> getChapterInfo(@Field("id") String bookId, @Field("index") int index,
      @Field("source") String source, @Field("autoUnlock") int autoUnlock);

  /** The image lines a reader can choose from. */
  @Headers("Cache-Mode: 1")
  @POST("chapter/sources")
  Observable<List<ImageSource>> getImageSources();

  /** Price of a locked chapter and the reader's balance and membership. */
  @FormUrlEncoded
  @POST("chapter/lock")
  Observable<ChapterLock> getChapterLock(@Field("id") String bookId, @Field("index") int index);

  /** Pays for a locked chapter with coins. */
  @FormUrlEncoded
  @POST("chapter/unlock")
  Observable<Result> unlockChapter(@Field("id") String bookId, @Field("index") int index);

  // ---- shelf ----

  /** Puts a book on the reader's shelf (the book's "liked"). */
  @FormUrlEncoded
  @POST("shelf/add")
  Observable<Result> addToShelf(@Field("id") String bookId);

  /** Takes books off the shelf; one "id" field per book. */
  @FormUrlEncoded
  @POST("shelf/remove")
  Observable<Result> removeFromShelf(@Field("id") String... bookIds);

  /** The books on the shelf. */
  @FormUrlEncoded
  @POST("shelf/list")
  Observable<Page<Book>> getShelfBooks(@Field("page") int page, @Field("pageSize") int pageSize);

  // ---- account ----

  /** The "mine" page: user (null when logged out), coupon count, function entries, badges. */
  @POST("user/mine")
  Observable<MineData> getMineData();

  /** The logged-in user's profile. */
  @POST("user/info")
  Observable<UserInfo> getUserInfo();

  /** Logs in; data is the new token. */
  @FormUrlEncoded
  @POST("user/login")
  Observable<Result<String>> login(@Field("username") String username,
      @Field("password") String password);

  /** Logs in as the device (devId is a common field); data is the new token. */
  @POST("user/device-login")
  Observable<Result<String>> loginByDevice();

  /** Creates an account; data is the new token. */
  @FormUrlEncoded
  @POST("user/register")
  Observable<Result<String>> register(@Field("username") String username,
      @Field("password") String password, @Field("captcha") String captcha);

  /** Sends a verification code to the username (a phone number or mail address). */
  @FormUrlEncoded
  @POST("user/captcha")
  Observable<Result> sendCaptcha(@Field("username") String username);

  /** Sets a new password after checking the verification code. */
  @FormUrlEncoded
  @POST("user/reset-password")
  Observable<Result> resetPassword(@Field("username") String username,
      @Field("password") String password, @Field("captcha") String captcha);

  /** Ends the session of the token sent. */
  @POST("user/logout")
  Observable<Result> logout();

  /**
   * Replaces the logged-in user's avatar with the image part "file"; data is the new avatar's URL.
   * A multipart body is not signed (SignatureInterceptor signs forms only) and gets no common
   * fields, so the token travels as a part of its own.
   */
  @Multipart
  @POST("user/avatar")
  Observable<Result<String>> uploadAvatar(@Part("token") RequestBody token,
      @Part MultipartBody.Part file);

  /** Coin records. */
  @FormUrlEncoded
  @POST("user/bills")
  Observable<Page<Bill>> getBills(@Field("page") int page, @Field("pageSize") int pageSize);

  /** Experience records. */
  @FormUrlEncoded
  @POST("user/exps")
  Observable<Page<Bill>> getExpRecords(@Field("page") int page, @Field("pageSize") int pageSize);

  /** The reader's messages. */
  @FormUrlEncoded
  @POST("message/list")
  Observable<Page<Message>> getMessages(@Field("page") int page, @Field("pageSize") int pageSize);

  /** The reader's coupons. */
  @FormUrlEncoded
  @POST("coupon/list")
  Observable<Page<Coupon>> getCoupons(@Field("page") int page, @Field("pageSize") int pageSize);

  // ---- payment ----

  /** The payment page: user, products, pay ways, default coupon, tips. */
  @POST("pay/info")
  Observable<PayInfo> getPayInfo();

  /** Creates an order for a product, paid by a pay way, with an optional coupon (cid). */
  @FormUrlEncoded
  @POST("pay/order")
  Observable<OrderInfo> createOrder(@Field("pid") String productId, @Field("payway") int payway,
      @Field("cid") String couponId);

  /** The reader's orders. */
  @FormUrlEncoded
  @POST("pay/orders")
  Observable<Page<Order>> getOrders(@Field("page") int page, @Field("pageSize") int pageSize);

  // ---- tasks ----

  /** The task centre: coins, the check-in task, daily and newbie tasks. */
  @POST("task/info")
  Observable<TaskInfo> getTaskInfo();

  /** Checks in for today; id is the check-in task's id. */
  @FormUrlEncoded
  @POST("task/checkin")
  Observable<Result> checkIn(@Field("id") String taskId);

  /** Claims a task's reward (the check-in task's id checks in). */
  @FormUrlEncoded
  @POST("task/claim")
  Observable<Result> claimTask(@Field("id") String taskId);

  // ---- app ----

  /** Checks for a newer app; data is null when this one is the latest. */
  @POST("app/version")
  Observable<Result<UpgradeInfo>> checkVersion();

  /** The popups to show on start. */
  @POST("app/popups")
  Observable<Result<List<PopupInfo>>> getPopups();

  /** JavaScript to run on pages of a host; value is empty when there is none. */
  @FormUrlEncoded
  @POST("web/script")
  Observable<Option> getHostScript(@Field("name") String host);
}
