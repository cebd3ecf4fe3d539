/*
 * Hosts a two-tab shelf screen: a ViewPager2 with two ShelfBookListFragment pages, a title
 * indicator bound to that pager, and an edit toggle button. The fragment-scoped EditableViewModel
 * holds the shared state as LiveData: an editable flag and a showCount counter. The view model is
 * created in onViewCreated, so that must run before toggleEditable or onHiddenChanged can use it.
 * A click on the button flips editable, and the observer then rewrites the button. Showing the
 * fragment again turns editing off and bumps showCount.
 */
package cc.manga.www.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.manga.www.R;
import cc.manga.www.common.BundleUtils;
import cc.manga.www.ui.widget.FragmentPagerStateAdapter;
import cc.manga.www.ui.widget.magicindicator.ScaleTransitionPagerTitleView;
import cc.manga.www.ui.widget.magicindicator.ViewPagerIndicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ShelfFragment extends BaseFragment {

    /**
     * Null until onViewCreated runs, which is why onHiddenChanged checks it first.
     */
    public EditableViewModel viewModel;

    @BindView(R.id.view_pager_indicator)
    public ViewPagerIndicator viewPagerIndicator;

    @BindView(R.id.view_pager)
    public ViewPager2 viewPager;

    @BindView(R.id.tv_list_edit)
    public TextView tvListEdit;

    public ShelfFragment() {
        super(R.layout.fragment_shelf);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs when a show transaction makes the fragment visible again. Hiding does nothing here.
        if (!hidden && viewModel != null) {
            // 退出编辑状态
            if (viewModel.isEditable()) {
                viewModel.setEditable(false);
            }
            // 更新数目
            int i = viewModel.showCount.getValue();
            // Incrementing gives showCount observers a new value each time the fragment is shown
            // again, for example 3 becomes 4, even when nothing else changed.
            viewModel.showCount.postValue(i + 1);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ButterKnife.bind(this, view);

        // 选项卡内容
        FragmentPagerStateAdapter pagerAdapter = new FragmentPagerStateAdapter(this);

        // Page 0, "收藏", gets argument type 1, and page 1, "历史", gets type 0. The order of the
        // addFragment calls fixes the tab order.
        Fragment fragment = new ShelfBookListFragment();
        fragment.setArguments(BundleUtils.of("type", 1));
        pagerAdapter.addFragment("收藏", fragment);

        fragment = new ShelfBookListFragment();
        fragment.setArguments(BundleUtils.of("type", 0));
        pagerAdapter.addFragment("历史", fragment);

        viewPager.setAdapter(pagerAdapter);

        // 选项卡
        viewPagerIndicator.setAdapter(new ViewPagerIndicator.IndicatorAdapter() {

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.color_text_2));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.color_sub));
                simplePagerTitleView.setTextSize(18f);
                simplePagerTitleView.setMinScale(0.76f);
                return simplePagerTitleView;
            }

        });
        viewPagerIndicator.setup(viewPager);

        // 状态
        viewModel = new ViewModelProvider(this).get(EditableViewModel.class);
        // The observer is tied to the view lifecycle, so it stops when the view is destroyed.
        // While editing it marks the button selected and shows "取消"; otherwise it clears the
        // selection and shows "编辑".
        viewModel.editable.observe(getViewLifecycleOwner(), editable -> {
            if (editable) {
                tvListEdit.setSelected(true);
                tvListEdit.setText("取消");
            } else {
                tvListEdit.setSelected(false);
                tvListEdit.setText("编辑");
            }
        });
    }

    @OnClick(R.id.tv_list_edit)
    public void toggleEditable() {
        // setEditable posts the value, so the flag and the button text change on a later
        // main-thread pass, not within this call.
        viewModel.setEditable(!viewModel.isEditable());
    }

    public static class EditableViewModel extends ViewModel {

        public final MutableLiveData<Boolean> editable = new MutableLiveData<>(false);

        public final MutableLiveData<Integer> showCount = new MutableLiveData<>(0);

        public void setEditable(boolean editable) {
            // postValue delivers asynchronously, so an isEditable call made right after this can
            // still see the old value.
            this.editable.postValue(editable);
        }

        public boolean isEditable() {
            Boolean editable = this.editable.getValue();
            // A null value counts as not editable.
            return editable != null && editable;
        }

    }

}
