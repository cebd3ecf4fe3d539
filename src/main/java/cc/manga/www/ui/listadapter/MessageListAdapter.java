/*
 * Binds message rows to their title, content, optional image and date. The image view is given 5
 * dp rounded clipping once, when its holder is created, and each bind only shows it or hides it
 * depending on whether the message has an image URL.
 */
package cc.manga.www.ui.listadapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.manga.www.R;
import cc.manga.www.core.widget.outline.RoundedOutlineProvider;

import cc.manga.www.util.DateUtils;
import cc.manga.www.util.DensityUtils;
import cc.manga.www.util.UriUtils;

import cc.manga.www.data.entity.Message;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

public class MessageListAdapter extends ObjectAdapter<Message> {
    
    public MessageListAdapter() {
        super(R.layout.item_message);
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Message msg, int position) {
        TextView titleView = holder.getView(R.id.tv_message_title);
        titleView.setText(msg.getTitle());
        TextView contentView = holder.getView(R.id.tv_message_content);
        contentView.setText(msg.getContent());
        ImageView imageView = holder.getView(R.id.iv_message_image);
        // An empty or null image URL hides the view, which also clears an image left on a recycled
        // row from an earlier message.
        if (!TextUtils.isEmpty(msg.getImage())) {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageURI(UriUtils.toUri(msg.getImage()));
        } else {
            imageView.setVisibility(View.GONE);
        }
        TextView dateView = holder.getView(R.id.tv_message_date);
        // The creation time is in seconds; it is cast to long before the multiply by 1000 to avoid
        // int overflow.
        dateView.setText(DateUtils.formatDateTime(((long)msg.getCtime()) * 1000));
    }
    
    /**
     * Adds the rounded clipping once for each holder, so binds only change the image and its
     * visibility.
     */
    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAdapter.BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        ImageView imageView = holder.getView(R.id.iv_message_image);
        // DensityUtils converts the 5 dp corner radius to pixels for the outline, and
        // setClipToOutline then makes the image follow the rounded corners.
        imageView.setOutlineProvider(new RoundedOutlineProvider(DensityUtils.dp2px(5.0F)));
        imageView.setClipToOutline(true);
        return holder;
    }
}
