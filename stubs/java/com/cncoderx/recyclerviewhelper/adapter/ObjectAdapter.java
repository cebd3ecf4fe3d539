// Stand-in for the RecyclerViewHelper library's adapter, written from this project's calls
// (no library source). Only the members the app calls or overrides, under the names it uses.
package com.cncoderx.recyclerviewhelper.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list of items. Every mutator notifies the RecyclerView itself.
 */
public abstract class ObjectAdapter<T> extends BaseAdapter {
    private final int resource;
    private final List<T> objects = new ArrayList<>();

    public ObjectAdapter(@LayoutRes int resource) {
        this.resource = resource;
    }

    public ObjectAdapter(@LayoutRes int resource, @NonNull Collection<? extends T> objects) {
        this.resource = resource;
        this.objects.addAll(objects);
    }

    /**
     * Layout for a view type; the constructor's layout by default.
     */
    @LayoutRes
    protected int e(int viewType) {
        return resource;
    }

    @Override
    protected View a(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(e(viewType), parent, false);
    }

    /**
     * Binds one row.
     */
    public abstract void a(BaseViewHolder holder, T item, int position);

    // Goes through d(int), so subclasses that reorder items in d() are bound in their order.
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        a(holder, d(position), position);
    }

    @Override
    public int getItemCount() {
        return e();
    }

    public T d(int index) {
        return objects.get(index);
    }

    public int e() {
        return objects.size();
    }

    public boolean c() {
        return objects.isEmpty();
    }

    public void a(@NonNull Collection<? extends T> items) {
        int start = objects.size();
        objects.addAll(items);
        if (!items.isEmpty()) notifyItemRangeInserted(start, items.size());
    }

    public void b(@NonNull T item) {
        int index = objects.indexOf(item);
        if (index >= 0) {
            objects.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void b() {
        int count = objects.size();
        objects.clear();
        if (count > 0) notifyItemRangeRemoved(0, count);
    }

    // Readable names some callers use for the same operations.

    public void addItems(@NonNull Collection<? extends T> items) {
        a(items);
    }

    public void clearItems() {
        b();
    }

    public void addSection(T item) {
        objects.add(item);
        notifyItemInserted(objects.size() - 1);
    }

    public void setData(@NonNull Collection<? extends T> items) {
        objects.clear();
        objects.addAll(items);
        notifyDataSetChanged();
    }

    public int getCount() {
        return e();
    }

    public T getItem(int index) {
        return d(index);
    }

    /**
     * Accepted for the callers that switch paging off; this adapter has no load-more footer, so
     * there is nothing to change.
     */
    public void setLoadMore(boolean enabled) {
    }
}
