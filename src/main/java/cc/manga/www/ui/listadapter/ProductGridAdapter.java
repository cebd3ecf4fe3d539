/*
 * Binds Product items into selectable grid cells showing image, price, name, description and an
 * optional label. ProductSortAdapter creates one of these per sort and restores its selection.
 */
package cc.manga.www.ui.listadapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.manga.www.util.NumberUtils;
import cc.manga.www.util.UriUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.Product;
import cc.manga.www.ui.widget.SelectableObjectAdapter;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;

public class ProductGridAdapter extends SelectableObjectAdapter<Product> {

    public ProductGridAdapter() {
        super(R.layout.item_product);
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Product item, int position) {
        ImageView image = holder.getView(R.id.image);
        TextView price = holder.getView(R.id.price);
        TextView name = holder.getView(R.id.name);
        TextView desc = holder.getView(R.id.desc);
        TextView label = holder.getView(R.id.label);
        image.setImageURI(UriUtils.toUri(item.getImage()));
        // The price is stored in hundredths. For example, 990 becomes 9.9 before two-decimal
        // formatting and the ￥ prefix.
        price.setText("￥" + NumberUtils.format(item.getPrice() / 100F, 2));
        name.setText(item.getName());
        desc.setText(item.getDesc());
        label.setText(item.getLabel());
        // An empty or null label hides the view entirely. Visibility is set in both directions
        // because recycled cells may carry the other state.
        label.setVisibility(TextUtils.isEmpty(item.getLabel()) ? View.GONE : View.VISIBLE);
        // Selection is shown on the whole cell, not on a separate check icon as in
        // PaymentWayAdapter.
        holder.itemView.setSelected(item.isSelected());
    }

    @Override
    public boolean isSelectionMode() {
        return true;
    }
}
