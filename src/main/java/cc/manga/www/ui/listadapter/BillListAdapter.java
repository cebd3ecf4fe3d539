/*
 * Binds Bill entries into item_bill rows, showing the remark, an amount with an optional plus
 * sign, and the creation time formatted as a date.
 */
package cc.manga.www.ui.listadapter;

import android.widget.TextView;

import cc.manga.www.R;
import cc.manga.www.data.entity.Bill;
import cc.manga.www.util.DateUtils;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.Locale;

public class BillListAdapter extends ObjectAdapter<Bill> {

    public BillListAdapter() {
        super(R.layout.item_bill);
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Bill bill, int position) {
        ((TextView) holder.getView(R.id.tv_remark)).setText(bill.getRemark());

        TextView tvValue = holder.getView(R.id.tv_value);
        // Type 0 prints the quantity as it is, and any other type adds a plus sign. A qty of 5
        // shows "5书币" for type 0 and "+5书币" otherwise.
        if (bill.getType() == 0) {
            tvValue.setText(String.format(Locale.getDefault(), "%d书币", bill.getQty()));
        } else {
            tvValue.setText(String.format(Locale.getDefault(), "+%d书币", bill.getQty()));
        }

        ((TextView) holder.getView(R.id.tv_bill_date)).setText(DateUtils.formatDateTime(bill.getCtime() * 1000L));
    }
}
