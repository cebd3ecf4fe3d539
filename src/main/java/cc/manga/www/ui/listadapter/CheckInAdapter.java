package cc.manga.www.ui.listadapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.manga.www.util.UriUtils;

import cc.manga.www.data.entity.Task;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.Collection;

/**
 * Check-in tasks with icon, title and summary.
 */
public class CheckInAdapter extends ObjectAdapter<Task> {
    
    public CheckInAdapter(@NonNull Collection<? extends Task> collection) {
        super(2131492988, collection);
    }
    
    @Override
    public void a(BaseAdapter.BaseViewHolder holder, Task context, int position) {
        ImageView icon = (ImageView) holder.a(2131296630);
        icon.setImageURI(UriUtils.toUri(context.getIcon()));
        TextView titleView = (TextView) holder.a(2131297031);
        titleView.setText(context.getTitle());
        TextView summaryView = (TextView) holder.a(2131297032);
        summaryView.setText(context.getSummary());
        // Status 0 leaves the row unselected. Any other status selects it, which drives the row's
        // selected look.
        if (context.getStatus() == 0) {
            holder.itemView.setSelected(false);
        } else {
            holder.itemView.setSelected(true);
        }
    }
}
