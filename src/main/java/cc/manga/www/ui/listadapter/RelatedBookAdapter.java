/*
 * Shows related books as a cover and a name, and a tap opens BookInfoActivity with the book's id
 * as the "id" extra. The protected constructor passes layout id 0 to ObjectAdapter, so instances
 * come from this package or a subclass.
 */
package cc.manga.www.ui.listadapter;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cc.manga.www.core.widget.outline.RoundedOutlineProvider;

import cc.manga.www.util.DensityUtils;
import cc.manga.www.util.UriUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.Book;
import cc.manga.www.ui.activity.BookInfoActivity;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

public class RelatedBookAdapter extends ObjectAdapter<Book> {

    protected RelatedBookAdapter() {
        super(0);
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Book item, int position) {
        ((ImageView) holder.getView(R.id.cover)).setImageURI(UriUtils.toUri(item.getCoverP()));
        ((TextView) holder.getView(R.id.name)).setText(item.getName());
        // Each click lambda captures its own item, so a recycled row always opens the book it is
        // currently bound to.
        Context context = holder.getContext();
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(context, BookInfoActivity.class);
            intent.putExtra("id", item.getId());
            context.startActivity(intent);
        });
    }

    @Override
    public BaseAdapter.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rounding is applied once, right after the holder view is created. The outline provider
        // and clipping stay on the view across rebinds, giving the cover 5dp rounded corners.
        BaseAdapter.BaseViewHolder holder = super.onCreateViewHolder(parent, viewType);
        ImageView cover = holder.getView(R.id.cover);
        cover.setOutlineProvider(new RoundedOutlineProvider(DensityUtils.dp2px(5.0F)));
        cover.setClipToOutline(true);
        return holder;
    }
}
