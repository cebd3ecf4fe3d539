/*
 * ButterKnife binding for PaymentSheetFragment. It looks up each required view by id, casts it
 * into the matching fragment field, and sends the payment and close buttons to payment() and
 * close(). A missing or wrongly typed view makes the lookup throw, so the layout must contain
 * every id used here.
 */
package cc.manga.www.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;
import cc.manga.www.ui.widget.LoadingButton;

public class PaymentSheetFragment_ViewBinding implements Unbinder {
    @UiThread
    public PaymentSheetFragment_ViewBinding(final PaymentSheetFragment target, View source) {
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvProductPrice = Utils.findRequiredViewAsType(source, R.id.tvProductPrice, "field 'tvProductPrice'", TextView.class);
        target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tvProductName, "field 'tvProductName'", TextView.class);
        target.rvPaymentWay = Utils.findRequiredViewAsType(source, R.id.rvPaymentWay, "field 'rvPaymentWay'", RecyclerView.class);
        // The payment button is both a field and a click target, so it is found once, cast for the
        // field and reused for the listener.
        View view = Utils.findRequiredView(source, R.id.btnPayment, "field 'btnPayment' and method 'payment'");
        target.btnPayment = Utils.castView(view, R.id.btnPayment, "field 'btnPayment'", LoadingButton.class);
        // DebouncingOnClickListener drops clicks that arrive right after a handled one, so a
        // double tap does not call payment twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View c) {
                target.payment();
            }
        });
        view = Utils.findRequiredView(source, R.id.ibClose, "method 'close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View c) {
                target.close();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
