/*
 * Lists bills by filling the three factory hooks of ObjectListFragment: a divider between rows, a
 * BillListAdapter for the rows and a BillListPresenter that is given this fragment as its view.
 */
package cc.manga.www.ui.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import core.app.common.data.mvp.ListPresenter;
import base.common.app.ui.mvp.presenter.BillListPresenter;

import cc.manga.www.R;
import cc.manga.www.data.entity.Bill;
import cc.manga.www.ui.listadapter.BillListAdapter;
import cc.manga.www.ui.widget.xrecyclerview.XDividerItemDecoration;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

public class BillListFragment extends ObjectListFragment<Bill> {
    @Override
    public RecyclerView.ItemDecoration createItemDecoration(Context context) {
        XDividerItemDecoration.Builder builder = new XDividerItemDecoration.Builder(context);
        // Uses the same divider drawable as BookListFragment, so bill and book lists look alike.
        builder.setDrawable(R.drawable.i_divider);
        return builder.build();
    }

    @Override
    public ObjectAdapter<Bill> createAdapter() {
        return new BillListAdapter();
    }

    @Override
    public ListPresenter<Bill> createPresenter() {
        return new BillListPresenter(this);
    }
}
