/*
 * Binds each QuickLink in the given list to a cell showing its name and its icon, loaded through
 * UriUtils.toUri. No click handling is attached here.
 */
package cc.manga.www.ui.listadapter;

import android.widget.ImageView;
import android.widget.TextView;

import cc.manga.www.util.UriUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.QuickLink;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.List;

public class QuickLinkAdapter extends ObjectAdapter<QuickLink> {

    public QuickLinkAdapter(List<QuickLink> array) {
        super(R.layout.item_quick_link, array);
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, QuickLink item, int position) {
        ((TextView) holder.getView(android.R.id.title)).setText(item.getName());
        ((ImageView) holder.getView(android.R.id.icon)).setImageURI(UriUtils.toUri(item.getIcon()));
    }
}
