/*
 * Shows named task groups, each containing a nested RecyclerView backed by a new TaskAdapter over
 * the group's tasks. The listener set here is copied into each nested adapter at bind time.
 * Changing it later affects only rows bound afterwards.
 */
package cc.manga.www.ui.listadapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cc.manga.www.R;
import cc.manga.www.data.entity.Task;
import cc.manga.www.data.entity.TaskCollection;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.List;

public class TaskCollectionAdapter extends ObjectAdapter<TaskCollection<List<Task>>> {
    public TaskAdapter.OnTaskClickListener listener;

    public TaskCollectionAdapter() {
        super(R.layout.item_task_list);
    }

    public void setOnTaskClickListener(TaskAdapter.OnTaskClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, TaskCollection<List<Task>> item, int position) {
        ((TextView) holder.getView(R.id.name)).setText(item.getName());
        RecyclerView recyclerView = holder.getView(R.id.taskList);
        // A fresh TaskAdapter is created on every bind, so nested rows hold no state between
        // rebinds.
        TaskAdapter adapter = new TaskAdapter(item.getData());
        adapter.setOnTaskClickListener(listener);
        recyclerView.setAdapter(adapter);
    }
}
