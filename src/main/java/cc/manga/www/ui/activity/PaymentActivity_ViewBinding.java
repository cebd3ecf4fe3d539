/*
 * Binds the payment layout to PaymentActivity: fourteen views are looked up and cast into the
 * activity's fields, and five clickable views get debounced listeners calling payment,
 * selectCoupon, clickCoin, clickExp and clickCoupon. A missing id or a wrong view type throws
 * during construction.
 */
package cc.manga.www.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cc.manga.www.R;
import cc.manga.www.ui.widget.LoadingButton;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PaymentActivity_ViewBinding implements Unbinder {

  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_payment, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llUserBase = Utils.findRequiredViewAsType(source, R.id.ll_user_base, "field 'llUserBase'", LinearLayout.class);
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserDesc = Utils.findRequiredViewAsType(source, R.id.tv_user_desc, "field 'tvUserDesc'", TextView.class);
    target.tvUserCoin = Utils.findRequiredViewAsType(source, R.id.tv_user_coin, "field 'tvUserCoin'", TextView.class);
    target.tvUserExp = Utils.findRequiredViewAsType(source, R.id.tv_user_exp, "field 'tvUserExp'", TextView.class);
    target.tvUserCoupon = Utils.findRequiredViewAsType(source, R.id.tv_user_coupon, "field 'tvUserCoupon'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.vp_product_sort, "field 'viewPager'", ViewPager2.class);
    target.rvPayWay = Utils.findRequiredViewAsType(source, R.id.rv_pay_way, "field 'rvPayWay'", RecyclerView.class);
    target.tvCouponDesc = Utils.findRequiredViewAsType(source, R.id.tv_coupon_desc, "field 'tvCouponDesc'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_pay_tips, "field 'tvTips'", TextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'tvPayAmount'", TextView.class);
    // The pay button is both stored as a field and wired to payment(), so the description names
    // both for error reporting.
    View view = Utils.findRequiredView(source, R.id.btn_payment, "field 'btnPayment' and method 'payment'");
    target.btnPayment = Utils.castView(view, R.id.btn_payment, "field 'btnPayment'", LoadingButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payment();
      }
    });
    // The coupon row and the three user-summary rows are looked up only to attach listeners. They
    // are not stored on the activity, and the same local variable is reused for each one.
    view = Utils.findRequiredView(source, R.id.ll_select_coupon, "method 'selectCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCoupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_coin, "method 'clickCoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCoin();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_exp, "method 'clickExp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExp();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_user_coupon, "method 'clickCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCoupon();
      }
    });
  }

  /**
   * Nothing is released here, so the fields and listeners set above stay in place after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
