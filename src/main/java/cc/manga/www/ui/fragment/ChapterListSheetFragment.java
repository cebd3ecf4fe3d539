/*
 * Bottom sheet that lists a book's chapters, grouped by section into tabs, with one
 * ChapterGridAdapter per tab shown in a single RecyclerView. onViewCreated reads the BookInfo from
 * the arguments under "data" and fills the status line. It then groups chapters by section and
 * builds the tabs and adapters in step, opening on the tab and scroll position of the chapter
 * whose idx equals the viewed value. Selecting a tab swaps in the adapter at the same index, and
 * the sort label flips the order of every adapter. Tapping a chapter reports it to the listener
 * set through setOnItemClickListener and dismisses the sheet.
 */
package cc.manga.www.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.common.core.data.request.Request;
import app.common.core.data.request.BundleRequest;
import cc.manga.www.util.DensityUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.Book;
import cc.manga.www.data.entity.BookInfo;
import cc.manga.www.data.entity.Chapter;
import cc.manga.www.ui.listadapter.ChapterGridAdapter;
import cc.manga.www.ui.widget.xrecyclerview.XSpacingItemDecoration;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChapterListSheetFragment extends BottomSheetBaseFragment {
    @BindView(R.id.tv_chapter_status)
    public TextView tvChapterStatus;
    @BindView(R.id.tl_chapters)
    public TabLayout tlChapters;
    @BindView(R.id.rv_chapters)
    public RecyclerView rvChapters;
    @BindView(R.id.tv_chapter_sort)
    public TextView tvChapterSort;

    /**
     * Request built from the fragment arguments in onViewCreated; it is only read there.
     */
    public Request args;
    /**
     * False until the sort label is first tapped; each adapter gets it through setReversed, and
     * onViewCreated uses it to mirror the viewed chapter's position.
     */
    public boolean sortDescending;

    /**
     * Index i holds the adapter for tab i, because both are added in the same loop pass;
     * onTabSelected depends on that pairing.
     */
    public List<ChapterGridAdapter> gridAdapters = new ArrayList<>();
    public BookInfo bookInfo;
    /**
     * May stay null, in which case a chapter tap only dismisses the sheet.
     */
    public ItemClickListener itemClickListener;

    public ChapterListSheetFragment() {
        super(R.layout.fragment_chapter_list);
    }

    @OnClick(R.id.tv_chapter_sort)
    public void onChapterStatus() {
        // Each tap flips the flag and sets the matching label and end drawable; the asc drawable
        // goes with ascending order.
        if (sortDescending) {
            sortDescending = false;
            tvChapterSort.setText("\u6b63\u5e8f");
            tvChapterSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.img_chapter_order_asc, 0);
        } else {
            sortDescending = true;
            tvChapterSort.setText("\u5012\u5e8f");
            tvChapterSort.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.img_chapter_order_desc, 0);
        }
        // Every adapter is updated, not only the visible one, so switching tabs keeps the same
        // order.
        for (ChapterGridAdapter adapter : gridAdapters) {
            adapter.setReversed(sortDescending);
        }
        // Jumps to the top because, after the order flips, the old scroll position points at a
        // different chapter.
        GridLayoutManager layoutManager = (GridLayoutManager) rvChapters.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.scrollToPositionWithOffset(0, 0);
        }
    }

    @OnClick(R.id.iv_close)
    public void onClose() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullscreenDialogTheme);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first, since every step below uses the @BindView fields.
        ButterKnife.bind(this, view);
        args = BundleRequest.of(this);
        // Null when the arguments carry no "data"; the grouping below is then skipped.
        bookInfo = (BookInfo) args.get("data");
        if (bookInfo != null) {
            Book book = bookInfo.getInfo();
            if (book != null) {
                // Only getEnd() == 0 counts as ongoing, and any other value picks the finished
                // label; the first %s takes that label and the second takes the last chapter.
                boolean ongoing = book.getEnd() == 0;
                String chapter_status = String.format(Locale.getDefault(), "%s \u00b7 \u66f4\u65b0\u81f3%s", ongoing ? "\u66f4\u65b0\u4e2d" : "\u5df2\u5b8c\u7ed3", book.getLastChapter());
                tvChapterStatus.setText(chapter_status);
            }
        }
        // Gaps of 10dp between items and none on the outer edges (includeEdge false), computed for
        // two spans.
        XSpacingItemDecoration.Builder builder = new XSpacingItemDecoration.Builder();
        builder.setSpanCount(2);
        builder.setHorizontalSpacing(DensityUtils.dp2px(10.0F));
        builder.setVerticalSpacing(DensityUtils.dp2px(10.0F));
        builder.setIncludeEdge(false);
        rvChapters.addItemDecoration(builder.build());
        tlChapters.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                // Needed because addTab selects the first tab before its adapter is added: at that
                // point index 0 and size 0 fail the check, and the adapter is set explicitly
                // further down.
                if (index < gridAdapters.size()) {
                    rvChapters.setAdapter(gridAdapters.get(index));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Without the book in the arguments the list stays empty.
        if (bookInfo == null) {
            return;
        }
        List<Chapter> chapters = bookInfo.getChapters();
        // LinkedHashMap keeps sections in order of first appearance, and chapters with an empty or
        // null section are dropped. Sections A, B, A give tabs A and B, with A holding two
        // chapters.
        Map<String, List<Chapter>> groups = new LinkedHashMap<>();
        for (Chapter chapter : chapters) {
            String section = chapter.getSection();
            if (TextUtils.isEmpty(section)) {
                continue;
            }
            List<Chapter> ls = groups.get(section);
            if (ls == null) {
                groups.put(section, (ls = new ArrayList<>()));
            }
            ls.add(chapter);
        }

        // Tab 0 and position 0 are used when no chapter matches the viewed value.
        int selectedTabIndex = 0;
        int selectedPosition = 0;
        // Both are cleared together so tab i and adapter i stay aligned.
        tlChapters.removeAllTabs();
        gridAdapters.clear();
        int groupIndex = 0;
        for (Map.Entry<String, List<Chapter>> entry : groups.entrySet()) {
            String section = entry.getKey();
            List<Chapter> group = entry.getValue();
            int chaptersCount = group.size();
            // 找到我看过的章节所在分组和索引
            for (int chapterIndex = 0; chapterIndex < chaptersCount; chapterIndex++) {
                Chapter ci = group.get(chapterIndex);
                // The inner break stops at the first match in a group, but the outer loop goes on,
                // so if several groups match, the last one wins.
                if (ci.getIdx() == bookInfo.getViewed()) {
                    if (sortDescending) {
                        // Mirrors the position for reversed display; with 10 chapters, a match at
                        // 2 becomes 10 - 2 - 1 = 7. The break right after means changing the loop
                        // variable ends the scan safely.
                        chapterIndex = chaptersCount - chapterIndex - 1;
                    }
                    selectedTabIndex = groupIndex;
                    selectedPosition = chapterIndex;
                    break;
                }
            }

            tlChapters.addTab(tlChapters.newTab().setText(section));
            ChapterGridAdapter adapter = new ChapterGridAdapter(group);
            adapter.setReversed(sortDescending);
            adapter.setSelectedIndex(bookInfo.getViewed());
            // The position argument is unused; the chapter is reported first and the sheet is then
            // dismissed.
            adapter.setOnItemClickListener(((chapter, position) -> {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(chapter);
                }
                dismissAllowingStateLoss();
            }));
            gridAdapters.add(adapter);
            groupIndex++;
        }

        if (!gridAdapters.isEmpty()) {
            // Set directly because, when selectedTabIndex is 0, that tab is already selected and
            // selectTab fires a reselect, not onTabSelected.
            rvChapters.setAdapter(gridAdapters.get(selectedTabIndex));
            tlChapters.selectTab(tlChapters.getTabAt(selectedTabIndex));
            GridLayoutManager layoutManager = (GridLayoutManager) rvChapters.getLayoutManager();
            if (layoutManager != null) {
                // Puts the viewed chapter at the top. The layout manager must be a
                // GridLayoutManager, or the cast throws.
                layoutManager.scrollToPositionWithOffset(selectedPosition, 0);
            }
        }
    }

    /**
     * Has to be set before a chapter is tapped, or the tap is not reported.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface ItemClickListener {
        void onItemClick(Chapter chapter);
    }
}
