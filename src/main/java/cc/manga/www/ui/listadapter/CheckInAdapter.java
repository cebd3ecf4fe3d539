/*
 * Binds each check-in task row to its icon, title and summary, and marks the row selected unless
 * the task's status is 0, so that the layout can style finished and open tasks differently.
 */
package cc.manga.www.ui.listadapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.manga.www.R;
import cc.manga.www.util.UriUtils;

import cc.manga.www.data.entity.Task;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.Collection;

public class CheckInAdapter extends ObjectAdapter<Task> {
    
    public CheckInAdapter(@NonNull Collection<? extends Task> collection) {
        super(R.layout.item_check_in, collection);
    }
    
    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Task task, int position) {
        ImageView icon = holder.getView(R.id.iv_task_icon);
        // The icon URL goes through UriUtils.toUri before being set on the ImageView.
        icon.setImageURI(UriUtils.toUri(task.getIcon()));
        TextView titleView = holder.getView(R.id.tv_task_name);
        titleView.setText(task.getTitle());
        TextView summaryView = holder.getView(R.id.tv_task_summary);
        summaryView.setText(task.getSummary());
        // Any nonzero status selects the row; both branches set the state so that recycled rows
        // are reset.
        if (task.getStatus() == 0) {
            holder.itemView.setSelected(false);
        } else {
            holder.itemView.setSelected(true);
        }
    }
}
