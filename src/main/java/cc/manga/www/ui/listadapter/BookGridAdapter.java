/*
 * Binds Book entries into grid cells whose layout, cover and caption depend on tabType.
 * getItemViewType derives one view type from tabType for every position. getLayoutResource maps
 * that type to a layout, and onBindViewHolder uses the same type to choose the landscape or
 * portrait cover. tabType should be set before items are bound.
 */
package cc.manga.www.ui.listadapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.manga.www.R;
import cc.manga.www.core.widget.outline.RoundedOutlineProvider;
import cc.manga.www.data.entity.Book;
import cc.manga.www.util.DateUtils;
import cc.manga.www.util.DensityUtils;
import cc.manga.www.util.UriUtils;
import cc.manga.www.util.NumberUtils;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

public class BookGridAdapter extends ObjectAdapter<Book> {

    /**
     * The values checked are "updated", "featured" and "premium". Anything else, including null,
     * shows the book's tags.
     */
    public String tabType;

    public BookGridAdapter() {
        super(R.layout.item_book_grid);
    }

    /**
     * position is ignored, so all cells share one view type.
     */
    @Override
    public int getItemViewType(int position) {
        // 更新
        if ("updated".equals(tabType)) {
            return 1;
        }

        return 0;
    }

    /**
     * Does not notify the adapter, so cells already bound keep their layout and text until they
     * are rebound.
     */
    public void setTabType(String tabType) {
        this.tabType = tabType;
    }

    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAdapter.BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);

        // 设置封面圆角
        ImageView ivCover = holder.getView(R.id.iv_cover);
        ivCover.setOutlineProvider(new RoundedOutlineProvider(DensityUtils.dp2px(5f)));
        ivCover.setClipToOutline(true);

        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, Book book, int position) {
        // 设置封面图
        ImageView ivCover = holder.getView(R.id.iv_cover);

        // Type 1 (tab "updated") uses getCoverL, and every other type uses getCoverP.
        if (getItemViewType(position) == 1) {
            ivCover.setImageURI(UriUtils.toUri(book.getCoverL()));
        } else {
            ivCover.setImageURI(UriUtils.toUri(book.getCoverP()));
        }

        ((TextView) holder.getView(R.id.tv_name)).setText(book.getName());

        // 不同更新类型设置不同的内容
        TextView tvInfo = holder.getView(R.id.tv_intro);
        if ("updated".equals(tabType)) {
            // lastUtime is multiplied by 1000 in long arithmetic before formatting.
            tvInfo.setText("更新于 " + DateUtils.formatTime(book.getLastUtime() * 1000L));
        } else if ("featured".equals(tabType)) {
            tvInfo.setText("更新至 " + book.getLastChapter());
        } else if ("premium".equals(tabType)) {
            tvInfo.setText("热度值 " + NumberUtils.formatCount(book.getViewCnt(), 2));
        } else {
            // Tags are joined by single spaces, so ["a","b"] becomes "a b".
            tvInfo.setText(TextUtils.join(" ", book.getTags()));
        }
    }

    @Override
    public int getLayoutResource(int viewType) {
        // Type 1 gets item_book_grid_large, and any other type gets the default grid layout that
        // the constructor passes.
        if (viewType == 1) {
            return R.layout.item_book_grid_large;
        }
        return R.layout.item_book_grid;
    }

}
