/*
 * Binds each Func entry to a row showing its icon, title, summary and a badge counter, then makes
 * the whole row open the entry's URL when tapped. Entries with a non-zero auth flag are checked
 * against the login state first. If the user is signed out, opening the URL is deferred until
 * LoginHelper's login flow calls back.
 */
package cc.manga.www.ui.listadapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.lib.core.common.LoginHelper;
import core.app.common.helper.UrlOpener;
import cc.manga.www.util.NumberUtils;
import cc.manga.www.util.UriUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.Func;

import com.cncoderx.recyclerviewhelper.adapter.BaseAdapter;
import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.Collection;

public class MineFuncAdapter extends ObjectAdapter<Func> {

    public MineFuncAdapter(@NonNull Collection<? extends Func> data) {
        super(R.layout.item_mine_func, data);
    }

    @Override
    public void onBindViewHolder(BaseAdapter.BaseViewHolder holder, Func item, int position) {
        ((ImageView) holder.getView(android.R.id.icon)).setImageURI(UriUtils.toUri(item.getIcon()));
        ((TextView) holder.getView(android.R.id.title)).setText(item.getTitle());
        ((TextView) holder.getView(android.R.id.summary)).setText(item.getSummary());
        // Rows are recycled, so the badge view's tag and text are reset on every bind. Without the
        // else branches, a row could keep a previous item's tag or count.
        TextView hole = holder.getView(R.id.hole);
        if (item.getId() == 1005) { // 消息中心
            hole.setTag("message");
        } else {
            hole.setTag(null);
        }
        // Only positive counts are shown. A count of 0 or below clears the text rather than
        // showing a zero.
        if (item.getBadge() > 0) {
            hole.setText(NumberUtils.formatBadge(item.getBadge()));
        } else {
            hole.setText(null);
        }
        holder.itemView.setOnClickListener(v -> {
            Context context = v.getContext();
            // The open is moved into the requireLogin callback, and the early return stops the URL
            // from also opening right away.
            if (item.getAuth() != 0 && !LoginHelper.isLoggedIn()) {
                LoginHelper.requireLogin(context, () -> {
                    UrlOpener.open(context, item.getUrl());
                });
                return;
            }
            UrlOpener.open(context, item.getUrl());
        });
    }
}
