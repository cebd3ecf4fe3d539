/*
 * Shows books in a three-column grid, filtered by the properties in the parent fragment's
 * PropertyViewModel. It skips the automatic first load. Once its view exists, it observes that
 * shared view model and reloads the first page on each emission. buildRequest copies every stored
 * property into the request params. Because the view model comes from requireParentFragment, this
 * fragment must be a child of the fragment that owns the filter state, or that call throws.
 */
package cc.manga.www.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.core.data.request.RequestParams;
import core.app.common.data.mvp.ListPresenter;
import base.common.app.ui.mvp.presenter.BookFilterListPresenter;
import cc.manga.www.util.DensityUtils;

import cc.manga.www.data.entity.Book;
import cc.manga.www.data.vm.PropertyViewModel;
import cc.manga.www.ui.listadapter.BookGridAdapter;
import cc.manga.www.ui.widget.xrecyclerview.XSpacingItemDecoration;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;

import java.util.Map;

public class BookFilterListFragment extends BookListFragment {
    public PropertyViewModel propertyViewModel;

    @Override
    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        // Span count 3 must match the spacing decoration's span count so the gaps line up with the
        // columns.
        return new GridLayoutManager(context, 3);
    }

    @Override
    public ObjectAdapter<Book> createAdapter() {
        return new BookGridAdapter();
    }


    @Override
    public ListPresenter<Book> createPresenter() {
        return new BookFilterListPresenter(this);
    }

    @Override
    public RequestParams buildRequest() {
        final RequestParams request = new RequestParams();
        final Map<String, Object> filter = propertyViewModel.getProperties();
        // Keys and values are copied as they are; for example, the query under "key" and a group
        // id mapped to an option id both become request params, and an empty map gives an empty
        // request.
        for (Map.Entry<String, Object> entry : filter.entrySet()) {
            request.put(entry.getKey(), entry.getValue());
        }
        return request;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ViewModelProvider viewModelProvider = new ViewModelProvider(requireParentFragment());
        propertyViewModel = viewModelProvider.get(PropertyViewModel.class);
        // Observing with the view lifecycle owner removes the observer with the view and adds it
        // again when the view is recreated.
        propertyViewModel.observe(getViewLifecycleOwner(), filter -> reloadFirstPage());
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(Context context) {
        XSpacingItemDecoration.Builder builder = new XSpacingItemDecoration.Builder();
        builder.setSpanCount(3);
        builder.setHorizontalSpacing(DensityUtils.dp2px(6));
        builder.setVerticalSpacing(DensityUtils.dp2px(12));
        // Includes the edges so the outer columns also get spacing on their outer sides.
        builder.setIncludeEdge(true);
        return builder.build();
    }

    @Override
    public boolean autoLoad() {
        // With autoLoad off, the first page is requested by the view model observer instead.
        return false;
    }
}
