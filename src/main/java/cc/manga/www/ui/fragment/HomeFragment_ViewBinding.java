/*
 * Assigns each of HomeFragment's view fields from the given root by id, cast to the field's type,
 * and gives the search bar a debounced click handler that calls onClickSearchBar. Every lookup is
 * required, so a missing id or a view of the wrong type stops binding. The field and method names
 * in the strings are used only in those failure messages.
 */
package cc.manga.www.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;
import cc.manga.www.ui.widget.NoticeSwitcher;
import cc.manga.www.ui.widget.xrecyclerview.XRecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Must run on the UI thread; it is reached through ButterKnife.bind in onViewCreated with the
   * fragment's root view.
   */
  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    target.homeTitleBar = Utils.findRequiredViewAsType(source, R.id.home_title_bar, "field 'homeTitleBar'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.homeHeader = Utils.findRequiredViewAsType(source, R.id.home_header, "field 'homeHeader'", FrameLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.rvQuickLink = Utils.findRequiredViewAsType(source, R.id.rv_quick_link, "field 'rvQuickLink'", XRecyclerView.class);
    target.rvTileArea = Utils.findRequiredViewAsType(source, R.id.rv_tile_area, "field 'rvTileArea'", RecyclerView.class);
    target.swtNotice = Utils.findRequiredViewAsType(source, R.id.swt_notice, "field 'swtNotice'", NoticeSwitcher.class);
    View view;
    // The search bar has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.home_search_bar, "method 'onClickSearchBar'");
    // The debouncing listener drops taps that arrive in quick succession, so repeated taps do not
    // start several search activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSearchBar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
  }
}
