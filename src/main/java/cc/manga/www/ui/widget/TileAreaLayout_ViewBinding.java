/*
 * Binds TileAreaLayout's views and clicks for ButterKnife: it looks up the title and list by id
 * into the layout's fields, and sends debounced clicks on the "view more" and "change" views to
 * `viewMore` and `changeBatch`. The required lookups fail at bind time if the layout lacks any of
 * these ids, and `unbind` does nothing, so the references stay set.
 */
package cc.manga.www.ui.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import cc.manga.www.R;
import cc.manga.www.ui.widget.xrecyclerview.XRecyclerView;

public class TileAreaLayout_ViewBinding implements Unbinder {

    @UiThread
    public TileAreaLayout_ViewBinding(final TileAreaLayout target, View source) {
        super();
        target.tvSectionTitle = Utils.findRequiredViewAsType(source, R.id.tv_section_title, "field 'tvSectionTitle'", TextView.class);
        target.rvSectionList = Utils.findRequiredViewAsType(source, R.id.rv_section_list, "field 'rvSectionList'", XRecyclerView.class);
        // DebouncingOnClickListener drops quick repeat clicks, so a double tap does not start two
        // activities or two page loads.
        Utils.findRequiredView(source, R.id.tv_section_view_more, "method 'viewMore'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.viewMore();
            }
        });
        Utils.findRequiredView(source, R.id.tv_section_change, "method 'changeBatch'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changeBatch();
            }
        });
    }

    @Override
    public void unbind() {

    }
}
