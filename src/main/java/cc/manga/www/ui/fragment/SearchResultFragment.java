/*
 * Book list showing search results for the keyword held in the activity's shared SearchViewModel.
 * Nothing loads on its own: every keyword value that reaches the observer reloads page 1 with a
 * request carrying that keyword. Each result also passes the keyword to the adapter.
 */
package cc.manga.www.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.common.core.data.request.RequestParams;
import core.app.common.data.mvp.ListPresenter;
import app.common.core.data.request.Request;
import app.common.core.data.request.presenter.SearchResultPresenter;

import cc.manga.www.R;
import cc.manga.www.data.entity.Book;
import cc.manga.www.data.entity.Page;
import cc.manga.www.data.vm.SearchViewModel;
import cc.manga.www.ui.listadapter.BookSearchAdapter;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

public class SearchResultFragment extends BookListFragment {
    public SearchViewModel searchViewModel;

    public SearchResultFragment() {
        super(R.layout.fragment_search_result);
    }

    @Override
    public ObjectAdapter<Book> createAdapter() {
        return new BookSearchAdapter();
    }

    @Override
    public ListPresenter<Book> createPresenter() {
        return new SearchResultPresenter(this);
    }

    @Override
    public Request buildRequest() {
        RequestParams request = new RequestParams();
        // The keyword is read when the request is built, so refresh and load-more use the latest
        // value.
        request.put("key", searchViewModel.keyword.getValue());
        return request;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Observing before super.onViewCreated works because LiveData delivers only once the view
        // lifecycle has started, which is after super.onViewCreated has run.
        searchViewModel = new ViewModelProvider(requireActivity()).get(SearchViewModel.class);
        searchViewModel.keyword.observe(getViewLifecycleOwner(), value -> reloadFirstPage());
        super.onViewCreated(view, savedInstanceState);
        // Replaces the text1 label in the loading layout's fourth child with a no-results message.
        TextView textView = loadingLayout.getChildAt(3).findViewById(android.R.id.text1);
        textView.setText("没有匹配搜索结果~");
    }

    @Override
    public void onSuccess(Page<Book> result) {
        super.onSuccess(result);
        BookSearchAdapter adapter = (BookSearchAdapter) recyclerView.getAdapter();
        if (adapter != null) {
            // Set after super has added the rows.
            adapter.setKeyword(searchViewModel.keyword.getValue());
        }
    }

    @Override
    public boolean autoLoad() {
        return false;
    }
}
