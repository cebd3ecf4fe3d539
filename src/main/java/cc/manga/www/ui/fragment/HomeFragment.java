/*
 * Builds the home screen from one HomeData result, filling a banner carousel, a quick-link grid,
 * tile areas, a notice switcher and two badges. The view is wrapped in a LoadingLayout, and
 * onViewCreated binds the fields before anything else touches them. It then wires the scroll scrim
 * and pull-to-refresh and starts the first load through HomePresenter. The first load reports
 * through the LoadingLayout and each refresh through the refresh layout. Both end in onSuccess,
 * which fills each section from its list or hides it when the list is null or empty.
 */
package cc.manga.www.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.lib.core.common.LoginHelper;
import core.app.common.helper.UrlOpener;
import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.CallbackDispatcher;
import core.app.common.data.mvp.RetryTask;
import core.app.common.data.mvp.callback.CallbackFactory;
import core.app.common.data.mvp.presenter.HomePresenter;
import cc.manga.www.util.DensityUtils;
import cc.manga.www.util.ListUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.HomeData;
import cc.manga.www.data.entity.Notice;
import cc.manga.www.data.entity.QuickLink;
import cc.manga.www.data.entity.TileArea;
import cc.manga.www.ui.activity.SearchActivity;
import cc.manga.www.ui.listadapter.HomeBannerAdapter;
import cc.manga.www.ui.listadapter.QuickLinkAdapter;
import cc.manga.www.ui.listadapter.TileAreaAdapter;
import cc.manga.www.ui.widget.BadgeView;
import cc.manga.www.ui.widget.LoadingLayout;
import cc.manga.www.ui.widget.NoticeSwitcher;
import cc.manga.www.ui.widget.scrim.OnScrimChangeListener;
import cc.manga.www.ui.widget.xrecyclerview.XRecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;

import java.util.List;

public class HomeFragment extends BaseFragment implements Callback<HomeData> {

    @BindView(R.id.scroll_view)
    public NestedScrollView scrollView;
    @BindView(R.id.home_title_bar)
    public LinearLayout homeTitleBar;
    @BindView(R.id.home_header)
    public FrameLayout homeHeader;
    @BindView(R.id.iv_logo)
    public ImageView ivLogo;
    @BindView(R.id.banner)
    public Banner banner;
    @BindView(R.id.rv_quick_link)
    public XRecyclerView rvQuickLink;
    @BindView(R.id.rv_tile_area)
    public RecyclerView rvTileArea;
    @BindView(R.id.swt_notice)
    public NoticeSwitcher swtNotice;
    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;

    /**
     * Created in onViewCreated and reused by the refresh listener, so it is null until the view
     * exists.
     */
    public HomePresenter presenter;

    public HomeFragment() {
        super(R.layout.fragment_home);
    }

    @OnClick(R.id.home_search_bar)
    public void onClickSearchBar() {
        // Any tap on the search bar opens the search activity; no login check is made here.
        startActivity(new Intent(requireActivity(), SearchActivity.class));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout; wrapping it means getView() later returns the
        // LoadingLayout, which onViewCreated relies on when it casts.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return LoadingLayout.wrap(requireContext(), view);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first because every field used below is only assigned here.
        ButterKnife.bind(this, view);

        // Hands the fragment's lifecycle to the banner so its playback follows this fragment.
        banner.addBannerLifecycleObserver(this);

        scrollView.setOnScrollChangeListener(new ScrollScrimListener());

        // The layout manager comes from the view as set up before this point; if none is set, the
        // spacing step is skipped instead of failing.
        FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) rvQuickLink.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.setJustifyContent(JustifyContent.SPACE_EVENLY);
        }

        LoadingLayout loadingLayout = (LoadingLayout) getView();
        presenter = new HomePresenter(this);
        // The first load passes a null request, and its RetryTask is kept so the LoadingLayout's
        // retry can run the same load again.
        RetryTask retryTask = presenter.load(null, CallbackFactory.forLoadingLayout(loadingLayout, this));
        loadingLayout.setRetryTask(retryTask);

        refreshLayout.setRefreshHeader(new MaterialHeader(requireContext()));
        // Stretch the header background along with the pull-down offset
        refreshLayout.setOnMultiListener(new SimpleMultiListener() {
            // Zero means the header height has not been read yet, so the first header move records
            // it; if the header still measures 0, the next move tries again.
            public int initialHeight = 0;

            @Override
            public void onHeaderMoving(RefreshHeader refreshHeader, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                super.onHeaderMoving(refreshHeader, isDragging, percent, offset, headerHeight, extendHeight);
                ViewGroup.LayoutParams layoutParams = homeHeader.getLayoutParams();
                if (initialHeight == 0) {
                    initialHeight = homeHeader.getHeight();
                }
                // The header grows by the pull offset, for example 300 px plus an offset of 120
                // gives 420, and an offset of 0 restores 300.
                layoutParams.height = initialHeight + offset;
                homeHeader.setLayoutParams(layoutParams);
            }
        });
        refreshLayout.setOnRefreshListener(layout -> {
            // A refresh reports through the refresh layout rather than the LoadingLayout, and its
            // RetryTask is not kept.
            presenter.load(null, CallbackFactory.forRefreshLayout(layout, this));
        });
    }

    @Override
    public void onSuccess(HomeData data) {
        // Captured once and used later by the click lambdas below.
        Context context = requireContext();

        // A missing banner section or null items counts as empty, which hides the banner.
        List<cc.manga.www.data.entity.Banner> homeBanners = data.getBanner() != null ? data.getBanner().getItems() : null;
        if (!ListUtils.isEmpty(homeBanners)) {
            this.banner.setAdapter(new HomeBannerAdapter(homeBanners));
            this.banner.setIndicator(new CircleIndicator(context));
            this.banner.setOnBannerListener((obj, position) -> {
                cc.manga.www.data.entity.Banner banner = (cc.manga.www.data.entity.Banner) obj;
                // A nonzero auth flag with no logged-in user delays opening the URL until login
                // completes; otherwise the URL opens at once.
                if (banner.getAuth() != 0 && !LoginHelper.isLoggedIn()) {
                    LoginHelper.requireLogin(context, () -> UrlOpener.open(context, banner.getUrl()));
                } else {
                    UrlOpener.open(context, banner.getUrl());
                }
            });
        } else {
            banner.setVisibility(View.GONE);
        }

        List<QuickLink> quickLinks = data.getQuickLink() != null ? data.getQuickLink().getItems() : null;
        if (!ListUtils.isEmpty(quickLinks)) {
            rvQuickLink.setAdapter(new QuickLinkAdapter(quickLinks));
            List<QuickLink> quickLinkItems = quickLinks;
            rvQuickLink.setOnItemClickListener((parent, view, position, id) -> {
                // The position indexes the same list that was handed to the adapter.
                QuickLink quickLink = quickLinkItems.get(position);
                if (quickLink.getAuth() != 0 && !LoginHelper.isLoggedIn()) {
                    LoginHelper.requireLogin(context, () -> UrlOpener.open(context, quickLink.getUrl()));
                } else {
                    UrlOpener.open(context, quickLink.getUrl());
                }
            });
        } else {
            rvQuickLink.setVisibility(View.GONE);
        }

        List<TileArea> tileAreas = data.getTileArea() != null ? data.getTileArea().getItems() : null;
        if (!ListUtils.isEmpty(tileAreas)) {
            TileAreaAdapter areaAdapter = new TileAreaAdapter(tileAreas);
            areaAdapter.setClickListener(this);
            rvTileArea.setAdapter(areaAdapter);
        } else {
            rvTileArea.setVisibility(View.GONE);
        }

        List<Notice> notices = data.getNotice() != null ? data.getNotice().getItems() : null;
        if (!ListUtils.isEmpty(notices)) {
            // Unlike the other sections, notices are made visible again explicitly when a later
            // load has items.
            swtNotice.setData(notices);
            swtNotice.setVisibility(View.VISIBLE);
        } else {
            swtNotice.setVisibility(View.GONE);
        }

        BadgeView.updateBadge(getContext(), data.getNewMsg(), "message");
        // The check-in badge is inverted: a check-in value of 0 shows a count of 1, and any other
        // value clears it.
        BadgeView.updateBadge(getContext(), data.getCheckIn() == 0 ? 1 : 0, "checkin");
    }

    @Override
    public void onError(Throwable e) {
        // Errors go to the shared CallbackDispatcher, the same path MineFragment uses.
        CallbackDispatcher.onError(this, e);
    }

    @Override
    public void showLoading() {
        CallbackDispatcher.showLoading(this);
    }

    /**
     * Scroll listener whose threshold is 100 dp converted to pixels; the base class decides when
     * to report hideScrim.
     */
    public class ScrollScrimListener extends OnScrimChangeListener {

        public ScrollScrimListener() {
            super(DensityUtils.dp2px(100.0F));
        }

        @Override
        public void onScrimChanged(boolean hideScrim) {
            // When hideScrim is true the title bar is selected and the logo is shown; when it is
            // false the logo is removed from layout.
            homeTitleBar.setSelected(hideScrim);
            ivLogo.setVisibility(hideScrim ? View.VISIBLE : View.GONE);
        }
    }

}
