/*
 * Three-column shelf grid whose data source and delete target depend on the "type" argument: 0
 * uses the local shelf presenter and deleter, and any other value uses the remote ones. It follows
 * a parent-fragment-scoped EditableViewModel. Its editable value switches selection mode and the
 * delete bar on and off, and each showCount value reloads page 1. One cached BookShelfAdapter
 * holds the rows and their selection state. The selection helpers scan that adapter, and
 * removeBooksFromShelf turns the selection into removals.
 */
package cc.manga.www.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cc.manga.www.common.BundleUtils;
import app.common.core.data.request.BundleRequest;
import core.app.common.data.mvp.ListPresenter;
import app.common.core.data.request.presenter.LocalShelfDeleter;
import app.common.core.data.request.presenter.LocalShelfPresenter;
import app.common.core.data.request.presenter.RemoteShelfDeleter;
import app.common.core.data.request.presenter.RemoteShelfPresenter;
import cc.manga.www.util.DensityUtils;
import cc.manga.www.util.ToastUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.Book;
import cc.manga.www.ui.listadapter.BookShelfAdapter;
import cc.manga.www.ui.widget.xrecyclerview.XSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class ShelfBookListFragment extends BookListFragment {
    @BindView(R.id.tvShelfDelete) public TextView tvShelfDelete;

    public BookShelfAdapter shelfAdapter;
    public ShelfFragment.EditableViewModel editableViewModel;
    /**
     * Read in onCreate, which runs before onViewCreated calls createPresenter, so the presenter
     * matches the argument.
     */
    public int listType;

    public ShelfBookListFragment() {
        super(R.layout.fragment_shelf_book_list);
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Three columns, matching the span count of the spacing decoration.
        return new GridLayoutManager(context, 3);
    }

    @Override
    public ListPresenter<Book> createPresenter() {
        if (listType == 0) {
            return new LocalShelfPresenter(this);
        } else {
            return new RemoteShelfPresenter(this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments and a missing key both give 0, the local shelf.
        listType = getArguments() != null ? getArguments().getInt("type") : 0;
    }

    @Override
    public boolean autoLoad() {
        return false; // showCount's first value loads the list
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the parent fragment, so it is shared with that parent and its other children.
        editableViewModel = new ViewModelProvider(requireParentFragment()).get(ShelfFragment.EditableViewModel.class);
        editableViewModel.editable.observe(getViewLifecycleOwner(), isEditable -> {
            // createAdapter returns the cached adapter here, not a new one.
            createAdapter().setEditable(isEditable);
            ViewGroup parent = (ViewGroup) tvShelfDelete.getParent();
            if (isEditable) {
                parent.setVisibility(View.VISIBLE);
                tvShelfDelete.setEnabled(hasSelection());
            } else {
                parent.setVisibility(View.GONE);
                tvShelfDelete.setEnabled(false);
                // Leaving edit mode drops every selection, so the next edit starts empty.
                clearSelection();
            }
        });
        editableViewModel.showCount.observe(getViewLifecycleOwner(), count -> reloadFirstPage());
        // Item animations are turned off, so selection changes and removals redraw without them.
        recyclerView.setItemAnimator(null);
        // Keeps the delete button enabled exactly while at least one row is selected.
        createAdapter().setOnSelectedChangeListener((position, isSelected) -> tvShelfDelete.setEnabled(hasSelection()));
    }

    /**
     * Deselects only the rows that are selected, one index at a time.
     */
    public final void clearSelection() {
        if (shelfAdapter != null) {
            int itemCount = shelfAdapter.size();
            for (int i = 0; i < itemCount; i++) {
                if (shelfAdapter.isSelectedAt(i)) {
                    shelfAdapter.selectAt(i, false);
                }
            }
        }
    }

    public final List<Book> getSelectedBooks() {
        List<Book> selectedBooks = new ArrayList<>();
        if (shelfAdapter != null) {
            int itemCount = shelfAdapter.size();
            for (int i = 0; i < itemCount; i++) {
                Book book = shelfAdapter.get(i);
                if (book.isSelected()) {
                    selectedBooks.add(book);
                }
            }
        }
        return selectedBooks;
    }

    /**
     * Stops at the first selected row, and returns false for a null or empty adapter.
     */
    public final boolean hasSelection() {
        if (shelfAdapter != null) {
            int itemCount = shelfAdapter.size();
            for (int i = 0; i < itemCount; i++) {
                if (shelfAdapter.isSelectedAt(i)) {
                    return true;
                }
            }
        }
        return false;
    }

    @OnClick(R.id.tvShelfDelete)
    public void removeBooksFromShelf() {
        final List<Book> selectedBooks = getSelectedBooks();
        if (selectedBooks.isEmpty()) {
            ToastUtils.show(this, "请选择需要移除的漫画");
            return;
        }
        if (shelfAdapter != null) {
            for (Book book : selectedBooks) {
                shelfAdapter.remove(book);
            }
            // Once the last row is gone, the delete button is disabled and the empty state is
            // shown.
            if (shelfAdapter.isEmpty()) {
                tvShelfDelete.setEnabled(false);
                loadingLayout.showEmpty();
            }
        }
        String[] ids = new String[selectedBooks.size()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = selectedBooks.get(i).getId();
        // All ids go in one String array under "id".
        Bundle bundle = BundleUtils.of("id", ids);
        if (listType == 0) {
            new LocalShelfDeleter(this).execute(new BundleRequest(bundle), null);
        } else {
            new RemoteShelfDeleter(this).execute(new BundleRequest(bundle), null);
        }
    }

    /**
     * Creates the adapter on the first call and returns that same one on every later call, so base
     * setup and later calls share it.
     */
    @Override
    public BookShelfAdapter createAdapter() {
        if (shelfAdapter == null) {
            shelfAdapter = new BookShelfAdapter(listType);
        }
        return shelfAdapter;
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(Context context) {
        XSpacingItemDecoration.Builder builder = new XSpacingItemDecoration.Builder();
        builder.setSpanCount(3);
        builder.setHorizontalSpacing(DensityUtils.dp2px(6));
        builder.setVerticalSpacing(DensityUtils.dp2px(12));
        // includeEdge true adds spacing at the outer edges as well.
        builder.setIncludeEdge(true);
        return builder.build();
    }

    @Override
    public boolean isItemClickEnabled() {
        return false;
    }
}
