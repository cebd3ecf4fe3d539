/*
 * Shows coupons as a pick list built on SelectableObjectAdapter. Each row shows the same discount,
 * expiry and status text as the coupon list, plus a checkbox that follows the coupon's own
 * selected flag. Tapping a row toggles its selection through the base class.
 */
package cc.manga.www.ui.listadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.manga.www.R;

import cc.manga.www.util.DateUtils;
import cc.manga.www.util.NumberUtils;

import cc.manga.www.data.entity.Coupon;
import cc.manga.www.ui.widget.SelectableObjectAdapter;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;

public class CouponPickerAdapter extends SelectableObjectAdapter<Coupon> {
    
    public CouponPickerAdapter() {
        super(R.layout.item_coupon_picker);
    }

    /**
     * Always in selection mode, so the base class treats rows as selectable.
     */
    @Override
    public boolean isSelectionMode() {
        return true;
    }
    
    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Coupon coupon, int position) {
        holder.itemView.setSelected(true);
        TextView discountView = holder.getView(R.id.tv_coupon_discount);
        TextView descView = holder.getView(R.id.tv_coupon_desc);
        TextView validView = holder.getView(R.id.tv_coupon_valid);
        if (coupon.getType() == 1) {
            // Type 1 shows a rate times 10 (0.85 gives 8.5 折); other types show cents divided by
            // 100 (1500 gives 15 元).
            discountView.setText(NumberUtils.format(coupon.getDiscountRate() * 10, 1) + " 折");
        } else {
            discountView.setText(NumberUtils.format(coupon.getReduceAmount() / 100.0f, 2) + " 元");
        }
        descView.setText(coupon.getDesc());
        // Seconds are cast to long before the multiply by 1000; 0 or less shows the coupon as
        // permanent.
        if (coupon.getEndTime() > 0) {
            validView.setText("有效期至 " + DateUtils.formatDateTime(((long)coupon.getEndTime()) * 1000));
        } else {
            validView.setText("永久有效");
        }
        TextView statusView = holder.getView(R.id.tv_coupon_status);
        ImageView checkBox = holder.getView(R.id.checkbox);
        // The checkbox state is read from the coupon itself, so it must be set on the coupon
        // before rebinding.
        checkBox.setSelected(coupon.isSelected());
        // Statuses 1, 2 and 3 hide the checkbox and show a label; any other status shows the
        // checkbox.
        switch (coupon.getStatus()) {
            case 1:
                statusView.setText("已使用");
                statusView.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                break;
            case 2:
                statusView.setText("已过期");
                statusView.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                break;
            case 3:
                statusView.setText("已失效");
                statusView.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                break;
            default:
                statusView.setText("未使用");
                statusView.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                break;
        }
    }
    
    @Override
    public void onItemClick(View view, int position) {
        // Toggles selection at the tapped position through the base class's toggleAt.
        toggleAt(position);
    }
}
