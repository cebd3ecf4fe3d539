/*
 * ButterKnife binding that fills the three list views of ObjectListFragment from required ids, and
 * subclass bindings call this constructor first. A missing id or a view of another type makes the
 * lookup throw.
 */
package cc.manga.www.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.manga.www.R;
import cc.manga.www.ui.widget.LoadingLayout;
import cc.manga.www.ui.widget.xrecyclerview.XRecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ObjectListFragment_ViewBinding implements Unbinder {
    @UiThread
    public ObjectListFragment_ViewBinding(ObjectListFragment target, View source) {
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LoadingLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
