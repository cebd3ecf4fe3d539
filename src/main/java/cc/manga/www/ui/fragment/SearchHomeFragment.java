/*
 * Search landing screen that shows saved search keywords as tags and a grid of hot books, and
 * turns keyword changes into a search request. It shares an activity-scoped SearchViewModel with
 * other fragments, so any change to its keyword, including a tap on a history tag, reaches search.
 * History and hot books load once in onViewCreated, and each container is made visible only when
 * its data is non-empty. The delete button clears history through the presenter and then hides the
 * tag container.
 */
package cc.manga.www.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.manga.www.common.BundleUtils;
import app.common.core.data.request.BundleRequest;
import core.app.common.data.mvp.Callback;
import app.common.core.data.request.presenter.HotBooksRequest;
import app.common.core.data.request.presenter.SearchHomePresenter;
import cc.manga.www.util.DensityUtils;
import cc.manga.www.util.ListUtils;

import cc.manga.www.R;
import cc.manga.www.data.dao.SearchHistory;
import cc.manga.www.data.entity.Book;
import cc.manga.www.data.entity.Page;
import cc.manga.www.data.vm.SearchViewModel;
import cc.manga.www.ui.activity.BookInfoActivity;
import cc.manga.www.ui.listadapter.BookGridAdapter;
import cc.manga.www.ui.widget.taglayout.SimpleTagLayout;
import cc.manga.www.ui.widget.xrecyclerview.XRecyclerView;
import cc.manga.www.ui.widget.xrecyclerview.XSpacingItemDecoration;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.List;

public class SearchHomeFragment extends BaseFragment {
    @BindView(R.id.tlHistoryTag) public SimpleTagLayout tlHistoryTag;
    @BindView(R.id.rvHotBooks) public XRecyclerView rvHotBooks;

    public SearchViewModel searchViewModel;
    public SearchHomePresenter searchPresenter;

    public SearchHomeFragment() {
        super(R.layout.fragment_search_home);
    }

    @OnClick(R.id.ibDelete)
    public void deleteHistory() {
        // hideHistoryTags is the completion callback; it ignores its Boolean and hides the history
        // container.
        searchPresenter.clearHistory(null, this::hideHistoryTags);
    }

    @Override
    public void onViewCreated(View source, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(source, savedInstanceState);
        ButterKnife.bind(this, source);
        searchPresenter = new SearchHomePresenter(this);
        // Scoped to the activity, so fragments of the same activity share this keyword.
        searchViewModel = new ViewModelProvider(requireActivity()).get(SearchViewModel.class);
        // Tied to the view lifecycle owner, so delivery stops when the view is destroyed, and a
        // keyword that is already set is delivered again when the view starts.
        searchViewModel.keyword.observe(getViewLifecycleOwner(), this::search);
        XSpacingItemDecoration.Builder builder = new XSpacingItemDecoration.Builder();
        // Three columns, with 6dp between columns, 12dp between rows and no spacing at the outer
        // edges.
        builder.setSpanCount(3);
        builder.setHorizontalSpacing(DensityUtils.dp2px(6));
        builder.setVerticalSpacing(DensityUtils.dp2px(12));
        builder.setIncludeEdge(false);
        rvHotBooks.addItemDecoration(builder.build());
        loadSearchHistory();
        loadHotBooks();
    }

    // 加载搜索记录
    public final void loadSearchHistory() {
        searchPresenter.loadHistory(null, new Callback<List<SearchHistory>>() {
            @Override
            public void onError(Throwable e) {}

            @Override
            public void onSuccess(List<SearchHistory> result) {
                // An empty history leaves the container untouched.
                if (!result.isEmpty()) {
                    String[] entries = new String[result.size()];
                    for (int i = 0; i < entries.length; i++)
                        entries[i] = result.get(i).getKeyword();
                    tlHistoryTag.setEntries(entries);
                    // A tag tap writes its keyword into the shared view model, and the keyword
                    // observer then runs search.
                    tlHistoryTag.setOnLabelClickListener((view, object, position) ->
                            searchViewModel.keyword.setValue((String) object));
                    ((ViewGroup) tlHistoryTag.getParent()).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    // 加载热门漫画
    public final void loadHotBooks() {
        HotBooksRequest request = new HotBooksRequest(this);
        // Only the first six hot books are requested.
        request.setPage(1);
        request.setPageSize(6);
        Bundle bundle = BundleUtils.of("id", "1006");
        request.execute(new BundleRequest(bundle), this::showHotBooks);
    }

    public void showHotBooks(Page<Book> result) {
        final List<Book> list = result.getList();
        // For an empty or null list nothing is shown and no adapter is set.
        if (!ListUtils.isEmpty(list)) {
            ((ViewGroup)rvHotBooks.getParent()).setVisibility(View.VISIBLE);
            ObjectAdapter<Book> adapter = new BookGridAdapter();
            adapter.addAll(list);
            rvHotBooks.setAdapter(adapter);
            rvHotBooks.setOnItemClickListener((parent, view, position, id) -> {
                // Indexes the captured list, which matches the adapter contents because both were
                // filled from it.
                Book book = list.get(position);
                Context context = requireContext();
                Intent intent = new Intent(context, BookInfoActivity.class);
                intent.putExtra("id", book.getId());
                startActivity(intent);
            });
        }
    }

    public final void search(String keywords) {
        // Null, empty or whitespace-only keywords such as "  " are ignored.
        if (keywords != null && TextUtils.getTrimmedLength(keywords) > 0) {
            Bundle bundle = BundleUtils.of("data", keywords);
            // No callback is passed, so the outcome is not handled here.
            searchPresenter.execute(new BundleRequest(bundle), null);
        }
    }

    public void hideHistoryTags(Boolean hidden) {
        ((ViewGroup) tlHistoryTag.getParent()).setVisibility(View.GONE);
    }
}
