/*
 * Reads a book chapter by chapter: each ViewPager2 page is a ChapterInfoFragment for one chapter
 * of the BookInfo passed in the intent. Around the pager the activity adds previous and next
 * buttons, a catalog sheet, a settings sheet and a shelf toggle. onCreate sets up edge-to-edge
 * drawing and opens the pager at the chapter whose idx matches the "index" extra. It also observes
 * an activity-scoped ChapterInfoViewModel: viewed chapters are written to the reading history, and
 * the content-loaded flag turns the full-screen controller on or off. The extras, the catalog and
 * the view model name chapters by idx, and findChapterPosition turns an idx into a pager position.
 */
package cc.manga.www.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.lib.core.common.LoginHelper;
import app.common.core.data.request.BundleRequest;
import app.core.base.net.request.task.AddToShelfTask;
import app.core.base.net.request.task.RemoveFromShelfTask;
import app.activity.callback.AddToShelfCallback;
import app.activity.callback.FullscreenController;
import app.activity.callback.RemoveFromShelfCallback;
import cc.manga.www.util.ListUtils;
import cc.manga.www.util.StatusBarUtils;
import cc.manga.www.util.ToastUtils;

import cc.manga.www.R;
import cc.manga.www.data.dao.HistoryStore;
import cc.manga.www.data.entity.BookInfo;
import cc.manga.www.data.entity.Chapter;
import cc.manga.www.data.entity.Result;
import cc.manga.www.data.vm.ChapterInfoViewModel;
import cc.manga.www.ui.fragment.ChapterInfoFragment;
import cc.manga.www.ui.fragment.ChapterInfoSettingFragment;
import cc.manga.www.ui.fragment.ChapterListSheetFragment;

import java.util.List;

public class ChapterInfoActivity extends CommonBaseActivity {
    /**
     * Taken from the "id" extra, falling back to the book's own id when the extra is empty.
     */
    public String chapterId;
    /**
     * An idx value from the "index" extra, not a list position. onCreate maps it to a page.
     */
    public int chapterIndex;
    /**
     * If this is null, or lacks info or chapters, onCreate stops before the pager is set up and
     * pagerAdapter stays null.
     */
    public BookInfo bookInfo;
    public ChapterPagerAdapter pagerAdapter;
    /**
     * Created before the early return in onCreate, so onBackPressed can use it even for a book
     * that failed to load.
     */
    public FullscreenController immersiveHelper;
    @BindView(R.id.bottom_bar)
    public LinearLayout bottomBar;
    @BindView(R.id.tv_chapter_prev)
    public TextView tvChapterPrev;
    @BindView(R.id.tv_chapter_next)
    public TextView tvChapterNext;
    @BindView(R.id.tv_chapter_add)
    public TextView tvChapterAdd;
    @BindView(R.id.viewPager)
    public ViewPager2 viewPager;
    public ChapterInfoViewModel chapterViewModel;

    @OnClick(R.id.tv_chapter_list)
    public void bookCatalog() {
        // The catalog sheet needs the book. Picking an item in it moves the pager through
        // jumpToChapter.
        if (bookInfo == null || bookInfo.getInfo() == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putString("id", bookInfo.getInfo().getId());
        args.putParcelable("data", bookInfo);
        ChapterListSheetFragment listSheetFragment = new ChapterListSheetFragment();
        listSheetFragment.setOnItemClickListener(this::jumpToChapter);
        listSheetFragment.setArguments(args);
        listSheetFragment.show(getSupportFragmentManager(), null);
    }

    /**
     * Only the upper bound is checked here. ViewPager2 clamps a negative item to 0, so paging back
     * from the first chapter stays put. A book without chapters has no adapter, so nothing moves.
     */
    public void goToPage(int index) {
        if (pagerAdapter != null && index < pagerAdapter.getItemCount()) {
            if (bookInfo != null) {
                viewPager.setCurrentItem(index, false);
            }
        }
    }

    @OnClick(R.id.tv_chapter_add)
    public void chapterAdd() {
        // The shelf request is built from this activity's own extras. Which task runs depends on
        // liked, where 1 means the book is already on the shelf.
        if (bookInfo != null) {
            if (bookInfo.getLiked() == 1) {
                new RemoveFromShelfTask(this).execute(BundleRequest.of(this)
                        , new RemoveFromShelfCallback(this));
            } else {
                new AddToShelfTask(this).execute(BundleRequest.of(this)
                        , new AddToShelfCallback(this));
            }
        }

    }

    @OnClick(R.id.tv_chapter_setting)
    public void chapterSetting() {
        ChapterInfoSettingFragment fragment = new ChapterInfoSettingFragment();
        // When the settings sheet reports a change, the visible chapter's fragment is asked to
        // bindRetryTask. If no fragment is found under the current tag, nothing happens.
        fragment.setListener(o -> {
            ChapterInfoFragment infoFragment = getCurrentFragment();
            if (infoFragment != null) {
                infoFragment.bindRetryTask();
            }
        });
        fragment.show(getSupportFragmentManager(), "setting");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_common;
    }

    @Override
    public void setupWindow() {
        // The bars are made transparent and the decor stops fitting system windows, so content
        // runs under both bars. onCreate then pads the toolbar and the bottom bar by hand.
        StatusBarUtils.applyWindowFlags(this, false, true);
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setNavigationBarColor(this, Color.TRANSPARENT, false);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
    }

    public ChapterInfoFragment getCurrentFragment() {
        int index = viewPager.getCurrentItem();
        // FragmentStateAdapter tags each fragment "f" plus its item id, and ChapterPagerAdapter
        // keeps the default id, which equals the position. So page 3 is found under "f3", and the
        // result is null before that page's fragment exists.
        return (ChapterInfoFragment) getSupportFragmentManager().findFragmentByTag("f" + index);
    }

    public void toggleControls() {
        if (immersiveHelper != null) {
            immersiveHelper.toggleStatusBars();
        }
    }

    @Override
    public void onBackPressed() {
        // While full-screen mode is on and the bars are hidden, Back only brings the bars back.
        // The next press leaves as usual.
        if (immersiveHelper.isEnabled() && immersiveHelper.isStatusBarsHidden()) {
            immersiveHelper.setStatusBarsHidden(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From Android P, content may extend into the display cutout on the short edges, matching
        // the edge-to-edge window.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams
                    .LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(layoutParams);
        }
        final View decorView = getWindow().getDecorView();
        // Posted so it runs after onCreate returns and the window is attached. Root insets are
        // unavailable before then, and bottomBar has been bound by then.
        decorView.post(() -> {
            WindowInsetsCompat insetsCompat = ViewCompat.getRootWindowInsets(decorView);
            if (insetsCompat != null) {
                int statusHeight = insetsCompat.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                int navigationHeight = insetsCompat.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                toolbar.setPadding(0, statusHeight, 0, 0);
                bottomBar.setPadding(0, 0, 0, navigationHeight);
            }
        });

        setContentView(R.layout.activity_chapter_info);
        ButterKnife.bind(this);
        chapterViewModel = new ViewModelProvider(this).get(ChapterInfoViewModel.class);
        // Called with a chapter idx. The matching chapter is recorded in history, and an idx with
        // no chapter in the book is ignored.
        chapterViewModel.getViewed().observe(this, integer -> {
            if (bookInfo != null) {
                bookInfo.setViewed(integer);
                // The chapter read goes into the local reading history.
                int position = findChapterPosition(integer);
                if (position != -1) {
                    HistoryStore.record(bookInfo.getInfo(), bookInfo.getChapters().get(position));
                }
            }
        });
        //沉浸管理
        immersiveHelper = new FullscreenController(this);
        bookInfo = getIntent().getParcelableExtra("data");
        if (bookInfo == null || bookInfo.getInfo() == null ||
                ListUtils.isEmpty(bookInfo.getChapters())) {
            return;
        }
        // The book is returned to the caller as the result as soon as it is known to be usable.
        Intent data = new Intent();
        data.putExtra("data", bookInfo);
        setResult(Activity.RESULT_OK, data);
        chapterId = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(chapterId)) {
            chapterId = bookInfo.getInfo().getId();
        }
        // Defaults to 0. With chapters whose idx values are 1, 2 and 3, an extra of 3 maps to page
        // 2 below.
        chapterIndex = getIntent().getIntExtra("index", 0);

        pagerAdapter = new ChapterPagerAdapter(this, bookInfo);
        // Registered before setAdapter and the jump below, so a jump to the start chapter also
        // updates the title and the prev/next buttons.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                updatePageControls(position);
            }
        });
        // ViewPager2's first child is its internal RecyclerView. Turning off item prefetch stops
        // the next chapter's page from being prepared ahead during a scroll.
        RecyclerView recyclerView = (RecyclerView) viewPager.getChildAt(0);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setItemPrefetchEnabled(false);
        }
        viewPager.setAdapter(pagerAdapter);
        int index = findChapterPosition(chapterIndex);
        // Both -1 (no matching chapter) and 0 leave the pager on its first page.
        if (index > 0) {
            viewPager.setCurrentItem(index, false);
        }
        if (bookInfo.getLiked() == 1) {
            tvChapterAdd.setText("移出书架");
            tvChapterAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(0
                    , R.drawable.ic_collect_fill, 0, 0);
        } else {
            tvChapterAdd.setText("加入书架");
            tvChapterAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(0
                    , R.drawable.ic_add, 0, 0);
        }
        // When content has loaded, the full-screen toggle is enabled. Otherwise the bars are
        // hidden first and toggling is then disabled.
        chapterViewModel.getContentLoaded().observe(this, loaded -> {
            if (loaded) {
                immersiveHelper.setEnabled(true);
            } else {//自动隐藏
                immersiveHelper.setStatusBarsHidden(true);
                immersiveHelper.setEnabled(false);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_chapter_info, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_helper) {
            startActivity(new Intent(this, HelperActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams
                .FLAG_SECURE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // FLAG_SECURE keeps the window's content out of screenshots and non-secure displays while
        // the activity is in front. onPause clears it again.
        getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_SECURE);
    }

    @OnClick(R.id.tv_chapter_next)
    public void pageDown() {
        int index = viewPager.getCurrentItem();
        // One page forward. goToPage ignores a step past the last chapter.
        goToPage(index + 1);
    }

    @OnClick(R.id.tv_chapter_prev)
    public void pageUp() {
        int index = viewPager.getCurrentItem();
        goToPage(index - 1);
    }

    public void jumpToChapter(Chapter chapter) {
        // A chapter with free equal to 0 needs a logged-in user. The login prompt gets a callback
        // that repeats the same jump.
        if (chapter.getFree() == 0 && !LoginHelper.isLoggedIn()) {
            LoginHelper.requireLogin(this, () -> jumpToChapter(chapter));
            return;
        }
        int index = findChapterPosition(chapter.getIdx());
        // Skips an idx that is not in the book, and a jump to the page already shown.
        if (index != -1 && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index, false);
        }
    }

    public void setImmersive(boolean immersive) {
        if (immersiveHelper != null) {
            immersiveHelper.setStatusBarsHidden(immersive);
        }
    }

    public void onAddedToShelf(Result result) {
        // Only a successful result flips liked to 1 and switches the button to its remove label
        // and filled icon.
        if (result.isSuccess()) {
            bookInfo.setLiked(1);
            tvChapterAdd.setText("移出书架");
            tvChapterAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(0
                    , R.drawable.ic_collect_fill, 0, 0);
            ToastUtils.show(this, "已加入到书架");
        }

    }

    /**
     * Scans the chapters in order and returns the position of the first one whose idx equals the
     * argument. It returns -1 when there is no match or no book.
     */
    public final int findChapterPosition(int chapterIndex) {
        if (bookInfo != null) {
            List<Chapter> chapters = bookInfo.getChapters();
            for (int i = 0; i < chapters.size(); i++) {
                if (chapterIndex == chapters.get(i).getIdx()) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final void updatePageControls(int index) {
        // Indexes the chapter list directly, so the position must lie within it, as pager
        // selections do.
        Chapter item = bookInfo.getChapters().get(index);
        //update title
        toolbar.post(() -> toolbar.setTitle(item.getName()));
        // With 5 chapters, page 0 disables prev, page 4 disables next, and any page between
        // enables both.
        tvChapterPrev.setEnabled(index > 0);
        tvChapterNext.setEnabled(index < pagerAdapter.getItemCount() - 1);
    }

    public void onRemovedFromShelf(Result result) {
        // On success liked becomes 0 and the button returns to its add label and icon.
        if (result.isSuccess()) {
            bookInfo.setLiked(0);
            tvChapterAdd.setText("加入书架");
            tvChapterAdd.setCompoundDrawablesRelativeWithIntrinsicBounds(0
                    , R.drawable.ic_add, 0, 0);
            ToastUtils.show(this, "已从书架移出");
        }
    }

    /**
     * Static, so it holds only the book it is given. The page count and each page's chapter come
     * from that book's chapter list.
     */
    public static class ChapterPagerAdapter extends FragmentStateAdapter {
        public final BookInfo book;

        public ChapterPagerAdapter(@NonNull FragmentActivity fragmentActivity
                , BookInfo book) {
            super(fragmentActivity);
            this.book = book;
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Each page's fragment gets the chapter's bid under "id" and its idx under "index".
            Chapter chapter = getItem(position);
            Bundle args = new Bundle();
            args.putString("id", chapter.getBid());
            args.putInt("index", chapter.getIdx());
            Fragment fragment = new ChapterInfoFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getItemCount() {
            return book.getChapters().size();
        }

        public Chapter getItem(int index) {
            return book.getChapters().get(index);
        }
    }
}
