/*
 * Lists experience records, showing each bill's remark, the amount gained as "+N经验" and the day it
 * was created.
 */
package cc.manga.www.ui.listadapter;

import android.widget.TextView;

import cc.manga.www.R;
import cc.manga.www.util.DateUtils;

import cc.manga.www.data.entity.Bill;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.Locale;

public class ExpListAdapter extends ObjectAdapter<Bill> {
    
    public ExpListAdapter() {
        super(R.layout.item_exp);
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Bill bill, int position) {
        TextView titleView = holder.getView(R.id.tv_bill_remark);
        titleView.setText(bill.getRemark());
        TextView qtyView = holder.getView(R.id.tv_bill_amount);
        // The default locale is passed to String.format for formatting the quantity.
        qtyView.setText(String.format(Locale.getDefault(), "+%d经验", bill.getQty()));
        TextView dateView = holder.getView(R.id.tv_bill_date);
        // The creation time is in seconds; it is cast to long before the multiply by 1000 to avoid
        // overflow.
        dateView.setText(DateUtils.formatDate(((long)bill.getCtime()) * 1000));
    }
}
