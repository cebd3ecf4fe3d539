/*
 * Outer list adapter in which each position is a ProductSort shown as its own two-column grid of
 * products. Each bind builds a fresh ProductGridAdapter, fills it with the sort's products and
 * restores the sort's stored selection index. New selections are forwarded to one
 * OnItemSelectedListener together with the outer position.
 */
package cc.manga.www.ui.listadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cc.manga.www.util.DensityUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.Product;
import cc.manga.www.data.entity.ProductSort;
import cc.manga.www.ui.widget.xrecyclerview.XRecyclerView;
import cc.manga.www.ui.widget.xrecyclerview.XSpacingItemDecoration;

import java.util.List;

public class ProductSortAdapter extends RecyclerView.Adapter<ProductSortAdapter.SortViewHolder> {
    /**
     * The list is held by reference, and getItemCount reads its size live. Changes made by the
     * caller must therefore be followed by the usual RecyclerView notify calls.
     */
    public final List<ProductSort> sorts;
    public OnItemSelectedListener listener;

    public ProductSortAdapter(List<ProductSort> sorts) {
        this.sorts = sorts;
    }

    @Override
    @NonNull
    public SortViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflated root must be an XRecyclerView, or this cast throws.
        XRecyclerView recyclerView = (XRecyclerView) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.product_sort, parent, false);
        recyclerView.setItemAnimator(null);
        // The decoration is added once per holder in onCreateViewHolder. Adding it during bind
        // would stack spacing on every rebind.
        XSpacingItemDecoration.Builder builder = new XSpacingItemDecoration.Builder();
        builder.setIncludeEdge(true);
        builder.setSpanCount(2);
        builder.setSpacing(DensityUtils.dp2px(10.0F));
        recyclerView.addItemDecoration(builder.build());
        return new SortViewHolder(recyclerView);
    }

    @Override
    public void onBindViewHolder(@NonNull SortViewHolder holder, int position) {
        ProductSort sort = sorts.get(position);
        XRecyclerView recyclerView = (XRecyclerView) holder.itemView;
        ProductGridAdapter adapter = new ProductGridAdapter();
        // Only selection events are forwarded; deselection is ignored. The listener field is read
        // when the event fires, so a listener set after binding still receives it.
        adapter.setOnSelectedChangeListener((select, isSelected) -> {
            if (isSelected) {
                Product product = adapter.get(select);
                if (listener != null) {
                    // The outer position captured at bind time identifies which sort the product
                    // came from.
                    listener.onProductSelected(position, product);
                }
            }
        });
        adapter.addAll(sort.getData());
        // This restores the stored index, but nothing here writes new selections back into the
        // sort. The choice survives a rebind only if the listener records it.
        adapter.selectAt(sort.getSelect(), true);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return sorts.size();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {

        void onProductSelected(int p, Product product);
    }

    public static class SortViewHolder extends RecyclerView.ViewHolder {

        public SortViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
