/*
 * Bottom-sheet dialog that shows a product's name and price and lets the user pick one payment way
 * from a list passed in its arguments. onViewCreated reads the Product under "data" and the Payway
 * list under "type", preselects the first entry and keeps the current choice in selectedPayway.
 * The payment button hands that choice to the externally set listener and closes the sheet, and
 * the close button only dismisses it.
 */
package cc.manga.www.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.manga.www.util.ListUtils;
import cc.manga.www.util.NumberUtils;
import cc.manga.www.util.ToastUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.Payway;
import cc.manga.www.data.entity.Product;
import cc.manga.www.ui.listadapter.PaymentWayAdapter;
import cc.manga.www.ui.widget.LoadingButton;

import java.util.ArrayList;

public class PaymentSheetFragment extends BottomSheetBaseFragment {
    @BindView(R.id.tvTitle) public TextView tvTitle;
    @BindView(R.id.tvProductPrice) public TextView tvProductPrice;
    @BindView(R.id.tvProductName) public TextView tvProductName;
    @BindView(R.id.rvPaymentWay) public RecyclerView rvPaymentWay;
    @BindView(R.id.btnPayment) public LoadingButton btnPayment;

    public Payway selectedPayway;

    /**
     * Set by the caller. If it is left null, the sheet still closes on payment but reports
     * nothing.
     */
    public PaymentCallback listener;

    public interface PaymentCallback {
        void onPaymentWaySelected(Payway payway);
    }

    @OnClick(R.id.ibClose)
    public void close() {
        dismissAllowingStateLoss();
    }

    public PaymentSheetFragment() {
        super(R.layout.fragment_payment_sheet);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why the bottom-sheet
        // theme is applied in onCreate.
        setStyle(STYLE_NORMAL, R.style.AppTheme_BottomSheetDialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            final Product product = arguments.getParcelable("data");
            if (product != null) {
                tvProductName.setText("购买：" + product.getName());
                // Price is held in hundredths: 1999 becomes 19.99, formatted to two decimals.
                tvProductPrice.setText("￥" + NumberUtils.format(product.getPrice() / 100f, 2));
            }
            final ArrayList<Payway> payways = arguments.getParcelableArrayList("type");
            if (!ListUtils.isEmpty(payways)) {
                PaymentWayAdapter adapter = new PaymentWayAdapter();
                adapter.addAll(payways);
                // Each selection change stores adapter.get(position) as the chosen way.
                adapter.setOnSelectedChangeListener((position, isSelected) -> selectedPayway = adapter.get(position));
                // The first way is preselected only after the listener is attached, so the default
                // choice goes through the same listener.
                adapter.selectAt(0, true);
                rvPaymentWay.setAdapter(adapter);
            }
            // Item animations are turned off for the list even when no payment ways were passed.
            rvPaymentWay.setItemAnimator(null);
        }
    }

    @OnClick(R.id.btnPayment)
    public void payment() {
        // Without a choice, the sheet stays open and shows a toast.
        if (selectedPayway == null) {
            ToastUtils.show(this, "请选择支付方式");
        } else {
            if (listener != null) {
                listener.onPaymentWaySelected(selectedPayway);
            }
            dismissAllowingStateLoss();
        }
    }
}
