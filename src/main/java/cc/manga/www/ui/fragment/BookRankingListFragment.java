/*
 * Book list for rankings: it swaps in the ranking adapter and presenter, returns no item
 * decoration in place of the divider, and keeps the base class's click-to-open behaviour.
 */
package cc.manga.www.ui.fragment;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import core.app.common.data.mvp.ListPresenter;
import base.common.app.ui.mvp.presenter.BookRankingListPresenter;

import cc.manga.www.data.entity.Book;
import cc.manga.www.ui.listadapter.BookRankingListAdapter;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

public class BookRankingListFragment extends BookListFragment {
    @Override
    public ObjectAdapter<Book> createAdapter() {
        return new BookRankingListAdapter();
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(Context context) {
        // Returns null instead of the divider that BookListFragment supplies.
        return null;
    }

    @Override
    public ListPresenter<Book> createPresenter() {
        return new BookRankingListPresenter(this);
    }
}
