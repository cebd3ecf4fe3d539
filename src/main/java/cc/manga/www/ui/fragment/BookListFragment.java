/*
 * Base for book lists: rows use the common book adapter with dividers, and tapping a row opens
 * BookInfoActivity for that book. Subclasses supply the presenter and may replace the adapter, the
 * decoration or the layout.
 */
package cc.manga.www.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cc.manga.www.R;
import cc.manga.www.data.entity.Book;
import cc.manga.www.ui.activity.BookInfoActivity;
import cc.manga.www.ui.listadapter.BookCommonListAdapter;
import cc.manga.www.ui.widget.xrecyclerview.XDividerItemDecoration;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

public abstract class BookListFragment extends ObjectListFragment<Book> {

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(Context context) {
        XDividerItemDecoration.Builder builder = new XDividerItemDecoration.Builder(context);
        builder.setDrawable(R.drawable.i_divider);
        return builder.build();
    }

    @Override
    public ObjectAdapter<Book> createAdapter() {
        return new BookCommonListAdapter();
    }

    public BookListFragment() {
    }

    public BookListFragment(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void onItemClick(RecyclerView parent, View view, int position, long id) {
        final Book book = getBook(position);
        if (book != null) {
            final Intent intent = new Intent(getContext(), BookInfoActivity.class);
            // The book id travels under the extra "id"; request code 1 sends the result back to
            // this fragment's onActivityResult.
            intent.putExtra("id", book.getId());
            startActivityForResult(intent, 1);
        }
    }

    public Book getBook(int position) {
        // The cast assumes the recycler holds the ObjectAdapter of books made by createAdapter;
        // with no adapter set this returns null, and onItemClick then does nothing.
        ObjectAdapter<Book> adapter = (ObjectAdapter<Book>) recyclerView.getAdapter();
        return adapter != null ? adapter.get(position) : null;
    }
}
