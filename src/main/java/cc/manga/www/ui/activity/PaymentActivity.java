/*
 * Runs the top-up screen: a PayInfo load fills a user summary, product tabs in a ViewPager2 with a
 * MagicIndicator title strip, a list of pay ways and optional tips. The selected product per page,
 * the coupon and the pay way are held in fields, and updateAmount prices them into the total label
 * whenever any of them changes. The pay button sends an order through OrderPresenter and, based on
 * the returned pay data, opens a web checkout or hands off to PayLauncher. Coupon-picker and
 * web-checkout results come back through onActivityResult, and a checkout result reloads the pay
 * info.
 */
package cc.manga.www.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.lib.core.common.LoginHelper;
import app.core.common.helper.PayLauncher;
import core.app.common.data.mvp.CallbackDispatcher;
import core.app.common.data.mvp.Callback;
import app.common.core.data.request.RequestParams;
import app.common.core.data.request.BundleRequest;
import core.app.common.data.mvp.callback.CallbackFactory;
import app.core.common.data.remote.request.PayInfoPresenter;
import app.core.common.data.remote.request.OrderPresenter;
import cc.manga.www.core.widget.outline.AvatarOutlineProvider;
import cc.manga.www.util.DateUtils;
import cc.manga.www.util.NumberUtils;
import cc.manga.www.util.ListUtils;
import cc.manga.www.util.ToastUtils;
import cc.manga.www.util.UriUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.Coupon;
import cc.manga.www.data.entity.OrderInfo;
import cc.manga.www.data.entity.PayInfo;
import cc.manga.www.data.entity.Payway;
import cc.manga.www.data.entity.Product;
import cc.manga.www.data.entity.ProductSort;
import cc.manga.www.data.entity.UserInfo;
import cc.manga.www.net.ApiServiceException;
import cc.manga.www.ui.listadapter.PaymentWayAdapter;
import cc.manga.www.ui.listadapter.ProductSortAdapter;
import cc.manga.www.ui.widget.LoadingButton;
import cc.manga.www.ui.widget.LoadingLayout;
import cc.manga.www.ui.widget.magicindicator.ScaleTransitionPagerTitleView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;


import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The activity is itself the Callback for PayInfoPresenter; its loading and error hooks forward to
 * CallbackDispatcher.
 */
public class PaymentActivity extends CommonBaseActivity implements Callback<PayInfo> {

  @BindView(R.id.refresh_payment)
  public SmartRefreshLayout refreshLayout;
  @BindView(R.id.ll_user_base)
  public LinearLayout llUserBase;
  @BindView(R.id.iv_user_avatar)
  public ImageView ivUserAvatar;
  @BindView(R.id.tv_user_name)
  public TextView tvUserName;
  @BindView(R.id.tv_user_desc)
  public TextView tvUserDesc;
  @BindView(R.id.tv_user_coin)
  public TextView tvUserCoin;
  @BindView(R.id.tv_user_exp)
  public TextView tvUserExp;
  @BindView(R.id.tv_user_coupon)
  public TextView tvUserCoupon;

  @BindView(R.id.magic_indicator)
  public MagicIndicator magicIndicator;
  @BindView(R.id.vp_product_sort)
  public ViewPager2 viewPager;
  @BindView(R.id.rv_pay_way)
  public RecyclerView rvPayWay;

  @BindView(R.id.tv_coupon_desc)
  public TextView tvCouponDesc;
  @BindView(R.id.tv_pay_tips)
  public TextView tvTips;

  @BindView(R.id.tv_pay_amount)
  public TextView tvPayAmount;
  @BindView(R.id.btn_payment)
  public LoadingButton btnPayment;

  /**
   * Created in onCreate and reused for retry, pull-to-refresh and the reload after a checkout
   * result.
   */
  public PayInfoPresenter presenter;

  /**
   * Maps a pager position to the product picked on that page. Only the product adapter's selection
   * listener writes it, so a page with no pick reads as null.
   */
  public SparseArray<Product> productsByPosition = new SparseArray<>();

  /**
   * Null means no coupon. It is set by onSuccess from the "coupon" intent extra or the server
   * default, and by the coupon picker's result.
   */
  public Coupon selectedCoupon;
  /**
   * Preset to the first pay way on load. It stays null if the list is empty, which payment()
   * reports to the user.
   */
  public Payway selectedPayway;

  /**
   * Static entry used by the pager's page-selected callback to recompute the total.
   */
  public static void refreshAmount(PaymentActivity activity) {
    activity.updateAmount();
  }

  /**
   * When logged in, the screen opens at once. Otherwise the same navigation is handed to
   * LoginHelper.requireLogin as a callback. The exp and coupon handlers below follow the same
   * pattern.
   */
  @OnClick(R.id.ll_user_coin)
  public void clickCoin() {
    if (LoginHelper.isLoggedIn()) {
      startActivity(new Intent(this, BillListActivity.class));
      return;
    }
    LoginHelper.requireLogin(this, () -> startActivity(new Intent(this, BillListActivity.class)));
  }

  @OnClick(R.id.ll_user_exp)
  public void clickExp() {
    if (LoginHelper.isLoggedIn()) {
      startActivity(new Intent(this, ExpListActivity.class));
      return;
    }
    LoginHelper.requireLogin(this, () -> startActivity(new Intent(this, ExpListActivity.class)));
  }

  @OnClick(R.id.ll_user_coupon)
  public void clickCoupon() {
    if (LoginHelper.isLoggedIn()) {
      startActivity(new Intent(this, CouponListActivity.class));
      return;
    }
    LoginHelper.requireLogin(this, () -> startActivity(new Intent(this, CouponListActivity.class)));
  }

  /**
   * Prices are whole hundredths. With no selected product the total is 0, but the coupon label is
   * still updated. Any coupon type other than 1 or 2 leaves the price as it is.
   */
  public final void updateAmount() {
    int amount = 0;
    Product product = getSelectedProduct();
    if (product != null) {
      amount = product.getPrice();
      if (selectedCoupon != null) {
        // type 1: rate discount, optionally capped; type 2: fixed reduction once the threshold is reached
        if (selectedCoupon.getType() == 1) {
          // The cast truncates the discount. For a price of 1000 and a rate of 0.5 the discount is
          // 500.
          int discountAmount = (int) (amount * (1 - selectedCoupon.getDiscountRate()));
          // A cap of 0 or less means no cap. A cap of 300 turns the 500 above into 300, giving a
          // total of 700.
          if (selectedCoupon.getMaxDiscountAmount() > 0) {
            discountAmount = Math.min(discountAmount, selectedCoupon.getMaxDiscountAmount());
          }
          amount -= discountAmount;
        } else if (selectedCoupon.getType() == 2 && amount >= selectedCoupon.getFullAmount()) {
          // The reduction applies only at or above the threshold and is clamped at zero. A price
          // of 1000, a threshold of 800 and a reduction of 1200 give 0.
          amount = Math.max(amount - selectedCoupon.getReduceAmount(), 0);
        }
      }
    }
    if (selectedCoupon != null) {
      tvCouponDesc.setText(selectedCoupon.getName());
    } else {
      tvCouponDesc.setText(null);
    }
    // The amount is converted from hundredths to units before formatting: 700 becomes 7.0, passed
    // to NumberUtils.format with 2.
    tvPayAmount.setText("￥" + NumberUtils.format(amount / 100f, 2));
  }

  /**
   * Each pager page keeps its own pick, so switching tabs changes the product without touching the
   * others.
   */
  public final Product getSelectedProduct() {
    int position = viewPager.getCurrentItem();
    return productsByPosition.get(position);
  }

  private static final int REQUEST_CODE_CHOOSE_COUPON = 1;
  private static final int REQUEST_CODE_CHECKOUT = 8;

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The data check guards getParcelableExtra. The picker returns its choice under "data",
    // replacing the current coupon before the total is recomputed.
    if (requestCode == REQUEST_CODE_CHOOSE_COUPON && resultCode == RESULT_OK && data != null) {
      selectedCoupon = data.getParcelableExtra("data");
      updateAmount();
    }
    if (requestCode == REQUEST_CODE_CHECKOUT && resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      ToastUtils.show(this, "支付成功", 1);
      presenter.request(null, this);
      LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("cc.manga.www.PROFILE"));
    }
  }

  @SuppressLint("SourceLockedOrientationActivity")
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    // ButterKnife.bind must follow setContentView because it searches the content view that was
    // just set.
    setContentView(LoadingLayout.wrap(this, R.layout.ui_activity_payment));
    ButterKnife.bind(this);

    ivUserAvatar.setClipToOutline(true);
    ivUserAvatar.setOutlineProvider(new AvatarOutlineProvider());

    // Turning off the item animator stops the pay-way list from animating when the selection
    // redraws.
    rvPayWay.setItemAnimator(null);

    LoadingLayout loadingLayout = (LoadingLayout) getContentView();
    presenter = new PayInfoPresenter(this);
    // The first load starts here. The value returned by request becomes the retry task, so a
    // failed load can be reissued from the loading layout.
    loadingLayout.setRetryTask(presenter.request(null, CallbackFactory.forLoadingLayout(loadingLayout, this)));

    refreshLayout.setRefreshHeader(new MaterialHeader(this));
    // Pull-to-refresh reissues the same request with a callback tied to the refresh layout.
    refreshLayout.setOnRefreshListener(layout -> presenter.request(null, CallbackFactory.forRefreshLayout(layout, this)));

    // The indicator follows the pager only through these forwarded calls.
    viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
      @Override
      public void onPageScrollStateChanged(int state) {
        magicIndicator.onPageScrollStateChanged(state);
      }

      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
      }

      @Override
      public void onPageSelected(int position) {
        magicIndicator.onPageSelected(position);

        // Each page has its own selected product, so the total must be recomputed on every page
        // change.
        refreshAmount(PaymentActivity.this);
      }
    });
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main_payment, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(@NonNull MenuItem item) {
    if (item.getItemId() == R.id.action_orders) {
      startActivity(new Intent(this, OrderListActivity.class));
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Both checks run before any request is made, so submitOrder can rely on a non-null product and
   * pay way.
   */
  @OnClick(R.id.btn_payment)
  public void payment() {
    Product product = getSelectedProduct();
    if (product == null) {
      ToastUtils.show(this, "请选择充值项目");
      return;
    }
    if (selectedPayway == null) {
      ToastUtils.show(this, "没有支付渠道，请联系客服");
      return;
    }

    submitOrder(product);
  }

  @OnClick(R.id.ll_select_coupon)
  public void selectCoupon() {
    // The current coupon is passed along so the picker can start from it.
    Intent intent = new Intent(this, CouponPickerActivity.class);
    if (selectedCoupon != null) {
      intent.putExtra("data", selectedCoupon);
    }
    startActivityForResult(intent, REQUEST_CODE_CHOOSE_COUPON);
  }

  /**
   * This runs on every load: the first one, a retry, a refresh and the reload after checkout. Each
   * run rebuilds the adapters.
   */
  @Override
  public void onSuccess(PayInfo t) {
    UserInfo userInfo = t.getUser();
    if (userInfo != null) {
      llUserBase.setVisibility(View.VISIBLE);

      tvUserName.setText(userInfo.getName());
      ivUserAvatar.setImageURI(UriUtils.toUri(userInfo.getAvatar()));
      if (userInfo.getVipStatus() == 0) {
        tvUserDesc.setText(null);
        tvUserDesc.setSelected(false);
      } else {
        // The end time is in seconds and is scaled to milliseconds. The value -1 means permanent.
        // Any other non-positive value leaves the earlier text in place.
        if (userInfo.getVipEndTime() > 0) {
          tvUserDesc.setText("会员截止于 " + DateUtils.formatDate(userInfo.getVipEndTime() * 1000L));
        } else if (userInfo.getVipEndTime() == -1) {
          tvUserDesc.setText("永久享受会员权益");
        }
        tvUserDesc.setSelected(true);
      }

      tvUserCoin.setText(NumberUtils.format(userInfo.getCoin(), 2, " "));
      tvUserExp.setText(NumberUtils.format(userInfo.getExp(), 2, " "));
      tvUserCoupon.setText(NumberUtils.format(t.getCpsCnt(), 2, " "));
    } else {
      llUserBase.setVisibility(View.GONE);
    }

    // On every load, a coupon passed in the launching intent overrides the server's default
    // coupon, and it also replaces any coupon chosen in the picker.
    Coupon cpu = getIntent().getParcelableExtra("coupon");
    if (cpu != null) {
      selectedCoupon = cpu;
    } else {
      selectedCoupon = t.getCoupon();
    }

    List<ProductSort> sorts = t.getProducts();
    ProductSortAdapter adapter = new ProductSortAdapter(sorts);
    // The listener records the pick for its page and recomputes the total.
    adapter.setOnItemSelectedListener((position, product) -> {
      productsByPosition.put(position, product);
      updateAmount();
    });
    viewPager.setAdapter(adapter);

    CommonNavigator commonNavigator = new CommonNavigator(this);
    commonNavigator.setAdapter(new ProductSortNavAdapter(sorts));
    magicIndicator.setNavigator(commonNavigator);
    // The starting tab comes from the "index" request value, default 0. It is set without a smooth
    // scroll, after both the adapter and the navigator are attached.
    viewPager.setCurrentItem(BundleRequest.of(this).getInt("index", 0), false);

    List<Payway> payWayList = t.getPayWays();
    // With an empty list, neither the pay way nor the list adapter is changed.
    if (!ListUtils.isEmpty(payWayList)) {
      selectedPayway = payWayList.get(0);
      PaymentWayAdapter paywayAdapter = new PaymentWayAdapter();
      paywayAdapter.setData(payWayList);
      paywayAdapter.setOnSelectedChangeListener((pos, selected) -> {
        selectedPayway = payWayList.get(pos);
      });
      // The first row is marked selected to match the pay way preset above.
      paywayAdapter.selectAt(0, true);
      rvPayWay.setAdapter(paywayAdapter);
    }

    // The tip's parent container is shown only for non-empty tips and is not hidden again on later
    // loads.
    if (!TextUtils.isEmpty(t.getPayTips())) {
      ((ViewGroup) tvTips.getParent()).setVisibility(View.VISIBLE);
      tvTips.setText(t.getPayTips());
    }
  }

  /**
   * The request sends pid and the pay way type, plus cid only when a coupon is chosen. The
   * callback drives the button's loading state.
   */
  public final void submitOrder(Product product) {
    String pid = product.getId();
    int payway = selectedPayway.getType();
    RequestParams params = new RequestParams();
    params.put("pid", pid);
    params.put("payway", payway);
    if (selectedCoupon != null) {
      params.put("cid", selectedCoupon.getId());
    }
    OrderPresenter presenter = new OrderPresenter(this);
    presenter.request(params, new Callback<OrderInfo>() {
      @Override
      public void showLoading() {
        btnPayment.setLoading(true);
      }

      @Override
      public void hideLoading() {
        btnPayment.setLoading(false);
      }

      @Override
      public void onSuccess(OrderInfo orderInfo) {
        // For pay way types 1 and 2, nothing more happens after the order succeeds.
        if (payway == 1 || payway == 2) {
          return;
        }

        String bridge = orderInfo.getPayData();
        if (TextUtils.isEmpty(bridge)) {
          return;
        }

        // web checkout pages report back through onActivityResult
        if (bridge.startsWith("http")) {
          Intent intent = new Intent(PaymentActivity.this, WebActivity.class);
          intent.setData(Uri.parse(bridge));
          startActivityForResult(intent, REQUEST_CODE_CHECKOUT);
          return;
        }

        PayLauncher.launch(PaymentActivity.this, bridge);
      }

      @Override
      public void onError(Throwable e) {
        // Server errors show their message after the failure text. Other errors show only the
        // failure text.
        if (e instanceof ApiServiceException) {
          ApiServiceException ex = (ApiServiceException) e;
          ToastUtils.show(PaymentActivity.this, "支付失败:" + ex.getMsg());
          return;
        }
        ToastUtils.show(PaymentActivity.this, "支付失败");
      }
    });
  }

  @Override
  public void onError(Throwable t) {
    CallbackDispatcher.onError(this, t);
  }

  @Override
  public void showLoading() {
    CallbackDispatcher.showLoading(this);
  }

  @Override
  public void hideLoading() {
    CallbackDispatcher.hideLoading(this);
  }

  /**
   * Builds one tab title per product sort. Tapping a title moves the pager to that page, and the
   * matching pager callbacks then move the indicator.
   */
  public class ProductSortNavAdapter extends CommonNavigatorAdapter {

    public final List<ProductSort> sorts;

    public ProductSortNavAdapter(List<ProductSort> sorts) {
      this.sorts = sorts;
    }

    @Override
    public int getCount() {
      return sorts.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
      ScaleTransitionPagerTitleView pagerTitleView = new ScaleTransitionPagerTitleView(context);
      pagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_80A7BF));
      pagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.colorPrimary));
      pagerTitleView.setMinScale(1);
      pagerTitleView.setTextSize(14);
      pagerTitleView.setText(sorts.get(index).getName());
      pagerTitleView.setOnClickListener(v -> viewPager.setCurrentItem(index));
      return pagerTitleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
      // These numbers are passed to the library unchanged, and the line uses the primary color.
      LinePagerIndicator indicator = new LinePagerIndicator(context);
      indicator.setLineHeight(8);
      indicator.setRoundRadius(4);
      indicator.setMode(1);
      indicator.setColors(ContextCompat.getColor(context, R.color.colorPrimary));
      return indicator;
    }
  }
}
