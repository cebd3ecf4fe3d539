/*
 * Base for paged list screens that fill a RecyclerView from a ListPresenter and receive results in
 * their own onSuccess. onViewCreated binds the views and asks the subclass for a presenter, layout
 * manager, optional decoration and adapter. It then wires pull-to-refresh and load-more on the
 * SmartRefreshLayout. Each load builds a new Request with buildRequest and runs it on the shared
 * listPresenter. A first load or a refresh resets the presenter to page 1 first, while load-more
 * keeps its page. onSuccess either replaces or appends the adapter rows.
 */
package cc.manga.www.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.common.core.data.request.BundleRequest;
import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.ListPresenter;
import app.common.core.data.request.Request;
import core.app.common.data.mvp.RetryTask;
import core.app.common.data.mvp.callback.CallbackFactory;

import cc.manga.www.R;
import cc.manga.www.data.entity.Page;
import cc.manga.www.ui.widget.LoadingLayout;
import cc.manga.www.ui.widget.xrecyclerview.XRecyclerView;

import com.cncoderx.recyclerviewhelper.adapter.ObjectAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ObjectListFragment<T> extends BaseFragment implements Callback<Page<T>> {
    @BindView(R.id.loadingLayout) public LoadingLayout loadingLayout;
    @BindView(R.id.refreshLayout) public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recyclerView) public XRecyclerView recyclerView;

    /**
     * Created in onViewCreated, so reloadFirstPage and the refresh listeners must not run before
     * that.
     */
    public ListPresenter<T> listPresenter;

    public ObjectListFragment() {
        this(R.layout.fragment_object_list);
    }

    public ObjectListFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Called again on every load, so overrides can read current state each time.
     */
    public Request buildRequest() {
        return BundleRequest.of(this);
    }

    /**
     * When false, nothing loads until the subclass calls reloadFirstPage itself.
     */
    public boolean autoLoad() {
        return true;
    }

    /**
     * Loads page 1 through the loading-layout callback and gives the returned RetryTask to
     * loadingLayout so it can rerun the same request.
     */
    public void reloadFirstPage() {
        listPresenter.setPage(1);
        Request request = buildRequest();
        Callback<Page<T>> callback = CallbackFactory.forLoadingLayout(loadingLayout, this);
        RetryTask task = listPresenter.execute(request, callback);
        loadingLayout.setRetryTask(task);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before any of the setup below touches them.
        ButterKnife.bind(this, view);
        Context context = requireContext();
        this.listPresenter = createPresenter();
        refreshLayout.setOnRefreshListener(rl -> {
            final Request r = buildRequest();
            final Callback<Page<T>> l = CallbackFactory.forRefreshLayout(rl, this);
            // Pull-to-refresh restarts at page 1, while load-more below leaves the presenter's
            // page as it is.
            listPresenter.setPage(1);
            listPresenter.execute(r, l);
        });
        refreshLayout.setOnLoadMoreListener(rl -> {
            final Request r = buildRequest();
            final Callback<Page<T>> l = CallbackFactory.forRefreshLayout(rl, this);
            listPresenter.execute(r, l);
        });
        recyclerView.setLayoutManager(createLayoutManager(context));
        RecyclerView.ItemDecoration itemDecoration = createItemDecoration(context);
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        recyclerView.setAdapter(createAdapter());
        // Subclasses that return false get no click listener at all.
        if (isItemClickEnabled()) {
            recyclerView.setOnItemClickListener(this::onItemClick);
        }
        if (autoLoad()) {
            reloadFirstPage();
        }
    }

    public abstract ListPresenter<T> createPresenter();

    public abstract ObjectAdapter<T> createAdapter();

    public boolean isItemClickEnabled() {
        return true;
    }

    public RecyclerView.LayoutManager createLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    public RecyclerView.ItemDecoration createItemDecoration(Context context) {
        return null;
    }

    public void onItemClick(RecyclerView parent, View view, int position, long id) {
    }

    /**
     * Example: with 20 rows shown, a first page of 10 clears them and leaves 10, and a later page
     * of 10 appends to make 20. A null adapter drops the result.
     */
    @Override
    public void onSuccess(Page<T> result) {
        ObjectAdapter<T> adapter = (ObjectAdapter<T>) recyclerView.getAdapter();
        if (adapter != null) {
            if (result.isFirstPage() && !adapter.isEmpty()) {
                adapter.clear();
            }
            adapter.addAll(result.getList());
        }
    }
}
