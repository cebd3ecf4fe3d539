/*
 * Book list that keeps BookListFragment's adapter, divider and click handling, and swaps in
 * BookUpdateListPresenter as its data source.
 */
package cc.manga.www.ui.fragment;

import core.app.common.data.mvp.ListPresenter;
import base.common.app.ui.mvp.presenter.BookUpdateListPresenter;

import cc.manga.www.data.entity.Book;

public class BookUpdateListFragment extends BookListFragment {

    @Override
    public ListPresenter<Book> createPresenter() {
        return new BookUpdateListPresenter(this);
    }
}
