/*
 * Robolectric tests of the payment page for an account from Wallet.signUp, which holds 50 coins
 * and 3 coupons. The page loads the account, the product tabs and the pay ways. The amount due is
 * the chosen product's price less the selected coupon. Paying starts a checkout WebActivity, and
 * when it returns OK the page broadcasts a profile update and reloads. Amounts in coupon JSON are
 * in hundredths of a yuan, so 1000 means 10 yuan.
 */
package cc.manga.www.ui.activity;

import static cc.manga.www.ui.activity.Readers.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.base.api.ApiService;

import cc.manga.www.R;
import cc.manga.www.data.entity.Coupon;
import cc.manga.www.testing.Backend;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest {
    /**
     * Used to mark orders paid, for checkout URLs and in refresh.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Wallet.signUp();
    }

    /**
     * The page counts as loaded once the pay-way list has an adapter; the window is then laid out
     * so rows can be clicked.
     */
    static PaymentActivity open(Intent intent) {
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        Backend.await(() -> activity.rvPayWay.getAdapter() != null);
        Screen.settle(activity);
        return activity;
    }

    /**
     * "index" chooses the product tab (null falls back to the VIP tab, as the amount test shows).
     * "coupon" preselects a coupon.
     */
    static Intent pay(String index, Parcelable coupon) {
        return new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class)
                .putExtra("index", index).putExtra("coupon", coupon);
    }

    /**
     * The ViewPager's first child is its inner RecyclerView of pages; the row at the current item
     * is that page's product grid, and row k of the grid is clicked.
     */
    static void product(PaymentActivity activity, int k) {
        RecyclerView pages = (RecyclerView) activity.viewPager.getChildAt(0);
        RecyclerView grid = (RecyclerView) Wallet.row(pages, activity.viewPager.getCurrentItem());
        Wallet.row(grid, k).performClick();
        Screen.settle(activity);
    }

    @Test
    public void payPageShowsAccountTabsWaysAndAmount() {
        PaymentActivity activity = open(pay("1", null));
        assertTrue(activity.llUserBase.isShown() && activity.tvTips.isShown());
        assertEquals("50", text(activity.tvUserCoin));
        assertEquals("3", text(activity.tvUserCoupon));
        // "index" 1 opens the coins tab on its default product (12 yuan), with the best coupon
        assertEquals(1, activity.viewPager.getCurrentItem());
        assertEquals("满10减2元", text(activity.tvCouponDesc));
        // The default coins product costs 12 yuan; with the best coupon, 10 off 2, that gives 12 -
        // 2 = 10.
        assertEquals("￥10", text(activity.tvPayAmount));
        assertTrue(Wallet.row(activity.rvPayWay, 0).findViewById(R.id.checkIcon).isSelected());
        assertFalse(Wallet.row(activity.rvPayWay, 1).findViewById(R.id.checkIcon).isSelected());

        // the VIP tab by its title; its default product is 18 yuan
        Screen.text(activity.magicIndicator, "开通会员").performClick();
        Screen.settle(activity);
        assertEquals(0, activity.viewPager.getCurrentItem());
        // The 18 yuan VIP product still meets the 10 yuan threshold: 18 - 2 = 16.
        assertEquals("￥16", text(activity.tvPayAmount));

        // pull to refresh shows coins bought meanwhile
        Wallet.markPaid(server, ApiService.getInstance().createOrder("coin600", 3, null).blockingFirst().getPayData());
        activity.refreshLayout.autoRefresh();
        Backend.await(() -> "650".equals(text(activity.tvUserCoin)));
    }

    @Test
    public void payOpensCheckoutAndAPaidOrderReloadsThePage() {
        PaymentActivity activity = open(pay("1", null));
        activity.btnPayment.performClick();
        Backend.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        IntentForResult checkout = shadowOf(activity).getNextStartedActivityForResult();
        // Request code 8 is the code whose result the page handles as a finished checkout.
        assertEquals(8, checkout.requestCode);
        assertEquals(WebActivity.class.getName(), checkout.intent.getComponent().getClassName());
        String url = checkout.intent.getDataString();
        assertTrue(url, url.startsWith(server.baseUrl() + "pay/checkout?order="));

        // One-element array, so the receiver can record that the PROFILE broadcast arrived.
        boolean[] profile = {false};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                profile[0] = true;
            }
        }, new IntentFilter("cc.manga.www.PROFILE"));
        // The order in the checkout URL is marked paid before the OK result arrives, so the reload
        // sees the new balance.
        Wallet.markPaid(server, url);
        shadowOf(activity).receiveResult(checkout.intent, Activity.RESULT_OK, null);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Backend.await(() -> profile[0]);
        // 1300 coins bought, the coupon spent
        Backend.await(() -> "1350".equals(text(activity.tvUserCoin)));
        assertEquals("2", text(activity.tvUserCoupon));
    }

    /** The amount: rate discount with its cap, fixed reduction below and at the threshold. */
    @Test
    public void amountFollowsProductAndCoupon() {
        Gson gson = new Gson();
        // With no index the VIP tab's 18 yuan product is chosen: 18 × 0.9 = 16.2.
        PaymentActivity rate = open(pay(null, gson.fromJson(
                "{id:'r',name:'9折',type:1,discountRate:0.9,maxDiscountAmount:1000}", Coupon.class)));
        assertEquals("9折", text(rate.tvCouponDesc));
        assertEquals("￥16.2", text(rate.tvPayAmount));
        product(rate, 2); // 168 yuan: 16.8 off, capped at 10
        // 168 × 0.1 = 16.8 off is capped at 1000, that is 10 yuan, so 168 - 10 = 158.
        assertEquals("￥158", text(rate.tvPayAmount));

        // The threshold of 3000 is 30 yuan and the cut of 500 is 5 yuan.
        PaymentActivity cut = open(pay("1", gson.fromJson(
                "{id:'c',name:'满30减5',type:2,fullAmount:3000,reduceAmount:500}", Coupon.class)));
        product(cut, 0); // 6 yuan, below the threshold
        assertEquals("￥6", text(cut.tvPayAmount));
        product(cut, 2); // 30 yuan, at the threshold
        assertEquals("￥25", text(cut.tvPayAmount));
    }

    @Test
    public void payFailuresAreToldAndAFailedLoadRetries() {
        // With the server offline the first load fails and shows the retry button; paying then has
        // no product selected.
        Wallet.offline();
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class, pay("1", null)).setup().get();
        View retry = activity.findViewById(android.R.id.button1);
        Backend.await(retry::isShown);
        activity.btnPayment.performClick();
        assertEquals("请选择充值项目", ShadowToast.getTextOfLatestToast());

        // Restarting the server before the retry lets the same page load normally.
        Backend.start();
        retry.performClick();
        Backend.await(() -> activity.rvPayWay.getAdapter() != null);
        Screen.settle(activity);
        // A coupon the account does not own is rejected by the server, and the page shows the
        // server's reason.
        activity.selectedCoupon = new Gson().fromJson("{id:'not-mine'}", Coupon.class);
        activity.btnPayment.performClick();
        Backend.await(() -> "支付失败:优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
        // app pay ways (type 1, 2) end with the order made
        Wallet.row(activity.rvPayWay, 2).performClick();
        activity.selectedCoupon = null;
        activity.btnPayment.performClick();
        // The button's private "loading" flag is set while the order is made and cleared when the
        // request ends; no screen is started for this way.
        assertTrue(ReflectionHelpers.<Boolean>getField(activity.btnPayment, "loading"));
        Backend.await(() -> !ReflectionHelpers.<Boolean>getField(activity.btnPayment, "loading"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
