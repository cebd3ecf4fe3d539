// Stand-in for the RecyclerViewHelper library's adapter, written from this project's calls
// (no library source). Only the members the app calls or overrides.
package com.cncoderx.recyclerviewhelper.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseAdapter extends RecyclerView.Adapter<BaseAdapter.BaseViewHolder> {

    /**
     * Builds the row view through {@link #onCreateView(LayoutInflater, ViewGroup, int)}, so
     * subclasses can override either this or the view hook.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = onCreateView(LayoutInflater.from(parent.getContext()), parent, viewType);
        return new BaseViewHolder(itemView);
    }

    /**
     * Creates the view for one row.
     */
    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup parent, int viewType);

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Child view with the given id, looked up once and then cached.
         */
        @SuppressWarnings("unchecked")
        public <V extends View> V getView(@IdRes int id) {
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                if (view != null) views.put(id, view);
            }
            return (V) view;
        }

        public Context getContext() {
            return itemView.getContext();
        }
    }
}
