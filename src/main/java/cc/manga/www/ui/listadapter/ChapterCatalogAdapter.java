/*
 * Shows a chapter catalog that can be viewed in reverse and marks one chapter as current. When
 * reversed, get remaps positions, so both binding and clicks see the mirrored chapter. The current
 * chapter is matched by its idx instead of its position, which keeps the mark on the same chapter
 * in either order. Clicks go to an optional listener attached to each bound row.
 */
package cc.manga.www.ui.listadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.manga.www.R;
import cc.manga.www.data.entity.Chapter;
import cc.manga.www.util.DateUtils;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.Collection;

public class ChapterCatalogAdapter extends ObjectAdapter<Chapter> {

    /**
     * Reversal is applied by remapping positions in get. The underlying list order is unchanged.
     */
    public boolean reversed;
    /**
     * Compared with Chapter.getIdx(), not with adapter positions.
     */
    public int selectedIndex;

    /**
     * May be null, in which case clicks are ignored.
     */
    public OnItemClickListener onItemClickListener;

    public ChapterCatalogAdapter(@NonNull Collection<? extends Chapter> collection) {
        super(R.layout.item_chapter_catalog, collection);
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
        // Every row is rebound because each position now maps to a different chapter.
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Chapter chapter, int position) {
        ((TextView) holder.getView(R.id.tv_chapter_title)).setText(chapter.getName());
        ((TextView) holder.getView(R.id.tv_date)).setText("更新于" + DateUtils.formatTime(chapter.getCtime() * 1000L));

        // 是否免费
        ImageView ivFree = holder.getView(android.R.id.icon);
        // free 0 shows the icon, and any other value hides it.
        if (chapter.getFree() == 0) {
            ivFree.setVisibility(View.VISIBLE);
        } else {
            ivFree.setVisibility(View.GONE);
        }

        // 选中当前章节
        if (chapter.getIdx() == selectedIndex) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }

        // Set on every bind, so the lambda captures this row's chapter and its displayed position.
        // When reversed, that position is the mirrored one, not the chapter's index in the
        // underlying list.
        holder.itemView.setOnClickListener(view -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(chapter, position);
            }
        });
    }

    @Override
    public Chapter get(int position) {
        // Mirrors the position: if super.size() returns 10, position 0 reads item 9 and position 9
        // reads item 0.
        if (reversed) {
            return super.get(super.size() - position - 1);
        }
        return super.get(position);
    }

    public interface OnItemClickListener {
        void onItemClick(Chapter chapter, int position);
    }

}
