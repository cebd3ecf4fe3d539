/*
 * Assigns BookInfoActivity's view fields from the given source view and wires five clickable views
 * to its handlers. Each lookup uses ButterKnife's required-view helpers, which throw when the id
 * is missing or the view has the wrong type. The quoted text names the field or method for that
 * error message. Clicks go through DebouncingOnClickListener, which drops rapid repeat taps, and
 * both the catalogue text and the chapter catalogue container call showChapters.
 */
package cc.manga.www.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;
import cc.manga.www.ui.widget.ExpandableTextView;
import cc.manga.www.ui.widget.taglayout.SimpleTagLayout;
import cc.manga.www.ui.widget.xrecyclerview.XRecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class BookInfoActivity_ViewBinding implements Unbinder {
    /**
     * Every listed id must exist in source with a matching type, or construction fails at that
     * lookup. The activity's fields are filled directly, so ButterKnife.bind must run after the
     * layout is set.
     */
    @UiThread
    public BookInfoActivity_ViewBinding(BookInfoActivity target, View source) {
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ll_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.ctl_toolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.t_toolbar, "field 'toolbar'", Toolbar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'scrollView'", NestedScrollView.class);
        target.ivBookCover = Utils.findRequiredViewAsType(source, R.id.iv_book_cover, "field 'ivBookCover'", ImageView.class);
        target.tvBookName = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'tvBookName'", TextView.class);
        target.tvBookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_author, "field 'tvBookAuthor'", TextView.class);
        target.tvBookStatus = Utils.findRequiredViewAsType(source, R.id.tv_book_status, "field 'tvBookStatus'", TextView.class);
        target.tvBookUpdate = Utils.findRequiredViewAsType(source, R.id.tv_book_update, "field 'tvBookUpdate'", TextView.class);
        target.tvBookChapter = Utils.findRequiredViewAsType(source, R.id.tv_book_last, "field 'tvBookChapter'", TextView.class);
        target.tvBookIntro = Utils.findRequiredViewAsType(source, R.id.etv_book_intro, "field 'tvBookIntro'", ExpandableTextView.class);
        target.tvBookViews = Utils.findRequiredViewAsType(source, R.id.tv_book_views, "field 'tvBookViews'", TextView.class);
        target.tvBookLikes = Utils.findRequiredViewAsType(source, R.id.tv_book_likes, "field 'tvBookLikes'", TextView.class);
        target.tlBookTags = Utils.findRequiredViewAsType(source, R.id.tl_tags, "field 'tlBookTags'", SimpleTagLayout.class);
        target.tlChapters = Utils.findRequiredViewAsType(source, R.id.tl_chapters, "field 'tlChapters'", TabLayout.class);
        target.rvChapters = Utils.findRequiredViewAsType(source, R.id.rv_chapter_list, "field 'rvChapters'", RecyclerView.class);
        // For views that carry both a field and a click handler, the view is found once, cast into
        // the field, and then given its listener; the description names both members so a failure
        // points at each.
        View view1 = Utils.findRequiredView(source, R.id.tv_chapter_sort, "field 'tvChapterSort' and method 'onChapterStatus'");
        target.tvChapterSort = Utils.castView(view1, R.id.tv_chapter_sort, "field 'tvChapterSort'", TextView.class);
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onChapterStatus();
            }
        });
        // The related-books list is only assigned here; its item clicks are set later by the
        // activity in onSuccess.
        target.rvRelatedBooks = Utils.findRequiredViewAsType(source, R.id.rv_related_books, "field 'rvRelatedBooks'", XRecyclerView.class);
        View view2 = Utils.findRequiredView(source, R.id.tv_book_like, "field 'btnBookLike' and method 'likeBook'");
        target.btnBookLike = Utils.castView(view2, R.id.tv_book_like, "field 'btnBookLike'", TextView.class);
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.likeBook();
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.tv_book_catalogue, "field 'btnBookCatalog' and method 'showChapters'");
        target.btnBookCatalog = Utils.castView(view3, R.id.tv_book_catalogue, "field 'btnBookCatalog'", TextView.class);
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showChapters();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.btn_view_book, "field 'btnViewBook' and method 'viewBook'");
        target.btnViewBook = Utils.castView(view4, R.id.btn_view_book, "field 'btnViewBook'", Button.class);
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewBook();
            }
        });
        // ll_chapter_catalogue has no field on the activity; only its click is wired, to the same
        // showChapters that the catalogue text uses.
        View view5 = Utils.findRequiredView(source, R.id.ll_chapter_catalogue, "method 'showChapters'");
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.showChapters();
            }
        });
    }

    @Override
    public void unbind() {
        // Nothing is released here
    }
}
