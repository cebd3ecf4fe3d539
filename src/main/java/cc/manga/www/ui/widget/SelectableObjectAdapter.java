/*
 * A RecyclerView adapter over Selectable items that tracks which items are selected. Taps reach
 * the adapter through each SelectableViewHolder and go to `onItemClick`. By default a tap toggles
 * an item. When a subclass turns on `isSelectionMode`, a tap selects a single item and deselects
 * the rest. Every state change passes through `notifySelectionChanged`, which rebinds the row and
 * tells the optional listener.
 */
package cc.manga.www.ui.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.Selectable;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.lang.ref.WeakReference;

public abstract class SelectableObjectAdapter<T extends Selectable> extends ObjectAdapter<T> {
    public OnSelectedChangeListener listener;

    public SelectableObjectAdapter(@LayoutRes int layoutResourceId) {
        super(layoutResourceId);
    }

    /**
     * In selection mode a tap on an already selected item does nothing, so the current choice
     * cannot be cleared by tapping it.
     */
    public void onItemClick(View v, int position) {
        if (!isSelectionMode()) {
            toggleAt(position);
        } else if (!isSelectedAt(position)) {
            selectAt(position, true);
        }
    }

    public void selectAt(int index, boolean selected) {
        Selectable current = get(index);
        // No-op when the state is unchanged, so the listener never hears of repeated selections.
        if (current.isSelected() == selected) return;
        // in selection mode only one item stays selected
        if (selected && isSelectionMode()) {
            // Other items are cleared before the target is set, so the listener sees the
            // deselections first: with item 2 selected, tapping item 5 reports (2, false) and then
            // (5, true).
            int total = size();
            for (int i = 0; i < total; ++i) {
                if (i == index) continue;
                Selectable shared = get(i);
                if (shared.isSelected()) {
                    shared.setSelected(false);
                    notifySelectionChanged(i, false);
                }
            }
        }
        current.setSelected(selected);
        notifySelectionChanged(index, selected);
    }

    public boolean isSelectedAt(int index) {
        return get(index).isSelected();
    }

    public void toggleAt(int index) {
        if (isSelectedAt(index))
            selectAt(index, false);
        else selectAt(index, true);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Replays selections already present in the data when attached, so a listener set
        // beforehand learns the initial state.
        int total = size();
        for (int i = 0; i < total; i++) {
            if (get(i).isSelected())
                notifySelectionChanged(i, true);
        }
    }

    public void setOnSelectedChangeListener(OnSelectedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = onCreateView(LayoutInflater.from(parent.getContext()), parent, viewType);
        // Every row gets a holder that forwards clicks, so subclasses only supply the item view.
        return new SelectableViewHolder(this, itemView);
    }

    public void notifySelectionChanged(int position, boolean selected) {
        notifyItemChanged(position);
        if (listener != null)
            listener.onSelectedChanged(position, selected);
    }

    /**
     * The base adapter is never in selection mode; a subclass overrides this to get single
     * selection.
     */
    public boolean isSelectionMode() {
        return false;
    }

    public static class SelectableViewHolder extends BaseAdapter.BaseViewHolder implements View.OnClickListener {
        /**
         * Held weakly so the holder does not keep the adapter alive; a click after the adapter is
         * collected is ignored.
         */
        public final WeakReference<SelectableObjectAdapter> adapterRef;

        public SelectableViewHolder(SelectableObjectAdapter adapter, View itemView) {
            super(itemView);
            this.adapterRef = new WeakReference<>(adapter);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            SelectableObjectAdapter adapter = adapterRef.get();
            // The layout position is the one the user sees at the moment of the tap.
            if (adapter != null) adapter.onItemClick(v, getLayoutPosition());
        }
    }

    public interface OnSelectedChangeListener {
        void onSelectedChanged(int position, boolean selected);
    }
}
