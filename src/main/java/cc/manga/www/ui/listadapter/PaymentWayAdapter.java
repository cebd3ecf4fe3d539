/*
 * Lists payment methods as selectable rows with a name, an icon and a check icon. The check icon's
 * selected state mirrors each item's isSelected flag on every bind.
 */
package cc.manga.www.ui.listadapter;

import android.widget.ImageView;
import android.widget.TextView;

import cc.manga.www.util.UriUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.Payway;
import cc.manga.www.ui.widget.SelectableObjectAdapter;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;

public class PaymentWayAdapter extends SelectableObjectAdapter<Payway> {

    public PaymentWayAdapter() {
        super(R.layout.item_paymentway);
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Payway item, int position) {
        ((TextView) holder.getView(R.id.name)).setText(item.getName());
        ((ImageView) holder.getView(R.id.icon)).setImageURI(UriUtils.toUri(item.getIcon()));
        ((ImageView) holder.getView(R.id.checkIcon)).setSelected(item.isSelected());
    }

    /**
     * Returning true unconditionally keeps this adapter in selection mode for its whole lifetime.
     */
    @Override
    public boolean isSelectionMode() {
        return true;
    }
}
