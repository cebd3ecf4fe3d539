/*
 * ButterKnife binder for ChapterLockSheetFragment: it fills the view fields by id and attaches
 * debouncing click listeners that drop rapid repeat taps. The VIP bar and the recharge button both
 * call recharge, the unlock button calls unlockChapter, and the close button calls close. Any
 * missing id or wrong view type makes the lookup throw, with the quoted text naming the field or
 * method.
 */
package cc.manga.www.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;
import cc.manga.www.ui.widget.LoadingButton;
import cc.manga.www.ui.widget.VipBar;

public class ChapterLockSheetFragment_ViewBinding implements Unbinder {
  @UiThread
  public ChapterLockSheetFragment_ViewBinding(final ChapterLockSheetFragment target, View source) {
    View view;
    // The VIP bar is both a bound field and a click target, so it is found once, cast, and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.vip_bar, "field 'vipBar' and method 'recharge'");
    target.vipBar = Utils.castView(view, R.id.vip_bar, "field 'vipBar'", VipBar.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.recharge();
      }
    });
    // Plain fields: found and type-checked, with no click handling.
    target.tvLockPrice = Utils.findRequiredViewAsType(source, R.id.tv_lock_coins, "field 'tvLockPrice'", TextView.class);
    target.tvUserCoins = Utils.findRequiredViewAsType(source, R.id.tv_user_coins, "field 'tvUserCoins'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_unlock, "field 'btnUnlock' and method 'unlockChapter'");
    target.btnUnlock = Utils.castView(view, R.id.btn_unlock, "field 'btnUnlock'", LoadingButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.unlockChapter();
      }
    });
    // The recharge button goes to the same recharge method as the VIP bar, so both take the same
    // login and payment path.
    view = Utils.findRequiredView(source, R.id.btn_recharge, "field 'btnRecharge' and method 'recharge'");
    target.btnRecharge = Utils.castView(view, R.id.btn_recharge, "field 'btnRecharge'", LoadingButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.recharge();
      }
    });
    // The close button gets only a click handler and no field.
    view = Utils.findRequiredView(source, R.id.btn_close, "method 'close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
