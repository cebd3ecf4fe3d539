/*
 * Renders tasks with an optional icon, a title with a progress count, a summary, and one of three
 * action states chosen by status. The two buttons report taps to an OnTaskClickListener, which
 * TaskCollectionAdapter passes into each nested instance.
 */
package cc.manga.www.ui.listadapter;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cc.manga.www.util.UriUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.Task;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.Collection;
import java.util.Locale;

public class TaskAdapter extends ObjectAdapter<Task> {
    /**
     * Read when a button is tapped, so it may be set after binding; while it is null, taps do
     * nothing.
     */
    public OnTaskClickListener listener;

    public TaskAdapter(@NonNull Collection<? extends Task> data) {
        super(R.layout.item_task, data);
    }

    public void setOnTaskClickListener(OnTaskClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Task item, int position) {
        Uri uri = UriUtils.toUri(item.getIcon());
        ImageView icon = holder.getView(R.id.icon);
        // The icon is hidden when toUri returns null. Visibility is set in both branches so
        // recycled rows do not keep a stale state.
        if (uri != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageURI(uri);
        } else {
            icon.setVisibility(View.GONE);
        }

        TextView title = holder.getView(R.id.title);
        title.setText(item.getTitle());
        // Progress is appended only when the total exceeds 1. For example, 2 done of 5 gives
        // "<title>(2/5)", while a total of 0 or 1 leaves the plain title.
        if (item.getTotalCount() > 1) {
            title.append(String.format(Locale.getDefault(), "(%d/%d)", item.getDoneCount(), item.getTotalCount()));
        }

        ((TextView) holder.getView(R.id.summary)).setText(item.getSummary());

        Button finish = holder.getView(R.id.finish);
        Button button = holder.getView(R.id.button);
        TextView completion = holder.getView(R.id.completion);
        // Status 1 shows the secondary button, status 2 shows only the completion text, and any
        // other status shows the finish button labelled by getButton. Each branch sets all three
        // views, so no recycled visibility leaks between rows.
        switch (item.getStatus()) {
            case 1:
                finish.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                completion.setVisibility(View.GONE);
                break;
            case 2:
                finish.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                completion.setVisibility(View.VISIBLE);
                break;
            default:
                finish.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                completion.setVisibility(View.GONE);
                finish.setText(item.getButton());
                break;
        }

        // Listeners are reattached on every bind so they capture the item now shown in this row.
        finish.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onPrimaryButtonClick(item);
            }
        });

        button.setOnClickListener(v -> {
            if (this.listener != null) {
                this.listener.onSecondaryButtonClick(item);
            }
        });
    }

    public interface OnTaskClickListener {

        void onPrimaryButtonClick(Task task);

        void onSecondaryButtonClick(Task task);
    }
}
