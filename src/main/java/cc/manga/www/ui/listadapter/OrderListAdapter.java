/*
 * Renders each Order as a row with subject, paid amount, creation time and a colored payment
 * status. The amount is stored in hundredths and the time in seconds, so both are scaled before
 * formatting. The time is multiplied by 1000 into milliseconds before DateUtils.formatTime.
 */
package cc.manga.www.ui.listadapter;

import android.content.Context;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cc.manga.www.util.DateUtils;
import cc.manga.www.util.NumberUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.Order;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.Locale;

public class OrderListAdapter extends ObjectAdapter<Order> {

    public OrderListAdapter() {
        super(R.layout.item_order);
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Order item, int position) {
        Context context = holder.getContext();
        ((TextView) holder.getView(R.id.subject)).setText(item.getSubject());
        // Dividing by 100F turns the stored amount into a decimal value before formatting to two
        // places. For example, 1250 becomes 12.5, which is then rendered with a leading minus and
        // the currency suffix.
        String paid = NumberUtils.format(item.getPayAmount() / 100F, 2);
        ((TextView) holder.getView(R.id.paid)).setText(String.format(Locale.getDefault(), "-%s元", paid));
        ((TextView) holder.getView(R.id.time)).setText(DateUtils.formatTime(item.getCtime() * 1000L));
        TextView status = holder.getView(R.id.status);
        // Codes 1 and 2 get their own text and color. Any other value, including 0 or an unknown
        // code, falls into the default style, so every row ends with both text and color set.
        switch (item.getPayStatus()) {
            case 1: // 支付成功
                status.setText("支付成功");
                status.setTextColor(ContextCompat.getColor(context, R.color.colorSign));
                break;
            case 2: // 支付失败
                status.setText("支付失败");
                status.setTextColor(ContextCompat.getColor(context, R.color.colorError));
                break;
            default: // 未完成
                status.setText("未完成");
                status.setTextColor(ContextCompat.getColor(context, R.color.colorTertiary));
                break;
        }
    }
}
