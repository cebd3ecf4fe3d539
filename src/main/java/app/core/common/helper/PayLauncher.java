package app.core.common.helper;

import android.app.Activity;

import cc.manga.www.util.ToastUtils;

/**
 * A plain stand-in for the payment apps (a billing service this build cannot reach): it starts no
 * payment and only reports that the order was not paid. Web checkouts (http pay data) do not come
 * here; PaymentActivity opens them itself.
 */
public final class PayLauncher {

  private PayLauncher() {
  }

  public static void launch(Activity activity, String payData) {
    ToastUtils.show(activity, "支付未完成");
  }
}
