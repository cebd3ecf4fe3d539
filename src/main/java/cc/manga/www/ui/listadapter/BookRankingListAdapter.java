/*
 * Shows Book entries as a ranked list. Each row has a rounded cover, rank number, name, intro,
 * status and view count. The rank comes only from the adapter position, so the order of the list
 * passed in is the ranking.
 */
package cc.manga.www.ui.listadapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.manga.www.R;
import cc.manga.www.core.widget.outline.RoundedOutlineProvider;
import cc.manga.www.data.entity.Book;
import cc.manga.www.util.DensityUtils;
import cc.manga.www.util.UriUtils;
import cc.manga.www.util.NumberUtils;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.Locale;

public class BookRankingListAdapter extends ObjectAdapter<Book> {

    public BookRankingListAdapter() {
        super(R.layout.item_book_ranking_list);
    }

    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAdapter.BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);

        // 设置封面圆角
        ImageView ivCover = holder.getView(R.id.iv_cover);
        // The radius is 5dp in pixels, set once per holder so binding does not redo it.
        ivCover.setOutlineProvider(new RoundedOutlineProvider(DensityUtils.dp2px(5f)));
        ivCover.setClipToOutline(true);

        return holder;
    }

    /**
     * The rank is position + 1, so the first row shows "1". The status line uses end 0 for "更新中"
     * and anything else for "已完结".
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, Book book, int position) {
        ((ImageView) holder.getView(R.id.iv_cover)).setImageURI(UriUtils.toUri(book.getCoverP()));
        ((TextView) holder.getView(R.id.tv_name)).setText(book.getName());
        ((TextView) holder.getView(R.id.tv_order)).setText(String.valueOf(position + 1));
        ((TextView) holder.getView(R.id.tv_intro)).setText(book.getIntro());
        ((TextView) holder.getView(R.id.tv_status))
                .setText(String.format(Locale.getDefault(), "%s · 更新至%s", book.getEnd() == 0 ? "更新中" : "已完结", book.getLastChapter()));
        ((TextView) holder.getView(R.id.tv_display_count)).setText(NumberUtils.formatCount(book.getViewCnt(), 2));
    }

}
