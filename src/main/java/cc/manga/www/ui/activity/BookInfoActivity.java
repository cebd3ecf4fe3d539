/*
 * Shows one book's detail page and keeps it in step with the latest BookInfo. onCreate sets up the
 * window, binds views and starts a load through BookPresenter. Results reach onSuccess from three
 * places: the initial load, pull-to-refresh, and the BookInfo the chapter reader sends back.
 * onSuccess stores bookInfo and rebuilds the header, section tabs, chapter adapters, like button
 * and related grid. The click handlers read bookInfo, so they do nothing until the first result
 * has arrived. Chapters open through openChapter, which may ask for login first and starts the
 * reader with request code 1, so its result comes back through onActivityResult.
 */
package cc.manga.www.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.manga.www.R;
import app.lib.core.common.LoginHelper;
import app.common.core.data.request.Request;
import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.CallbackDispatcher;
import app.common.core.data.request.BundleRequest;
import core.app.common.data.mvp.RetryTask;
import core.app.common.data.mvp.callback.CallbackFactory;
import cc.manga.www.data.api.request.BookPresenter;
import cc.manga.www.data.api.request.LikeTask;
import cc.manga.www.data.api.request.UnlikeTask;
import cc.manga.www.util.DensityUtils;
import cc.manga.www.core.widget.outline.RoundedOutlineProvider;
import cc.manga.www.util.DateUtils;
import cc.manga.www.util.UriUtils;
import cc.manga.www.util.ListUtils;
import cc.manga.www.util.NumberUtils;
import cc.manga.www.util.StatusBarUtils;

import cc.manga.www.data.entity.Book;
import cc.manga.www.data.entity.BookInfo;
import cc.manga.www.data.entity.Chapter;
import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.fragment.ChapterListSheetFragment;
import cc.manga.www.ui.listadapter.BookGridAdapter;
import cc.manga.www.ui.listadapter.ChapterCatalogAdapter;
import cc.manga.www.ui.widget.ExpandableTextView;
import cc.manga.www.ui.widget.LoadingLayout;
import cc.manga.www.ui.widget.taglayout.SimpleTagLayout;
import cc.manga.www.ui.widget.xrecyclerview.XDividerItemDecoration;
import cc.manga.www.ui.widget.xrecyclerview.XRecyclerView;
import cc.manga.www.ui.widget.xrecyclerview.XSpacingItemDecoration;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Book detail screen. Every load result arrives through Callback in onSuccess, which rebuilds
 * the whole page. That includes the first load, each pull-to-refresh, and the BookInfo the chapter
 * reader returns.
 */
public class BookInfoActivity extends BaseActivity implements Callback<BookInfo> {

    @BindView(R.id.ll_refresh)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.ctl_toolbar)
    public CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.t_toolbar)
    public Toolbar toolbar;
    @BindView(R.id.sv_scroll)
    public NestedScrollView scrollView;
    @BindView(R.id.iv_book_cover)
    public ImageView ivBookCover;
    @BindView(R.id.tv_book_name)
    public TextView tvBookName;
    @BindView(R.id.tv_book_author)
    public TextView tvBookAuthor;
    @BindView(R.id.tv_book_status)
    public TextView tvBookStatus;
    @BindView(R.id.tv_book_update)
    public TextView tvBookUpdate;
    @BindView(R.id.tv_book_last)
    public TextView tvBookChapter;
    @BindView(R.id.etv_book_intro)
    public ExpandableTextView tvBookIntro;
    @BindView(R.id.tv_book_views)
    public TextView tvBookViews;
    @BindView(R.id.tv_book_likes)
    public TextView tvBookLikes;
    @BindView(R.id.tl_tags)
    public SimpleTagLayout tlBookTags;
    @BindView(R.id.tl_chapters)
    public TabLayout tlChapters;
    @BindView(R.id.rv_chapter_list)
    public RecyclerView rvChapters;
    @BindView(R.id.tv_chapter_sort)
    public TextView tvChapterSort;

    @BindView(R.id.rv_related_books)
    public XRecyclerView rvRelatedBooks;
    @BindView(R.id.tv_book_like)
    public TextView btnBookLike;
    @BindView(R.id.tv_book_catalogue)
    public TextView btnBookCatalog;
    @BindView(R.id.btn_view_book)
    public Button btnViewBook;

    /**
     * Wraps the activity layout and becomes the content view; the first load reports its loading
     * and error states here, and its retry task runs that load again.
     */
    public LoadingLayout loadingLayout;
    /**
     * Built once in onCreate from this activity and reused for the first load and for every
     * refresh.
     */
    public Request bookModel;
    public BookPresenter bookPresenter;
    /**
     * True when chapter lists run in descending order; it outlives reloads because onSuccess
     * applies it to each new adapter and to the restored scroll row.
     */
    public boolean reverseOrder;

    /**
     * One adapter per chapter section, kept in the same order as the tabs of tlChapters, so a tab
     * position indexes this list directly; onSuccess clears and refills it.
     */
    public List<ChapterCatalogAdapter> chapterAdapters = new ArrayList<>();
    /**
     * Latest loaded result; null until the first onSuccess, and every click handler and
     * openChapter check it before acting.
     */
    public BookInfo bookInfo;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.applyWindowFlags(this, false, true);
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setNavigationBarColor(this, ContextCompat.getColor(this, R.color.colorWindowBackground), true);
        // setContentView must run before ButterKnife.bind, because the bound views live inside the
        // inflated layout that LoadingLayout wraps.
        loadingLayout = LoadingLayout.wrap(this, R.layout.activity_book_info);
        setContentView(loadingLayout);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        bookModel = BundleRequest.of(this);
        bookPresenter = new BookPresenter(this);

        // Clips the cover image to rounded corners with a 5dp radius.
        ivBookCover.setOutlineProvider(new RoundedOutlineProvider(DensityUtils.dp2px(5)));
        ivBookCover.setClipToOutline(true);

        // Nested scrolling is off so the outer NestedScrollView scrolls the whole page rather than
        // this list.
        rvChapters.setNestedScrollingEnabled(false);
        rvChapters.addItemDecoration(
                new XDividerItemDecoration.Builder(this)
                        .setOrientation(RecyclerView.HORIZONTAL)
                        .setSpacing(0, DensityUtils.dp2px(10))
                        .build());
        tlChapters.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // Guards the lookup because a tab can be selected before its adapter exists;
                // onSuccess adds each tab before adding that section's adapter, and adding the
                // first tab selects it while the list is still empty.
                if (position < chapterAdapters.size()) {
                    rvChapters.setAdapter(chapterAdapters.get(position));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        rvRelatedBooks.setNestedScrollingEnabled(false);
        // Spacing for a three-column related-books grid: 6dp between cells and a 12dp edge value,
        // with edge spacing not applied.
        rvRelatedBooks.addItemDecoration(
                new XSpacingItemDecoration.Builder()
                        .setSpanCount(3)
                        .setSpacing(DensityUtils.dp2px(6))
                        .setEdgeSpacing(DensityUtils.dp2px(12))
                        .setIncludeEdge(false)
                        .build());

        // The first load reports through the loading layout, and the RetryTask it returns lets
        // that layout's retry run the same request again.
        RetryTask retryTask = bookPresenter.loadBook(bookModel, CallbackFactory.forLoadingLayout(loadingLayout, this));
        loadingLayout.setRetryTask(retryTask);

        refreshLayout.setRefreshHeader(new MaterialHeader(this));
        // Stretch the collapsing toolbar while the refresh header is pulled down
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            // Toolbar height before any pull; it is captured on the first header move and kept for
            // the life of the listener.
            public int collapsedHeight = 0;

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                super.onHeaderMoving(header, isDragging, percent, offset, headerHeight, maxDragHeight);
                ViewGroup.LayoutParams params = collapsingToolbar.getLayoutParams();
                if (collapsedHeight == 0) {
                    collapsedHeight = collapsingToolbar.getHeight();
                }
                // offset is the current pull distance, so a 60px pull on a 300px toolbar makes it
                // 360px, and it shrinks back to 300 as the offset returns to 0.
                params.height = collapsedHeight + offset;
                collapsingToolbar.setLayoutParams(params);
            }
        });
        // Refresh runs the same load, wrapped with the refresh layout instead of loadingLayout;
        // the result still lands in onSuccess.
        refreshLayout.setOnRefreshListener(layout -> bookPresenter.loadBook(bookModel, CallbackFactory.forRefreshLayout(layout, this)));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the Up arrow is handled, and it closes the page; any other item returns false.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the flag that onResume sets, so the window holds it only while this page is in
        // the foreground.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    // Block screenshots while the page is in the foreground
    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one openChapter uses. An OK result that carries a BookInfo under
        // "data" redraws the page through onSuccess, just like a fresh load.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                BookInfo result = data.getParcelableExtra("data");
                if (result != null) {
                    onSuccess(result);
                }
            }
        }
    }

    @OnClick(R.id.btn_view_book)
    public void viewBook() {
        if (bookInfo != null && bookInfo.getInfo() != null) {
            int viewed = bookInfo.getViewed();
            List<Chapter> chapters = bookInfo.getChapters();
            // Opens the chapter whose idx equals the viewed value. When none matches, it falls
            // back to the first chapter in the list; an empty list does nothing.
            if (!ListUtils.isEmpty(chapters)) {
                for (Chapter chapter : chapters) {
                    if (chapter.getIdx() == viewed) {
                        openChapter(chapter);
                        return;
                    }
                }
                openChapter(chapters.get(0));
            }
        }
    }

    @OnClick({R.id.tv_book_catalogue, R.id.ll_chapter_catalogue})
    public void showChapters() {
        if (bookInfo == null || bookInfo.getInfo() == null) {
            return;
        }
        // The sheet receives the book id and the whole BookInfo, and a chapter picked there goes
        // through openChapter like a pick on this page.
        Bundle args = new Bundle();
        args.putString("id", bookInfo.getInfo().getId());
        args.putParcelable("data", bookInfo);
        ChapterListSheetFragment sheetFragment = new ChapterListSheetFragment();
        sheetFragment.setOnItemClickListener(this::openChapter);
        sheetFragment.setArguments(args);
        sheetFragment.show(getSupportFragmentManager(), null);
    }

    @OnClick(R.id.tv_book_like)
    public void likeBook() {
        if (bookInfo != null) {
            // A liked value of 1 sends the unlike request, and anything else sends like. The
            // button changes only when markLiked or markUnliked sees a successful result.
            if (bookInfo.getLiked() == 1) {
                new UnlikeTask(this).execute(BundleRequest.of(this), this::markUnliked);
            } else {
                new LikeTask(this).execute(BundleRequest.of(this), this::markLiked);
            }
        }
    }

    @OnClick(R.id.tv_chapter_sort)
    public void onChapterStatus() {
        // Flips the order and updates the label and icon to match. The new order is then applied
        // to every section adapter, and the list jumps back to row 0 so it starts at the new head.
        if (reverseOrder) {
            reverseOrder = false;
            tvChapterSort.setText("正序");
            tvChapterSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_ascending, 0);
        } else {
            reverseOrder = true;
            tvChapterSort.setText("倒序");
            tvChapterSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_descending, 0);
        }
        for (ChapterCatalogAdapter adapter : chapterAdapters) {
            adapter.setReversed(reverseOrder);
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvChapters.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * A chapter whose free value is 0 needs a logged-in user. The callback given to requireLogin
     * calls this method again with the same chapter, and that call passes the check once the user
     * is logged in.
     */
    public final void openChapter(Chapter chapter) {
        if (bookInfo == null) {
            return;
        }
        if (chapter.getFree() == 0 && !LoginHelper.isLoggedIn()) {
            LoginHelper.requireLogin(this, () -> {
                openChapter(chapter);
            });
        } else {
            // Starts the reader with the chapter's book id, its idx and the current BookInfo;
            // request code 1 routes the reader's result to onActivityResult.
            Intent intent = new Intent(this, ChapterInfoActivity.class);
            intent.putExtra("id", chapter.getBid());
            intent.putExtra("index", chapter.getIdx());
            intent.putExtra("data", bookInfo);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Loading, hiding and errors from the presenter are all handed to CallbackDispatcher along
     * with this activity.
     */
    @Override
    public void showLoading() {
        CallbackDispatcher.showLoading(this);
    }

    @Override
    public void hideLoading() {
        CallbackDispatcher.hideLoading(this);
    }

    @Override
    public void onError(Throwable t) {
        CallbackDispatcher.onError(this, t);
    }

    @Override
    public void onSuccess(BookInfo info) {
        // Stored before any view is filled, so click handlers and openChapter already see the new
        // data.
        this.bookInfo = info;

        Book book = info.getInfo();
        if (book != null) {
            collapsingToolbar.setTitle(book.getName());
            ivBookCover.setImageURI(UriUtils.toUri(book.getCoverP()));
            tvBookName.setText(book.getName());
            tvBookAuthor.setText(book.getAuthor());
            tvBookStatus.setText(book.getEnd() == 0 ? "更新中" : "已完结");
            // The update time is multiplied by 1000 to turn seconds into milliseconds for
            // DateUtils; the 1000L makes the product a long, so large values do not overflow int.
            tvBookUpdate.setText(DateUtils.formatTime(book.getLastUtime() * 1000L));
            tvBookChapter.setText(book.getLastChapter());
            tvBookIntro.setContent(book.getIntro());
            tvBookViews.setText(NumberUtils.format(book.getViewCnt(), 2, ""));
            tvBookLikes.setText(NumberUtils.format(book.getLikeCnt(), 2, ""));
            tlBookTags.setEntries(book.getTags());
        }

        List<Chapter> chapters = info.getChapters();
        // Groups chapters by section name. LinkedHashMap keeps sections in order of first
        // appearance, and that order becomes the tab order. For example, sections A, B, A and
        // empty give tab A with two chapters and tab B with one; a chapter with a null or empty
        // section is left out of every tab.
        Map<String, List<Chapter>> sectionMap = new LinkedHashMap<>();
        for (Chapter chapter : chapters) {
            String section = chapter.getSection();
            if (!TextUtils.isEmpty(section)) {
                List<Chapter> sectionChapters = sectionMap.get(section);
                if (sectionChapters == null) {
                    sectionChapters = new ArrayList<>();
                    sectionMap.put(section, sectionChapters);
                }
                sectionChapters.add(chapter);
            }
        }

        // index is the tab that holds the last viewed chapter, and scrollPosition is its row
        // within that tab. Both stay 0 when no chapter matches, so the first tab shows from the
        // top.
        int index = 0;
        int scrollPosition = 0;
        // Old tabs and adapters are dropped together so that tab positions and chapterAdapters
        // stay aligned after the rebuild.
        tlChapters.removeAllTabs();
        chapterAdapters.clear();
        for (Map.Entry<String, List<Chapter>> entry : sectionMap.entrySet()) {
            String section = entry.getKey();
            List<Chapter> sectionChapters = entry.getValue();
            int count = sectionChapters.size();
            for (int i = 0; i < count; i++) {
                Chapter chapter = sectionChapters.get(i);
                if (chapter.getIdx() == info.getViewed()) {
                    // The adapter count before this section's adapter is added equals this
                    // section's tab position.
                    index = chapterAdapters.size();
                    // In reversed order the row is mirrored: with 5 chapters, the chapter at i = 1
                    // lands on row 5 - 1 - 1 = 3.
                    scrollPosition = reverseOrder ? count - i - 1 : i;
                    break;
                }
            }
            tlChapters.addTab(tlChapters.newTab().setText(section));

            ChapterCatalogAdapter adapter = new ChapterCatalogAdapter(sectionChapters);
            adapter.setReversed(reverseOrder);
            // The adapter receives the viewed chapter idx, not a row position, so the highlight
            // follows the chapter whichever order is used.
            adapter.setSelectedIndex(info.getViewed());
            adapter.setOnItemClickListener((item, position) -> {
                openChapter(item);
            });
            chapterAdapters.add(adapter);
        }
        // Skipped when no chapter has a section name, which leaves the tab strip empty.
        if (!chapterAdapters.isEmpty()) {
            rvChapters.setAdapter(chapterAdapters.get(index));
            tlChapters.selectTab(tlChapters.getTabAt(index));
            LinearLayoutManager layoutManager = (LinearLayoutManager) rvChapters.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(scrollPosition, 0);
            }
        }

        // On every load the button's text and icon follow the liked value, where 1 means liked.
        if (info.getLiked() == 1) {
            btnBookLike.setText("已收藏");
            btnBookLike.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_liked, 0, 0);
        } else {
            btnBookLike.setText("收藏");
            btnBookLike.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_like, 0, 0);
        }

        // A viewed value of 0 picks the start-reading label, and any other value picks the
        // continue label.
        btnViewBook.setText(info.getViewed() == 0 ? "开始阅读" : "继续阅读");

        // Hides or shows the grid's parent container, so a null or empty related list removes the
        // whole section, not just the grid.
        if (ListUtils.isEmpty(info.getRelated())) {
            ((ViewGroup) rvRelatedBooks.getParent()).setVisibility(View.GONE);
        } else {
            ((ViewGroup) rvRelatedBooks.getParent()).setVisibility(View.VISIBLE);
            ObjectAdapter adapter = new BookGridAdapter();
            adapter.addAll(info.getRelated());
            rvRelatedBooks.setAdapter(adapter);
            // The click reads the related list captured from this load's info and opens another
            // instance of this activity for that book's id.
            rvRelatedBooks.setOnItemClickListener((parent, view, position, id) -> {
                Book relatedBook = info.getRelated().get(position);
                Intent intent = new Intent(this, BookInfoActivity.class);
                intent.putExtra("id", relatedBook.getId());
                startActivity(intent);
            });
        }
    }

    /**
     * Result handler for LikeTask. Only a successful result sets the cached liked flag to 1 and
     * redraws the button, so the next tap sends an unlike request.
     */
    public void markLiked(Result result) {
        if (result.isSuccess()) {
            bookInfo.setLiked(1);
            btnBookLike.setText("已收藏");
            btnBookLike.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
            btnBookLike.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_liked, 0, 0);
        }
    }

    /**
     * Result handler for UnlikeTask. Only a successful result sets the cached liked flag back to 0
     * and restores the unliked text, colour and icon.
     */
    public void markUnliked(Result result) {
        if (result.isSuccess()) {
            bookInfo.setLiked(0);
            btnBookLike.setText("收藏");
            btnBookLike.setTextColor(ContextCompat.getColor(this, R.color.colorTextPrimary));
            btnBookLike.setCompoundDrawablesRelativeWithIntrinsicBounds(0, R.drawable.ic_like, 0, 0);
        }
    }
}
