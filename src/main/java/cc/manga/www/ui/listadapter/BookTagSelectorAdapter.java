/*
 * Binds SelectableTag items into text rows whose selected state mirrors each tag.
 */
package cc.manga.www.ui.listadapter;

import android.widget.TextView;

import cc.manga.www.data.entity.SelectableTag;
import cc.manga.www.ui.widget.SelectableObjectAdapter;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;

public class BookTagSelectorAdapter extends SelectableObjectAdapter<SelectableTag> {

    protected BookTagSelectorAdapter() {
        super(0);
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, SelectableTag tag, int position) {
        // Expects each item view to hold a TextView with id android.R.id.text1.
        TextView tvTag = holder.getView(android.R.id.text1);
        tvTag.setText(tag.getTag());
        tvTag.setSelected(tag.isSelected());
    }

    @Override
    public boolean isSelectionMode() {
        // Always returns true, so the adapter reports selection mode as on whatever its state.
        return true;
    }
}
