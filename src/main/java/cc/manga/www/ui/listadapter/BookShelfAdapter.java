/*
 * Lists shelf books with a cover, name, time line and chapter line, plus a checkbox shown only in
 * edit mode. type is fixed at construction and selects the wording: 0 reads as reading history,
 * and any other value as updates. setEditable rebinds all rows when the flag changes. onItemClick
 * either hands the tap to selection handling or opens BookInfoActivity.
 */
package cc.manga.www.ui.listadapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.manga.www.R;
import cc.manga.www.core.widget.outline.RoundedOutlineProvider;
import cc.manga.www.data.entity.Book;
import cc.manga.www.ui.activity.BookInfoActivity;
import cc.manga.www.ui.widget.SelectableObjectAdapter;
import cc.manga.www.util.DateUtils;
import cc.manga.www.util.DensityUtils;
import cc.manga.www.util.UriUtils;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;

public class BookShelfAdapter extends SelectableObjectAdapter<Book> {

    /**
     * 0 gives "阅读于/阅读至" text, and any other value gives "更新于/更新至".
     */
    public final int type;

    public boolean editable;

    public BookShelfAdapter(int type) {
        super(R.layout.item_shelf_book_list);
        this.type = type;
    }

    public void setEditable(boolean editable) {
        // An unchanged value skips notifyDataSetChanged, which avoids a full rebind.
        if (this.editable != editable) {
            this.editable = editable;
            notifyDataSetChanged();
        }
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
        ((ImageView) holder.getView(R.id.iv_cover)).setImageURI(UriUtils.toUri(book.getCoverP()));
        ((TextView) holder.getView(R.id.tv_name)).setText(book.getName());

        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvChapterName = holder.getView(R.id.tv_chapter_name);

        if (type == 0) {
            // lastUtime is multiplied by 1000 in long arithmetic, the same way for both types.
            tvTime.setText("阅读于 " + DateUtils.formatTime(book.getLastUtime() * 1000L));
            tvChapterName.setText("阅读至 " + book.getLastChapter());
        } else {
            tvTime.setText("更新于 " + DateUtils.formatTime(book.getLastUtime() * 1000L));
            tvChapterName.setText("更新至 " + book.getLastChapter());
        }

        ImageView ivSelected = holder.getView(R.id.checkbox);
        ivSelected.setSelected(book.isSelected());
        // GONE rather than INVISIBLE, so the checkbox takes up no space outside edit mode.
        ivSelected.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(View view, int position) {
        // 编辑模式下交由父类处理
        if (editable) {
            super.onItemClick(view, position);
            return;
        }

        // 进入漫画详情页
        Context context = view.getContext();

        Intent intent = new Intent(context, BookInfoActivity.class);
        // Passes the book id under the extra key "id", as the other list adapters do.
        intent.putExtra("id", get(position).getId());
        context.startActivity(intent);
    }

}
