/*
 * Shows contact options as rows with a name and a value. Tapping the value copies it to the
 * clipboard and confirms with a toast, but only on rows whose name marks them as copyable.
 */
package cc.manga.www.ui.listadapter;

import android.widget.TextView;

import app.device.DeviceInfo;
import cc.manga.www.R;
import cc.manga.www.util.ToastUtils;

import cc.manga.www.data.entity.Option;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.List;

public class ContactListAdapter extends ObjectAdapter<Option> {

    public ContactListAdapter(List<Option> data) {
        super(R.layout.item_contact, data);
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Option o, int position) {
        TextView nameView = holder.getView(android.R.id.title);
        // The name shown here is also the text checked below to decide whether the row is
        // copyable.
        nameView.setText(o.getName());
        TextView valueView = holder.getView(android.R.id.summary);
        valueView.setText(o.getValue());
        // Only options whose name contains "复制" copy their value on tap. Other rows drop the
        // listener a recycled row may still hold.
        if (o.getName().contains("复制")) {
            valueView.setOnClickListener(v -> {
                // The value is copied as text, and the toast appears after the copy call returns.
                DeviceInfo.copyToClipboard(v.getContext(), (CharSequence) o.getValue());
                ToastUtils.show(v.getContext(), "复制成功");
            });
        } else {
            valueView.setOnClickListener(null);
        }
    }
}
