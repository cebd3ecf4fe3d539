/*
 * Binds Task items to icon, title and summary views, with no click or status handling. The
 * protected constructor passes layout id 0 to ObjectAdapter, so only this package or a subclass
 * can create it.
 */
package cc.manga.www.ui.listadapter;

import android.widget.ImageView;
import android.widget.TextView;

import cc.manga.www.util.UriUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.Task;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

public class SignInTaskAdapter extends ObjectAdapter<Task> {

    protected SignInTaskAdapter() {
        super(0);
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Task item, int position) {
        ((ImageView) holder.getView(R.id.icon)).setImageURI(UriUtils.toUri(item.getIcon()));
        ((TextView) holder.getView(R.id.title)).setText(item.getTitle());
        ((TextView) holder.getView(R.id.summary)).setText(item.getSummary());
    }
}
