/*
 * A home-page section that shows a titled grid of books from a TileArea. `bind` sets the title,
 * column count, spacing, adapter and book-detail click, and creates the paged model once. The
 * "change" button loads the next page through that model and passes a TileAreaCallback holding
 * this layout. The static `applyPage` gives code outside this class a way into `setPage`, which
 * stores the page and replaces the grid's contents. `bind` must run before `changeBatch`, because
 * that is where `pager` is created.
 */
package cc.manga.www.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.manga.www.R;
import cc.manga.www.data.entity.Book;
import cc.manga.www.data.entity.Page;
import cc.manga.www.data.entity.TileArea;
import cc.manga.www.ui.activity.BookInfoActivity;
import cc.manga.www.ui.activity.BookSortingActivity;
import cc.manga.www.ui.listadapter.BookGridAdapter;
import cc.manga.www.ui.widget.xrecyclerview.XRecyclerView;
import cc.manga.www.ui.widget.xrecyclerview.XSpacingItemDecoration;

import core.app.base.data.paging.PageRequest;
import core.app.base.data.paging.PagedModel;
import core.app.base.data.paging.impl.PagedModelImpl;
import cc.manga.www.common.BundleUtils;
import app.widget.TileAreaCallback;
import cc.manga.www.util.DensityUtils;

import com.trello.rxlifecycle3.LifecycleProvider;

public class TileAreaLayout extends FrameLayout {
    @BindView(R.id.tv_section_title)
    public TextView tvSectionTitle;
    @BindView(R.id.rv_section_list)
    public XRecyclerView rvSectionList;

    public TileArea tileArea;
    public PagedModel<Book> pager;

    public TileAreaLayout(@NonNull Context context) {
        this(context, null);
    }

    public TileAreaLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_tile_area, this);
        // Fills the @BindView fields and attaches the click handlers through
        // TileAreaLayout_ViewBinding; this has to follow inflate, because it looks up the inflated
        // children.
        ButterKnife.bind(this);
    }

    private void setPage(Page<Book> bookPage) {
        // Storing the page on the area lets the next `changeBatch` compute the following page
        // number from it.
        tileArea.setPage(bookPage);
        BookGridAdapter adapter = (BookGridAdapter) rvSectionList.getAdapter();
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(bookPage.getList());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Lets the page callback, which lives in another package, deliver a page.
     */
    public static void applyPage(TileAreaLayout layout, Page<Book> bookPage) {
        layout.setPage(bookPage);
    }

    public void bind(TileArea tileArea, LifecycleProvider<?> scope) {
        this.tileArea = tileArea;
        tvSectionTitle.setText(tileArea.getName());
        // An "updated" layout gets 2 columns with 10dp horizontal spacing; any other layout gets 3
        // columns with 6dp.
        boolean isUpdatedArea = "updated".equals(tileArea.getLayout());
        int columns = isUpdatedArea ? 2 : 3;
        GridLayoutManager lm = (GridLayoutManager) rvSectionList.getLayoutManager();
        lm.setSpanCount(columns);
        // a row bound again (recycled) swaps its spacing rather than adding another
        if (rvSectionList.getItemDecorationCount() > 0) {
            rvSectionList.removeItemDecorationAt(0);
        }
        rvSectionList.addItemDecoration(new XSpacingItemDecoration.Builder()
                .setSpanCount(columns)
                .setHorizontalSpacing(DensityUtils.dp2px(isUpdatedArea ? 10 : 6))
                .setVerticalSpacing(DensityUtils.dp2px(12))
                .setIncludeEdge(false)
                .build());
        // A fresh adapter is created on each bind, and the click lambda reads books from that same
        // adapter.
        BookGridAdapter adapter = new BookGridAdapter();
        adapter.setTabType(tileArea.getLayout());
        adapter.addAll(tileArea.getPage().getList());
        adapter.setLoadMore(false);
        rvSectionList.setAdapter(adapter);
        rvSectionList.setOnItemClickListener((parent, itemView, position, id) -> {
            Context context = getContext();
            Book book = adapter.get(position);
            Intent intent = new Intent(context, BookInfoActivity.class);
            intent.putExtra("id", book.getId());
            context.startActivity(intent);
        });
        // 初始化翻页加载
        if (this.pager == null)
            this.pager = new PagedModelImpl<>(scope);
    }

    @OnClick
    public void changeBatch() {
        if (tileArea == null) return;
        Bundle extras = BundleUtils.of("id", tileArea.getId());
        Page<Book> prev = tileArea.getPage();
        // Moves to the next page and wraps to 1 after the last: page 3 that is not the last loads
        // 4, and the last page loads 1. The page size repeats the previous page's per-page count.
        pager.setPageNumber(prev.isLastPage() ? 1 : (int) (prev.getPage() + 1));
        pager.setPageSize((int) prev.getPerPage());
        PageRequest request = new PageRequest(extras);
        pager.load(request, new TileAreaCallback(this));
    }

    @OnClick
    public void viewMore() {
        // Ignored until `bind` has supplied an area.
        if (tileArea == null) return;
        Context context = getContext();
        Intent intent = new Intent(context, BookSortingActivity.class);
        intent.putExtra("id", tileArea.getId());
        intent.putExtra("title", tileArea.getName());
        context.startActivity(intent);
    }
}
