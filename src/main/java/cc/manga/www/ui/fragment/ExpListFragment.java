/*
 * List of Bill entries loaded by ExpListPresenter into ExpListAdapter through the
 * ObjectListFragment base, with rows separated by a drawable divider.
 */
package cc.manga.www.ui.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import core.app.common.data.mvp.ListPresenter;
import app.lib.common.mvp.contract.presenter.ExpListPresenter;

import cc.manga.www.R;
import cc.manga.www.data.entity.Bill;
import cc.manga.www.ui.listadapter.ExpListAdapter;
import cc.manga.www.ui.widget.xrecyclerview.XDividerItemDecoration;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

public class ExpListFragment extends ObjectListFragment<Bill> {
    @Override
    public ListPresenter<Bill> createPresenter() {
        return new ExpListPresenter(this);
    }

    @Override
    public ObjectAdapter<Bill> createAdapter() {
        return new ExpListAdapter();
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(Context context) {
        // The divider between rows is drawn from the divider_line_bedded drawable resource.
        XDividerItemDecoration.Builder builder = new XDividerItemDecoration.Builder(context);
        builder.setDrawable(R.drawable.divider_line_bedded);
        return builder.build();
    }
}
