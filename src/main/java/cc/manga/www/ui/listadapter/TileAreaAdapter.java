/*
 * Displays each TileArea in a TileAreaLayout built in code rather than inflated, which is why
 * layout id 0 is passed to ObjectAdapter. Binding hands the item and the stored LifecycleProvider
 * to the layout's bind method.
 */
package cc.manga.www.ui.listadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import cc.manga.www.data.entity.TileArea;
import cc.manga.www.ui.widget.TileAreaLayout;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import com.trello.rxlifecycle3.LifecycleProvider;

import java.util.Collection;

public class TileAreaAdapter extends ObjectAdapter<TileArea> {
    /**
     * Passed unchanged to every TileAreaLayout.bind call. Rows bound before setClickListener is
     * called receive null.
     */
    public LifecycleProvider<?> clickListener;

    public TileAreaAdapter(@NonNull Collection<? extends TileArea> data) {
        super(0, data);
    }

    public void setClickListener(LifecycleProvider<?> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        FrameLayout view = new TileAreaLayout(parent.getContext());
        // A view built in code has no layout params from a parent. Full width and wrap-content
        // height are set explicitly here.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, TileArea item, int position) {
        TileAreaLayout layout = (TileAreaLayout) holder.itemView;
        layout.bind(item, clickListener);
    }
}
