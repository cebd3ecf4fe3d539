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

import cc.manga.www.ui.widget.LoadingButton;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class PaymentActivity_ViewBinding implements Unbinder {

  @UiThread
  public PaymentActivity_ViewBinding(final PaymentActivity target, View source) {
    target.refreshLayout = Utils.findRequiredViewAsType(source, 2131296784, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llUserBase = Utils.findRequiredViewAsType(source, 2131296654, "field 'llUserBase'", LinearLayout.class);
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, 2131296633, "field 'ivUserAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, 2131297047, "field 'tvUserName'", TextView.class);
    target.tvUserDesc = Utils.findRequiredViewAsType(source, 2131297044, "field 'tvUserDesc'", TextView.class);
    target.tvUserCoin = Utils.findRequiredViewAsType(source, 2131297041, "field 'tvUserCoin'", TextView.class);
    target.tvUserExp = Utils.findRequiredViewAsType(source, 2131297045, "field 'tvUserExp'", TextView.class);
    target.tvUserCoupon = Utils.findRequiredViewAsType(source, 2131297043, "field 'tvUserCoupon'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, 2131296668, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, 2131297070, "field 'viewPager'", ViewPager2.class);
    target.rvPayWay = Utils.findRequiredViewAsType(source, 2131296805, "field 'rvPayWay'", RecyclerView.class);
    target.tvCouponDesc = Utils.findRequiredViewAsType(source, 2131296986, "field 'tvCouponDesc'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, 2131297016, "field 'tvTips'", TextView.class);
    target.tvPayAmount = Utils.findRequiredViewAsType(source, 2131297009, "field 'tvPayAmount'", TextView.class);
    View view = Utils.findRequiredView(source, 2131296401, "field 'btnPayment' and method 'payment'");
    target.btnPayment = Utils.castView(view, 2131296401, "field 'btnPayment'", LoadingButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.payment();
      }
    });
    view = Utils.findRequiredView(source, 2131296650, "method 'selectCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCoupon();
      }
    });
    view = Utils.findRequiredView(source, 2131296655, "method 'clickCoin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCoin();
      }
    });
    view = Utils.findRequiredView(source, 2131296657, "method 'clickExp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExp();
      }
    });
    view = Utils.findRequiredView(source, 2131296656, "method 'clickCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCoupon();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
