/*
 * Shows PaymentSheetFragment as a dialog over an AppCompatActivity with the app theme, and checks
 * the product texts, which pay way is selected, and what the pay button does. show() builds the
 * host, adds the sheet with tag "pay" and lays out its window; layout() repeats the layout after
 * each change so RecyclerView rows are bound and can be read. Products and pay ways are parsed
 * from JSON with Gson into the bundle arguments.
 */
package cc.manga.www.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.internal.DebouncingOnClickListener;

import cc.manga.www.R;
import cc.manga.www.data.entity.Payway;
import cc.manga.www.data.entity.Product;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PaymentSheetFragmentTest {
    private final Gson gson = new Gson();

    @Before
    public void enableClicks() { // ButterKnife's debouncer may be shut from another test's click
        // Resets DebouncingOnClickListener's static enabled flag before each test, so the first
        // click is not ignored.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    private static PaymentSheetFragment show(Bundle args) {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup() so the sheet's views are inflated under the app theme.
        host.get().setTheme(R.style.AppTheme);
        host.setup();
        PaymentSheetFragment sheet = new PaymentSheetFragment();
        sheet.setArguments(args);
        sheet.show(host.get().getSupportFragmentManager(), "pay");
        layout(sheet);
        return sheet;
    }

    private static void layout(PaymentSheetFragment sheet) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = sheet.getDialog().getWindow().getDecorView();
        // Gives the dialog's window a concrete layout, 1080 px wide and up to 1920 px tall, so the
        // payment list binds its rows.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        decor.layout(0, 0, 1080, decor.getMeasuredHeight());
    }

    private static View row(PaymentSheetFragment sheet, int row) {
        // Throws if the row is not bound, which is why layout() runs before each read.
        return sheet.rvPaymentWay.findViewHolderForAdapterPosition(row).itemView;
    }

    @Test
    public void sheetShowsTheProductAndReportsTheChosenWay() {
        Bundle args = new Bundle();
        // Gson accepts the unquoted keys. A price of 1999 is shown as ￥19.99, so the sheet divides
        // by 100.
        args.putParcelable("data", gson.fromJson("{id:'coin600',name:'600书币',price:1999}", Product.class));
        args.putParcelableArrayList("type", new ArrayList<>(Arrays.asList(
                gson.fromJson("[{type:3,name:'网页收银台'},{type:2,name:'支付宝'}]", Payway[].class))));
        PaymentSheetFragment sheet = show(args);
        Payway[] chosen = new Payway[1];
        sheet.listener = payway -> chosen[0] = payway;
        assertEquals("购买：600书币", sheet.tvProductName.getText().toString());
        assertEquals("￥19.99", sheet.tvProductPrice.getText().toString());
        // The first pay way starts selected.
        assertTrue(row(sheet, 0).findViewById(R.id.checkIcon).isSelected());

        row(sheet, 1).performClick();
        // Lays out again so the rebound rows show the new selection.
        layout(sheet);
        assertFalse(row(sheet, 0).findViewById(R.id.checkIcon).isSelected());
        sheet.btnPayment.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener receives the second way, type 2, and the sheet dismisses itself.
        assertEquals(2, chosen[0].getType());
        assertFalse(sheet.isAdded());
    }

    @Test
    public void withoutPayWaysTheSheetSaysSoAndStays() {
        // An empty bundle gives no product and no pay ways. Pressing pay only shows a toast, and
        // the sheet stays.
        PaymentSheetFragment sheet = show(new Bundle());
        sheet.btnPayment.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(sheet.isAdded());
    }
}
