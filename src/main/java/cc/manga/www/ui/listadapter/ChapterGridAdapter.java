/*
 * Binds each chapter row of a chapter grid to its title, update time, lock icon and selected
 * state, and forwards row taps to one listener set from outside. The reversed flag flips how
 * positions map to stored chapters in get(), and selectedIndex marks the current chapter. Each
 * setter redraws every row so that a changed flag or selection shows at once.
 */
package cc.manga.www.ui.listadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.manga.www.R;
import cc.manga.www.util.DateUtils;

import cc.manga.www.data.entity.Chapter;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.Collection;

public class ChapterGridAdapter extends ObjectAdapter<Chapter> {

    /**
     * When true, get() counts positions from the end of the stored list; set it through
     * setReversed so that the rows are redrawn.
     */
    public boolean reversed;
    
    /**
     * Compared with each chapter's getIdx(), not with its position in the list, so it stays
     * correct when the order is reversed.
     */
    public int selectedIndex;

    public ChapterGridAdapter(@NonNull Collection<? extends Chapter> collection) {
        super(R.layout.item_chapter_grid, collection);
    }
    
    public void setReversed(boolean reversed) {
        this.reversed = reversed;
        notifyDataSetChanged();
    }
    
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Chapter chapter, int position) {
        TextView nameView = holder.getView(R.id.tv_chapter_title);
        nameView.setText(chapter.getName());
        TextView timeView = holder.getView(R.id.tv_chapter_time);
        // The time is multiplied by 1000 to turn seconds into milliseconds; the L suffix does the
        // multiply in long arithmetic, so large second counts cannot overflow an int.
        timeView.setText("更新于" + DateUtils.formatDateTime(chapter.getCtime() * 1000L));
        ImageView lockIndicator = holder.getView(android.R.id.icon);
        // Only a free value of 0 shows the lock icon; any other value hides it, which also clears
        // the icon left on a recycled row.
        if (chapter.getFree() == 0) {
            lockIndicator.setVisibility(View.VISIBLE);
        } else {
            lockIndicator.setVisibility(View.GONE);
        }
        // Both branches set the selected state, because a recycled row may still be marked from
        // the chapter it showed before.
        if (chapter.getIdx() == selectedIndex) {
            holder.itemView.setSelected(true);
        } else {
            holder.itemView.setSelected(false);
        }
        // The listener is set again on every bind, so the click reports the chapter and position
        // bound now and not those of an earlier use of the view.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(chapter, position);
            }
        });
    }
    
    @Override
    public Chapter get(int index) {
        // Positions count from the end while the list is reversed
        if (reversed) {
            // With 10 chapters, position 0 maps to index 9 and position 9 maps to index 0.
            int reversedIndex = super.size() - index - 1;
            return super.get(reversedIndex);
        } else {
            return super.get(index);
        }
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Chapter item, int position);
    }
}
