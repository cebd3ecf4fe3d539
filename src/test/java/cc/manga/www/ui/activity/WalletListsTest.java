/*
 * Opens each wallet list from the pay page and checks its contents: the coupon picker, which
 * returns a result; the coupon list, which starts a new pay page; bills, including an offline load
 * and a retry; experience records; and paged orders. setUp signs up a fresh account, so each test
 * sees the same starting data: 50 welcome coins and three coupons. follow() checks that the
 * started intent targets the expected screen and then builds it from that intent, and list() waits
 * until a RecyclerView holds enough rows to read from.
 */
package cc.manga.www.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.base.api.ApiService;

import cc.manga.www.R;
import cc.manga.www.testing.Backend;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.server.StubServer;

/** Coupons, bills, experience and orders, each reached from the pay page. */
@RunWith(RobolectricTestRunner.class)
public class WalletListsTest {
    /**
     * The current test's server, kept so the orders test can mark an order paid on it.
     */
    private StubServer server;

    @Before
    public void setUp() {
        server = Wallet.signUp();
    }

    /**
     * Opens the pay page through PaymentActivityTest's helpers, passing "1" and null.
     */
    private static PaymentActivity payPage() {
        return PaymentActivityTest.open(PaymentActivityTest.pay("1", null));
    }

    /**
     * Checks that the started intent targets type, then builds that activity from the very same
     * intent so its extras reach it.
     */
    private static <A extends Activity> A follow(Intent next, Class<A> type) {
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /**
     * Waits until the adapter holds at least rows items, then settles so view holders exist for
     * Wallet.row to read.
     */
    private static RecyclerView list(Activity activity, int rows) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Backend.await(() -> Wallet.count(list) >= rows);
        Screen.settle(activity);
        return list;
    }

    private static String text(RecyclerView list, int row, int id) {
        return Readers.text(Wallet.row(list, row).<TextView>findViewById(id));
    }

    @Test
    public void pickACouponForThePayPage() {
        PaymentActivity pay = payPage();
        pay.findViewById(R.id.ll_select_coupon).performClick();
        // The coupon row starts the picker for a result with request code 1.
        IntentForResult pick = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        CouponPickerActivity picker = follow(pick.intent, CouponPickerActivity.class);
        RecyclerView list = list(picker, 3);
        // the coupon so far is checked; a tap checks another
        assertTrue(Wallet.row(list, 2).findViewById(R.id.checkbox).isSelected());
        // Tapping row 0 unchecks row 2, which held the coupon chosen so far.
        Wallet.row(list, 0).performClick();
        Screen.settle(picker);
        assertFalse(Wallet.row(list, 2).findViewById(R.id.checkbox).isSelected());
        picker.findViewById(R.id.btn_commit).performClick();
        assertTrue(picker.isFinishing());

        // The picker's result code and intent are handed back to the pay page by hand, which then
        // shows the chosen coupon and the lowered price.
        shadowOf(pay).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("新人9折券", Readers.text(pay.tvCouponDesc));
        assertEquals("￥10.8", Readers.text(pay.tvPayAmount));
    }

    @Test
    public void myCouponsUseOpensThePayPageWithThatCoupon() {
        PaymentActivity pay = payPage();
        pay.findViewById(R.id.ll_user_coupon).performClick();
        CouponListActivity coupons = follow(shadowOf(pay).getNextStartedActivity(), CouponListActivity.class);
        RecyclerView list = list(coupons, 3);
        assertEquals("9 折", text(list, 0, R.id.tv_coupon_discount));
        assertEquals("5 元", text(list, 1, R.id.tv_coupon_discount));
        // Use on row 1, the 5-off coupon, starts a new pay page with that coupon already chosen.
        Wallet.row(list, 1).findViewById(R.id.btn_coupon_use).performClick();

        PaymentActivity chosen = PaymentActivityTest.open(shadowOf(coupons).getNextStartedActivity());
        assertEquals("满30减5元", Readers.text(chosen.tvCouponDesc));
    }

    @Test
    public void billsFromTheCoinRowRetryAfterAnError() {
        PaymentActivity pay = payPage();
        pay.findViewById(R.id.ll_user_coin).performClick();
        // Going offline after the tap but before the bill list is built makes its first load fail,
        // which is when the retry button appears.
        Wallet.offline();
        BillListActivity bills = follow(shadowOf(pay).getNextStartedActivity(), BillListActivity.class);
        View retry = bills.findViewById(android.R.id.button1);
        Backend.await(retry::isShown);

        // Backend.start() restores a working server, so the retry loads the welcome bill of 50
        // coins.
        Backend.start();
        retry.performClick();
        RecyclerView list = list(bills, 1);
        assertEquals("新人礼包", text(list, 0, R.id.tv_remark));
        assertEquals("+50书币", text(list, 0, R.id.tv_value));
    }

    @Test
    public void expRecordsFromTheExpRow() {
        // A check-in first gives the experience list its one record, +5.
        ApiService.getInstance().checkIn("checkin").blockingFirst();
        PaymentActivity pay = payPage();
        pay.findViewById(R.id.ll_user_exp).performClick();
        ExpListActivity exps = follow(shadowOf(pay).getNextStartedActivity(), ExpListActivity.class);
        RecyclerView list = list(exps, 1);
        assertEquals("签到经验", text(list, 0, R.id.tv_bill_remark));
        assertEquals("+5经验", text(list, 0, R.id.tv_bill_amount));
    }

    @Test
    public void ordersFromTheMenuLoadMoreAndRefresh() {
        String newest = "";
        // 21 orders is one more than a page: the first load shows 20, and load more adds the 21st.
        // newest keeps the checkout URL of the last order made.
        for (int i = 0; i < 21; i++) {
            newest = ApiService.getInstance().createOrder("coin600", 3, "").blockingFirst().getPayData();
        }
        PaymentActivity pay = payPage();
        shadowOf(pay).clickMenuItem(R.id.action_orders);
        OrderListActivity orders = follow(shadowOf(pay).getNextStartedActivity(), OrderListActivity.class);
        RecyclerView list = list(orders, 20);
        assertEquals(20, Wallet.count(list));
        assertEquals("-6元", text(list, 0, R.id.paid));
        assertEquals("未完成", text(list, 0, R.id.status));

        SmartRefreshLayout refresh = orders.findViewById(R.id.refreshLayout);
        refresh.autoLoadMore();
        Backend.await(() -> Wallet.count(list) == 21);

        // Once the newest order is paid, the refresh reloads only the first page of 20, and its
        // top row now shows paid.
        Wallet.markPaid(server, newest);
        refresh.autoRefresh();
        Backend.await(() -> Wallet.count(list) == 20);
        Screen.settle(orders);
        assertEquals("支付成功", text(list, 0, R.id.status));
    }
}
