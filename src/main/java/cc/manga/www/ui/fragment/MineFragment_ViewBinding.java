/*
 * Assigns MineFragment's view fields from the root view by id, each cast to its declared type, and
 * attaches debounced click handlers. The VIP bar calls recharge, and the user_base, user_coin,
 * user_exp and user_coupon areas call userBase, clickCoin, clickExp and clickCoupon. Every lookup
 * is required, so a missing id or a mismatched view type stops binding. It runs on the UI thread
 * when ButterKnife.bind is called from onViewCreated.
 */
package cc.manga.www.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;
import cc.manga.www.ui.widget.VipBar;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MineFragment_ViewBinding implements Unbinder {
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llUserInfo = Utils.findRequiredViewAsType(source, R.id.ll_user_info, "field 'llUserInfo'", LinearLayout.class);
    target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvUserDesc = Utils.findRequiredViewAsType(source, R.id.tv_user_desc, "field 'tvUserDesc'", TextView.class);
    View view;
    // A single lookup serves both the vipBar field and its click handler, since that view is bound
    // and clickable.
    view = Utils.findRequiredView(source, R.id.view_user_vip, "field 'vipBar' and method 'recharge'");
    // The view found above is checked against VipBar before it is assigned, and a view of another
    // type fails here.
    target.vipBar = Utils.castView(view, R.id.view_user_vip, "field 'vipBar'", VipBar.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.recharge();
      }
    });
    target.tvUserCoin = Utils.findRequiredViewAsType(source, R.id.tv_user_coin, "field 'tvUserCoin'", TextView.class);
    target.tvUserExp = Utils.findRequiredViewAsType(source, R.id.tv_user_exp, "field 'tvUserExp'", TextView.class);
    target.tvUserCoupon = Utils.findRequiredViewAsType(source, R.id.tv_user_coupon, "field 'tvUserCoupon'", TextView.class);
    target.rvFunc = Utils.findRequiredViewAsType(source, R.id.rv_func, "field 'rvFunc'", RecyclerView.class);
    // The four areas from here on have no fields; they are looked up only to attach click
    // handlers.
    view = Utils.findRequiredView(source, R.id.user_base, "method 'userBase'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.userBase();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_coin, "method 'clickCoin'");
    // Debouncing drops rapid repeat taps, so the login prompt or the bill list activity is not
    // started twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCoin();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_exp, "method 'clickExp'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExp();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_coupon, "method 'clickCoupon'");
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
