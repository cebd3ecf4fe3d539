// Stand-in for the RecyclerViewHelper library's adapter, written from this project's calls
// (no library source). Only the members the app calls or overrides.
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
    protected int getLayoutResource(int viewType) {
        return resource;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(getLayoutResource(viewType), parent, false);
    }

    /**
     * Binds one row.
     */
    public abstract void onBindViewHolder(BaseViewHolder holder, T item, int position);

    // Goes through get(int), so subclasses that reorder items in get() are bound in their order.
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        onBindViewHolder(holder, get(position), position);
    }

    @Override
    public int getItemCount() {
        return size();
    }

    public T get(int index) {
        return objects.get(index);
    }

    public int size() {
        return objects.size();
    }

    public boolean isEmpty() {
        return objects.isEmpty();
    }

    public void add(T item) {
        objects.add(item);
        notifyItemInserted(objects.size() - 1);
    }

    public void addAll(@NonNull Collection<? extends T> items) {
        int start = objects.size();
        objects.addAll(items);
        if (!items.isEmpty()) notifyItemRangeInserted(start, items.size());
    }

    public void remove(@NonNull T item) {
        int index = objects.indexOf(item);
        if (index >= 0) {
            objects.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void clear() {
        int count = objects.size();
        objects.clear();
        if (count > 0) notifyItemRangeRemoved(0, count);
    }

    public void setData(@NonNull Collection<? extends T> items) {
        objects.clear();
        objects.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Accepted for the callers that switch paging off; this adapter has no load-more footer, so
     * there is nothing to change.
     */
    public void setLoadMore(boolean enabled) {
    }
}
