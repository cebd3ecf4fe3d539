/*
 * Binds coupon rows to their discount, description, expiry and status. A use button shows only for
 * coupons whose status is not 1, 2 or 3, and its taps go to an OnUseClickListener set from
 * outside. The adapter starts with no data.
 */
package cc.manga.www.ui.listadapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cc.manga.www.R;
import cc.manga.www.util.DateUtils;
import cc.manga.www.util.NumberUtils;

import cc.manga.www.data.entity.Coupon;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

public class CouponListAdapter extends ObjectAdapter<Coupon> {
    
    public interface OnUseClickListener {
        void onUseClick(Coupon coupon);
    }
    
    /**
     * May be null; taps on the use button are then ignored.
     */
    public OnUseClickListener useClickListener;
    
    public CouponListAdapter() {
        super(R.layout.item_coupon);
    }
    
    public void setOnUseClickListener(OnUseClickListener listener) {
        useClickListener = listener;
    }
    
    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Coupon coupon, int position) {
        // Every row is marked selected, whatever the coupon's status.
        holder.itemView.setSelected(true);
        TextView discountView = holder.getView(R.id.tv_coupon_discount);
        TextView descView = holder.getView(R.id.tv_coupon_desc);
        TextView validView = holder.getView(R.id.tv_coupon_valid);
        // Type 1 is a percentage-style discount shown in 折: a rate of 0.85 times 10 gives 8.5. Any
        // other type shows an amount stored in cents, so 1500 becomes 15 before formatting as 元.
        if (coupon.getType() == 1) {
            discountView.setText(NumberUtils.format(coupon.getDiscountRate() * 10, 1) + " 折");
        } else {
            discountView.setText(NumberUtils.format(coupon.getReduceAmount() / 100.0f, 2) + " 元");
        }
        descView.setText(coupon.getDesc());
        // End time is in seconds. Casting to long before multiplying by 1000 avoids int overflow,
        // and a value of 0 or less shows the coupon as never expiring.
        if (coupon.getEndTime() > 0) {
            validView.setText("有效期至 " + DateUtils.formatDateTime(((long)coupon.getEndTime()) * 1000));
        } else {
            validView.setText("永久有效");
        }
        TextView statusView = holder.getView(R.id.tv_coupon_status);
        Button button = holder.getView(R.id.btn_coupon_use);
        // Statuses 1, 2 and 3 show a label, hide the button and drop its listener so that a
        // recycled row cannot fire. Every other value counts as unused and shows the button.
        switch (coupon.getStatus()) {
            case 1:
                statusView.setText("已使用");
                statusView.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                button.setOnClickListener(null);
                break;
            case 2:
                statusView.setText("已过期");
                statusView.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                button.setOnClickListener(null);
                break;
            case 3:
                statusView.setText("已失效");
                statusView.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                button.setOnClickListener(null);
                break;
            default:
                statusView.setText("未使用");
                statusView.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(v -> {
                    if (useClickListener != null) {
                        useClickListener.onUseClick(coupon);
                    }
                });
                break;
        }
    }
}
