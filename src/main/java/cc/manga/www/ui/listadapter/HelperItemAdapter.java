/*
 * Binds each helper option to a row showing its name as the title and its value as the summary.
 */
package cc.manga.www.ui.listadapter;

import android.widget.TextView;

import cc.manga.www.R;
import cc.manga.www.data.entity.Option;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.List;

public class HelperItemAdapter extends ObjectAdapter<Option> {

    public HelperItemAdapter(List<Option> data) {
        super(R.layout.item_helper, data);
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Option o, int position) {
        TextView titleView = holder.getView(android.R.id.title);
        titleView.setText(o.getName());
        TextView summaryView = holder.getView(android.R.id.summary);
        // The value is shown as plain text, with no click handling.
        summaryView.setText(o.getValue());
    }
}
