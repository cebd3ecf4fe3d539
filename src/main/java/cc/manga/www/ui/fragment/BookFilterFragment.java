/*
 * Builds a search screen with a text query and rows of filter tabs, and writes every choice into a
 * PropertyViewModel scoped to this fragment. Filter groups are loaded by a FilterDataPresenter
 * whose result comes back through the Callback methods, and onSuccess then inflates one tab strip
 * per group. Typing a query or tapping a tab stores a key in the view model and calls submit. A
 * child list fragment that takes the same view model from its parent reloads on each submission.
 * onViewCreated casts the root back to the LoadingLayout added in onCreateView, so these two
 * methods must stay in step.
 */
package cc.manga.www.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import app.common.core.data.request.BundleRequest;
import core.app.common.data.mvp.CallbackDispatcher;
import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.callback.CallbackFactory;
import base.common.app.ui.mvp.presenter.FilterDataPresenter;
import cc.manga.www.util.DensityUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.FilterData;
import cc.manga.www.data.entity.FilterGroup;
import cc.manga.www.data.entity.FilterOption;
import cc.manga.www.data.vm.PropertyViewModel;
import cc.manga.www.ui.activity.MainActivity;
import cc.manga.www.ui.widget.LoadingLayout;
import cc.manga.www.ui.widget.magicindicator.ScaleTransitionPagerTitleView;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class BookFilterFragment extends BaseFragment
        implements Callback<FilterData> {
    /**
     * Created in onViewCreated; the query is kept under the literal key "key", and each group's
     * choice under that group's id.
     */
    public PropertyViewModel viewModel;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.et_input)
    public EditText etInput;
    @BindView(R.id.iv_clear_input)
    public ImageView ivClearInput;
    @BindView(R.id.ll_filter_group)
    public LinearLayout llFilterGroup;

    public BookFilterFragment() {
        super(R.layout.f_book_filter);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated layout is wrapped so the root view is a LoadingLayout; the cast of
        // getView() in onViewCreated depends on this.
        final View view = super.onCreateView(inflater, container, savedInstanceState);
        return LoadingLayout.wrap(requireContext(), view);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because toolbar, etInput and the other bound fields are null until
        // ButterKnife fills them.
        ButterKnife.bind(this, view);
        // Inside MainActivity the navigation icon is removed and the toolbar pads for system
        // windows; under any other host the icon finishes that activity.
        if (requireActivity() instanceof MainActivity) {
            toolbar.setFitsSystemWindows(true);
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationOnClickListener(View -> requireActivity().finish());
        }
        toolbar.inflateMenu(R.menu.m_search);
        // Only the submit item is consumed; returning false leaves other items to default
        // handling.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_submit) {
                performSearch();
                return true;
            }
            return false;
        });
        // Scoped to this fragment, so child fragments that ask their parent's provider receive
        // this same instance.
        viewModel = new ViewModelProvider(this).get(PropertyViewModel.class);
        // The presenter reads its arguments from this fragment's bundle, and the callback ties
        // loading and errors to the layout and success to onSuccess. The value returned by load is
        // stored as the layout's retry task.
        final LoadingLayout layout = (LoadingLayout) getView();
        layout.setRetryTask(new FilterDataPresenter(this)
                .load(BundleRequest.of(this), CallbackFactory.forLoadingLayout(layout, this)));
    }

    @OnEditorAction(R.id.et_input)
    public boolean search(TextView view, int actionId, KeyEvent event) {
        // Only the keyboard's search action triggers a search; other actions return false so the
        // editor handles them itself.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            performSearch();
            return true;
        }
        return false;
    }

    @OnTextChanged(R.id.et_input)
    public void inputChanged(CharSequence s) {
        // The clear button is shown only while there is text; isEmpty treats null and empty the
        // same.
        if (TextUtils.isEmpty(s)) {
            ivClearInput.setVisibility(View.GONE);
        } else {
            ivClearInput.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.iv_clear_input)
    public void clearSearch() {
        // setText fires the text watcher, so inputChanged hides the clear button before the
        // emptied query is submitted.
        etInput.setText("");
        performSearch();
    }

    public final void performSearch() {
        // The trimmed text is stored even when blank, which overwrites any earlier query in the
        // view model; for example, "  foo " is stored as "foo".
        String input = etInput.getText().toString().trim();
        viewModel.set("key", input);
        viewModel.submit();
    }

    @Override
    public void onSuccess(FilterData data) {
        // One MagicIndicator row per group, appended to llFilterGroup in the order getGroups
        // returns them.
        for (FilterGroup group : data.getGroups()) {
            List<FilterOption> options = group.getOptions();
            MagicIndicator indicator = (MagicIndicator) LayoutInflater.from(requireContext())
                    .inflate(R.layout.g_search_group, llFilterGroup, false);
            llFilterGroup.addView(indicator);
            CommonNavigator navigator = new CommonNavigator(requireContext());
            // A tap moves this row's indicator to the tapped tab with zero scroll offset, then
            // maps the group id to the option id and submits; for example, tapping index 2 in a
            // group stores that group's id with the third option's id.
            final FilterTitleAdapter adapter = new FilterTitleAdapter(options, (position, option) -> {
                indicator.onPageSelected(position);
                indicator.onPageScrolled(position, 0F, 0);
                viewModel.set(group.getId(), option.getId());
                viewModel.submit();
            });
            navigator.setAdapter(adapter);
            indicator.setNavigator(navigator);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        CallbackDispatcher.onError(this, throwable);
    }

    @Override
    public void hideLoading() {
        CallbackDispatcher.hideLoading(this);
    }

    /**
     * Turns one group's options into tab titles; getCount and getTitleView both read the same
     * list, so its size and order decide the tabs.
     */
    public static class FilterTitleAdapter extends CommonNavigatorAdapter {
        public final OptionSelectedListener listener;
        public final List<FilterOption> options;

        public FilterTitleAdapter(List<FilterOption> options, OptionSelectedListener listener) {
            this.options = options;
            this.listener = listener;
        }

        @Override
        public int getCount() {
            return options.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, int index) {
            ScaleTransitionPagerTitleView v = new ScaleTransitionPagerTitleView(context);
            v.setNormalColor(ContextCompat.getColor(context, R.color.filter_normal));
            v.setSelectedColor(ContextCompat.getColor(context, R.color.filter_selected));
            // The minimum width of 60dp is converted to pixels so short names still get a usable
            // tap target.
            v.setMinWidth(DensityUtils.dp2px(60));
            v.setMinScale(1F);
            v.setTextSize(14);
            v.setText(options.get(index).getName());
            // The listener gets the index, used to move the indicator, and the option, whose id is
            // stored.
            v.setOnClickListener(view -> listener.onOptionSelected(index, options.get(index)));
            return v;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setLineHeight(6.0F);
            indicator.setRoundRadius(3.0F);
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
            indicator.setColors(ContextCompat.getColor(context, R.color.filter_selected));
            return indicator;
        }

        /**
         * Called with the tapped tab's index and its option.
         */
        public interface OptionSelectedListener {
            void onOptionSelected(int position, FilterOption option);
        }
    }
}
