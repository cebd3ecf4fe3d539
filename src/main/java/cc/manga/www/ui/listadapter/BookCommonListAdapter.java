/*
 * Shows Book entries as list rows with a rounded cover, name, intro, status line and view count.
 * Cover rounding is set up once per holder in onCreateViewHolder, so onBindViewHolder only fills
 * in data.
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

public class BookCommonListAdapter extends ObjectAdapter<Book> {

    public BookCommonListAdapter() {
        super(R.layout.item_book_list_common);
    }

    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAdapter.BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);

        // 设置封面圆角
        ImageView ivCover = holder.getView(R.id.iv_cover);
        // The radius is 5dp converted to pixels, and clipToOutline makes the image follow that
        // rounded outline.
        ivCover.setOutlineProvider(new RoundedOutlineProvider(DensityUtils.dp2px(5f)));
        ivCover.setClipToOutline(true);

        return holder;
    }

    /**
     * The status line reads end 0 as "更新中" and any other value as "已完结", followed by the last
     * chapter, for example "更新中 · 更新至第10话".
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, Book book, int position) {
        ((ImageView) holder.getView(R.id.iv_cover)).setImageURI(UriUtils.toUri(book.getCoverP()));
        ((TextView) holder.getView(R.id.tv_name)).setText(book.getName());
        ((TextView) holder.getView(R.id.tv_intro)).setText(book.getIntro());
        ((TextView) holder.getView(R.id.tv_status))
                .setText(String.format(Locale.getDefault(), "%s · 更新至%s", book.getEnd() == 0 ? "更新中" : "已完结", book.getLastChapter()));
        ((TextView) holder.getView(R.id.tv_display_count)).setText(NumberUtils.formatCount(book.getViewCnt(), 2));
    }

}
