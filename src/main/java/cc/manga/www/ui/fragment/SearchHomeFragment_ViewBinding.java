/*
 * ButterKnife binding for SearchHomeFragment. It assigns the history tag layout and the hot-books
 * list from their required ids and sends debounced clicks on the delete button to deleteHistory.
 * The lookups throw if an id is absent or the view has another type.
 */
package cc.manga.www.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;
import cc.manga.www.ui.widget.taglayout.SimpleTagLayout;
import cc.manga.www.ui.widget.xrecyclerview.XRecyclerView;

public class SearchHomeFragment_ViewBinding implements Unbinder {
    @UiThread
    public SearchHomeFragment_ViewBinding(SearchHomeFragment target, View source) {
        target.tlHistoryTag = Utils.findRequiredViewAsType(source, R.id.tlHistoryTag, "field 'tlHistoryTag'", SimpleTagLayout.class);
        target.rvHotBooks = Utils.findRequiredViewAsType(source, R.id.rvHotBooks, "field 'rvHotBooks'", XRecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ibDelete, "method 'deleteHistory'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View c) {
                target.deleteHistory();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
