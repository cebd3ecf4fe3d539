/*
 * Lists Book entries with a selection checkbox that slides rows sideways in edit mode. While
 * editing is true, taps go to SelectableObjectAdapter's selection handling and rows shift right by
 * checkboxOffset. Otherwise a tap opens BookInfoActivity for that book. New holders take the
 * offset at once, while bound rows animate from their current offset to the target, so rows slide
 * when editing changes and they are rebound.
 */
package cc.manga.www.ui.listadapter;

import android.animation.ObjectAnimator;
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
import cc.manga.www.util.DensityUtils;
import cc.manga.www.util.UriUtils;
import cc.manga.www.util.NumberUtils;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;

import java.util.Locale;

public class BookSelectableListAdapter extends SelectableObjectAdapter<Book> {

    /**
     * 44dp in pixels, computed once when the class loads.
     */
    public static final int checkboxOffset = DensityUtils.dp2px(44f);

    /**
     * Read at create, bind and click time, so rows change only when they are rebound.
     */
    public boolean editing;

    public BookSelectableListAdapter() {
        super(R.layout.item_book_list_selectable);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (editing) {
            super.onItemClick(view, position);
            return;
        }

        // 进入漫画详情页
        Context context = view.getContext();

        Intent intent = new Intent(context, BookInfoActivity.class);
        // Passes the book id under the extra key "id".
        intent.putExtra("id", get(position).getId());
        context.startActivity(intent);
    }

    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAdapter.BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);

        // Set directly so newly created rows start at the right offset without animating.
        holder.itemView.setTranslationX(editing ? checkboxOffset : 0);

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
        ((TextView) holder.getView(R.id.tv_intro)).setText(book.getIntro());
        ((TextView) holder.getView(R.id.tv_status))
                .setText(String.format(Locale.getDefault(), "%s · 更新至%s", book.getEnd() == 0 ? "更新中" : "已完结", book.getLastChapter()));
        ((TextView) holder.getView(R.id.tv_display_count)).setText(NumberUtils.formatCount(book.getViewCnt(), 2));
        ((ImageView) holder.getView(R.id.checkbox)).setSelected(book.isSelected());

        if (editing) {
            // Starting from the current translation avoids a jump when a row is rebound in the
            // middle of a slide.
            animateTranslationX(holder.itemView, holder.itemView.getTranslationX(), checkboxOffset);
        } else {
            animateTranslationX(holder.itemView, holder.itemView.getTranslationX(), 0f);
        }
    }

    public static void animateTranslationX(View target, float from, float to) {
        // Equal values skip the animator, so rebinding a row that is already in place starts
        // nothing.
        if (from != to) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", from, to);
            // The slide lasts 300 ms.
            animator.setDuration(300);
            animator.start();
        }
    }

}
