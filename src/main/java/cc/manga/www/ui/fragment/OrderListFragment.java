/*
 * Order list built on ObjectListFragment. It supplies an order adapter, an order presenter and a
 * divider decoration, and keeps the base defaults for linear layout, auto-loading and item clicks.
 */
package cc.manga.www.ui.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import core.app.common.data.mvp.ListPresenter;
import app.common.core.data.request.presenter.OrderListPresenter;

import cc.manga.www.R;
import cc.manga.www.data.entity.Order;
import cc.manga.www.ui.listadapter.OrderListAdapter;
import cc.manga.www.ui.widget.xrecyclerview.XDividerItemDecoration;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

public class OrderListFragment extends ObjectListFragment<Order> {
    @Override
    public RecyclerView.ItemDecoration createItemDecoration(Context context) {
        XDividerItemDecoration.Builder builder = new XDividerItemDecoration.Builder(context);
        // The i_divider drawable is drawn between rows.
        builder.setDrawable(R.drawable.i_divider);
        return builder.build();
    }

    @Override
    public ObjectAdapter<Order> createAdapter() {
        return new OrderListAdapter();
    }

    @Override
    public ListPresenter<Order> createPresenter() {
        return new OrderListPresenter(this);
    }
}
