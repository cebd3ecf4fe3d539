/*
 * Shows one chapter's page images in a vertical list, or an unlock panel over them when the loaded
 * chapter is not free. onViewCreated builds the request arguments, the activity-scoped
 * ChapterInfoViewModel and a ChapterInfoLoader. onResume, a payment result and a successful unlock
 * each then set a fresh loader task on the LoadingLayout, with this fragment as the callback.
 * Results come back to onSuccess, which rebuilds the image adapter, fills the footer and coin
 * texts, and tells the view model whether the chapter can be read. Taps on the images arrive
 * through OnRangeTapListener and either scroll the list or ask ChapterInfoActivity to toggle its
 * controls.
 */
package cc.manga.www.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.lib.core.common.ImageSourceStore;
import app.lib.core.common.LoginHelper;
import app.common.core.data.request.Request;
import app.common.core.data.request.BundleRequest;
import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.CallbackDispatcher;
import core.app.common.data.mvp.RetryTask;
import core.app.common.data.mvp.callback.CallbackFactory;
import app.lib.core.data.request.api.ChapterInfoLoader;
import app.lib.core.data.request.api.UnlockAction;
import cc.manga.www.util.ToastUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.Book;
import cc.manga.www.data.entity.ChapterInfo;
import cc.manga.www.data.entity.Result;
import cc.manga.www.data.entity.UserWallet;
import cc.manga.www.data.vm.ChapterInfoViewModel;
import cc.manga.www.ui.activity.ChapterInfoActivity;
import cc.manga.www.ui.activity.PaymentActivity;
import cc.manga.www.ui.listadapter.ChapterImageAdapter;
import cc.manga.www.ui.widget.LoadingLayout;

import java.util.Locale;

public class ChapterInfoFragment extends BaseFragment
        implements Callback<ChapterInfo>, ChapterImageAdapter.OnRangeTapListener {

    /**
     * Built from this fragment by BundleRequest in onViewCreated and reused for every loader task,
     * so it is null until then.
     */
    public Request args;
    public ChapterInfoLoader loader;
    /**
     * Null until the first onSuccess and replaced on every later one; the footer scroll listener
     * reads its item count.
     */
    public ChapterImageAdapter imageAdapter;
    /**
     * Taken from the host activity's ViewModelProvider, so it is shared with anything else that
     * asks that activity for the same class.
     */
    public ChapterInfoViewModel viewModel;

    /**
     * These fields are assigned by ChapterInfoFragment_ViewBinding when ButterKnife.bind runs in
     * onViewCreated, and are null before that.
     */
    @BindView(R.id.loading_layout)
    public LoadingLayout loadingLayout;
    @BindView(R.id.rv_images)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_chapter_footer)
    public TextView tvChapterFooter;
    /**
     * Unlock panel, shown only when the loaded chapter's free flag is 0.
     */
    @BindView(R.id.chapter_unlock)
    public ConstraintLayout chapterUnlock;

    @BindView(R.id.tv_chapter_name)
    public TextView tvChapterName;
    @BindView(R.id.tv_book_name)
    public TextView tvBookName;
    @BindView(R.id.tv_required_coins)
    public TextView tvRequiredCoins;
    @BindView(R.id.tv_balance_coins)
    public TextView tvBalanceCoins;
    /**
     * Shown only when the wallet balance is below the chapter cost.
     */
    @BindView(R.id.tv_insuff)
    public TextView tvInsuff;
    @BindView(R.id.tv_auto_unlock)
    public TextView tvAutoUnlock;
    @BindView(R.id.btn_unlock)
    public Button btnUnlock;
    @BindView(R.id.btn_buy)
    public Button btnBuy;
    @BindView(R.id.btn_vip)
    public Button btnVip;

    public ChapterInfoFragment() {
        super(R.layout.fragment_chapter_info_page);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because the listeners and setup below all use the bound
        // views.
        ButterKnife.bind(this, view);

        // 滚动距离超过 20 时通知 Activity
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // For example, a change from 70 to 100 gives 30, which is above 20 and turns
                // immersive mode on; a change of 20 or less is ignored.
                int value = Math.abs(scrollY - oldScrollY);
                if (value > 20) {
                    // The cast assumes the host is ChapterInfoActivity; any other host throws
                    // ClassCastException here.
                    ChapterInfoActivity activity = (ChapterInfoActivity) getActivity();
                    if (activity != null) {
                        activity.setImmersive(true);
                    }
                }
            }
        });

        // 显示底栏章节信息
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Assumes the list uses a LinearLayoutManager or a subclass; any other layout
                // manager throws ClassCastException.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager != null) {
                    int position = layoutManager.findLastVisibleItemPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        // With no last visible item, the first visible one is used instead.
                        position = layoutManager.findFirstVisibleItemPosition();
                    }
                    int count = imageAdapter.getItemCount();
                    // Positions are 0-based, so last visible index 4 out of 12 images reads as
                    // "name 5/12".
                    tvChapterFooter.setText(String.format(Locale.getDefault(), "%s %d/%d",
                            tvChapterName.getText(), position + 1, count));
                }
            }
        });

        args = BundleRequest.of(this);
        // The value read here is not stored.
        args.getInt("index", -1);
        viewModel = new ViewModelProvider(requireActivity())
                .get(ChapterInfoViewModel.class);
        // The loader is only created here; the first task is set in onResume, which runs after
        // this.
        loader = new ChapterInfoLoader(this);

        // 初始化 自动解锁按钮
        boolean isAuto = ImageSourceStore.isAutoUnlock();
        // The toggle starts from the stored auto-unlock flag and is not read again while the view
        // exists.
        tvAutoUnlock.setSelected(isAuto);

        String s = btnVip.getText().toString();
        int start = s.indexOf('(');
        int end = s.indexOf(')');
        // Only the first '(' and first ')' count, and a '(' at index 0 is skipped. For example,
        // "Join VIP(monthly)" gives start 8 and end 16, so indices 8 to 16, "(monthly)", are drawn
        // at 10dp.
        if (start > 0 && end > start) {
            SpannableString string = new SpannableString(s);
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(10, true);
            string.setSpan(span, start, end + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            btnVip.setText(string);
        }

    }

    // 支付之后重新加载
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 8 is the one buy and vip launch PaymentActivity with; any other result is
        // ignored.
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            RetryTask retryTask = loader.createTask(
                    args, CallbackFactory.forLoadingLayout(loadingLayout, this));
            loadingLayout.setRetryTask(retryTask);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the page always sets a new loader task with the
        // current args.
        RetryTask retryTask = loader.createTask(
                args, CallbackFactory.forLoadingLayout(loadingLayout, this));
        loadingLayout.setRetryTask(retryTask);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onSuccess(ChapterInfo chapterInfo) {
        // A new adapter is built for every result, from the chapter's images and version, and this
        // fragment receives its tap callbacks.
        imageAdapter = new ChapterImageAdapter(requireContext(),
                chapterInfo.getImages(), chapterInfo.getVersion());
        imageAdapter.setOnRangeTapListener(this);
        recyclerView.setAdapter(imageAdapter);

        tvChapterName.setText(chapterInfo.getName());
        // The footer starts at page 1 of the image count, before any scroll event updates it.
        tvChapterFooter.setText(String.format(Locale.getDefault(), "%s %d/%d",
                chapterInfo.getName(), 1, chapterInfo.getImages().length));

        Book book = chapterInfo.getBook();
        // Without a book, the book name text keeps whatever it showed before.
        if (book != null) {
            tvBookName.setText(String.format(Locale.getDefault(), "作品：%s", book.getName()));
        }

        UserWallet wallet = chapterInfo.getWallet();
        // A missing wallet counts as zero coins, so any positive cost takes the insufficient-funds
        // branch.
        int balance = wallet != null ? wallet.getCoin() : 0;

        tvRequiredCoins.setText(String.format(Locale.getDefault(),
                "解锁需要： %d书币", chapterInfo.getCost()));
        tvBalanceCoins.setText(String.format(Locale.getDefault(), "%d书币", balance));
        // For example, balance 30 and cost 50 shows the buy button and the shortfall note; balance
        // 50 and cost 50 shows unlock and the auto-unlock toggle.
        if (balance < chapterInfo.getCost()) {
            btnUnlock.setVisibility(View.GONE);
            btnBuy.setVisibility(View.VISIBLE);
            tvInsuff.setVisibility(View.VISIBLE);
            tvAutoUnlock.setVisibility(View.GONE);
        } else {
            btnUnlock.setVisibility(View.VISIBLE);
            btnBuy.setVisibility(View.GONE);
            tvInsuff.setVisibility(View.GONE);
            tvAutoUnlock.setVisibility(View.VISIBLE);
        }

        // Only a free value of 0 locks the chapter; any other value counts as readable, and only
        // that branch updates the chapter index in the view model.
        if (chapterInfo.getFree() == 0) {
            chapterUnlock.setVisibility(View.VISIBLE);
            viewModel.setReadable(false);
        } else {
            chapterUnlock.setVisibility(View.GONE);
            viewModel.setReadable(true);
            viewModel.setChapterIndex(chapterInfo.getIdx());
        }
    }

    @Override
    public void hideLoading() {
        CallbackDispatcher.hideLoading(this);
    }

    /**
     * Public entry point for reloading; it returns silently if called before onViewCreated has set
     * these fields.
     */
    public void bindRetryTask() {
        if (loader == null || args == null || loadingLayout == null) return;
        RetryTask retryTask = loader.createTask(
                args, CallbackFactory.forLoadingLayout(loadingLayout, this));
        loadingLayout.setRetryTask(retryTask);
    }

    /**
     * Does nothing when the fragment is detached; otherwise the host must be ChapterInfoActivity.
     */
    public void notifyActivity() {
        ChapterInfoActivity activity = (ChapterInfoActivity) getActivity();
        if (activity != null) {
            activity.toggleControls();
        }
    }

    @Override
    public void onTapMenu() {
        notifyActivity();
    }

    /**
     * With auto page on, a tap scrolls up and toggles the controls only when the list is already
     * at the top; with it off, every tap toggles them.
     */
    @Override
    public void onTapPrevious() {
        boolean isAutoScroll = ImageSourceStore.isAutoPage();
        if (isAutoScroll) {
            boolean isScrollUp = scrollUpPage();
            if (!isScrollUp) {
                notifyActivity();
            }
        } else {
            notifyActivity();
        }
    }

    /**
     * Same as onTapPrevious, but scrolling down and falling back to the controls at the bottom.
     */
    @Override
    public void onTapNext() {
        boolean isAutoScroll = ImageSourceStore.isAutoPage();
        if (isAutoScroll) {
            boolean isScrollDown = scrollDownPage();
            if (!isScrollDown) {
                notifyActivity();
            }
        } else {
            notifyActivity();
        }
    }

    /**
     * Returns false when there is no list or it cannot move further down. For example, a height of
     * 1600px scrolls by 1200px; integer division rounds down, so 1001px gives 750.
     */
    public boolean scrollDownPage() {
        if (recyclerView != null && recyclerView.canScrollVertically(1)) {
            int height = recyclerView.getMeasuredHeight();
            recyclerView.smoothScrollBy(0, height * 3 / 4);
            return true;
        }
        return false;
    }

    public boolean scrollUpPage() {
        if (recyclerView != null && recyclerView.canScrollVertically(-1)) {
            int height = recyclerView.getMeasuredHeight();
            // The distance is negated for upward scrolling; for example, 1600px scrolls by
            // -1200px.
            recyclerView.smoothScrollBy(0, -height * 3 / 4);
            return true;
        }
        return false;
    }

    /**
     * Flips the view and the stored flag together so they stay equal; the settings sheet reads and
     * writes the same flag.
     */
    @OnClick(R.id.tv_auto_unlock)
    public void autoUnlock() {
        if (tvAutoUnlock.isSelected()) {
            tvAutoUnlock.setSelected(false);
            ImageSourceStore.setAutoUnlock(false);
        } else {
            tvAutoUnlock.setSelected(true);
            ImageSourceStore.setAutoUnlock(true);
        }
    }

    @OnClick(R.id.btn_back)
    public void back() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Extra "index" is passed as the string "1", and request code 8 makes onActivityResult reload
     * after a RESULT_OK. When logged out, the same launch is handed to LoginHelper.requireLogin as
     * a callback.
     */
    @OnClick(R.id.btn_buy)
    public void buy() {
        if (LoginHelper.isLoggedIn()) {
            Intent intent = new Intent(requireContext(), PaymentActivity.class);
            intent.putExtra("index", "1");
            startActivityForResult(intent, 8);
        } else {
            LoginHelper.requireLogin(requireContext(), () -> {
                Intent intent = new Intent(requireContext(), PaymentActivity.class);
                intent.putExtra("index", "1");
                startActivityForResult(intent, 8);
            });
        }
    }

    /**
     * Same flow as buy, but with "index" set to "0".
     */
    @OnClick(R.id.btn_vip)
    public void vip() {
        boolean isLoggedIn = LoginHelper.isLoggedIn();
        if (isLoggedIn) {
            Intent intent = new Intent(requireContext(), PaymentActivity.class);
            intent.putExtra("index", "0");
            startActivityForResult(intent, 8);
        } else {
            LoginHelper.requireLogin(requireContext(), () -> {
                Intent intent = new Intent(requireContext(), PaymentActivity.class);
                intent.putExtra("index", "0");
                startActivityForResult(intent, 8);
            });
        }
    }

    @OnClick(R.id.btn_unlock)
    public void unlock() {
        boolean isLoggedIn = LoginHelper.isLoggedIn();
        if (isLoggedIn) {
            unlockChapter();
        } else {
            LoginHelper.requireLogin(requireContext(), this::unlockChapter);
        }
    }

    /**
     * Builds its own request from the fragment rather than reusing args. The unlock button is
     * disabled while the request loads, which blocks repeat taps. A successful result sets a fresh
     * chapter task on the LoadingLayout, a failed one shows the server message, and errors go to
     * CallbackDispatcher with this callback.
     */
    public final void unlockChapter() {
        new UnlockAction(this)
                .createTask(BundleRequest.of(this), new Callback<Result>() {
                    @Override
                    public void showLoading() {
                        btnUnlock.setEnabled(false);
                    }

                    @Override
                    public void hideLoading() {
                        btnUnlock.setEnabled(true);
                    }

                    @Override
                    public void onSuccess(Result data) {
                        if (data.isSuccess()) {
                            RetryTask retryTask = loader.createTask(
                                    args, CallbackFactory.forLoadingLayout(loadingLayout, ChapterInfoFragment.this));
                            loadingLayout.setRetryTask(retryTask);
                        } else {
                            ToastUtils.show(ChapterInfoFragment.this, data.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        CallbackDispatcher.onError(this, t);
                    }
                });
    }

}
