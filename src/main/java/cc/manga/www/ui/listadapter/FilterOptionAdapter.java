/*
 * Shows filter options as selectable text items, with the text's selected state following each
 * option's flag. When mode is 0, each created row is given wrap-content size instead of the size
 * from its layout.
 */
package cc.manga.www.ui.listadapter;

import android.view.ViewGroup;
import android.widget.TextView;

import cc.manga.www.data.entity.FilterOption;
import cc.manga.www.ui.widget.SelectableObjectAdapter;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;

public class FilterOptionAdapter extends SelectableObjectAdapter<FilterOption> {

    /**
     * Read only when a view holder is created, so a change after rows exist affects only rows
     * created later.
     */
    public int mode;

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, FilterOption option, int position) {
        TextView nameView = holder.getView(android.R.id.text1);
        nameView.setText(option.getName());
        // The text view's selected state, not the row's, mirrors the option's flag.
        nameView.setSelected(option.isSelected());
    }
    
    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAdapter.BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (mode == 0) {
            // Replaces the row's layout parameters so that a mode 0 item takes only the space its
            // text needs.
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    public boolean isSelectionMode() {
        return true;
    }

    protected FilterOptionAdapter() {
        super(0);
    }
}
