/*
 * Bottom sheet shown for a locked chapter. ChapterLockPresenter loads the price, balance and VIP
 * state with the fragment as callback, and onSuccess then picks the unlock or recharge button and
 * hides the VIP bar for members. Unlocking runs UnlockPresenter and reports 1 or -1 through
 * UnlockListener. Recharging opens PaymentActivity for result with request code 1, after login if
 * needed. A RESULT_OK return reloads the lock info with pendingUnlock set, so a user who is now
 * VIP counts as unlocked. Both presenters take the fragment's arguments as their request.
 */
package cc.manga.www.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.lib.core.common.LoginHelper;
import app.common.core.data.request.BundleRequest;
import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.CallbackDispatcher;
import app.lib.common.mvp.contract.presenter.ChapterLockPresenter;
import app.lib.common.mvp.contract.presenter.UnlockPresenter;
import cc.manga.www.util.NumberUtils;
import cc.manga.www.util.ToastUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.ChapterLock;
import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.activity.PaymentActivity;
import cc.manga.www.ui.widget.LoadingButton;
import cc.manga.www.ui.widget.VipBar;

public class ChapterLockSheetFragment extends BottomSheetBaseFragment
        implements Callback<ChapterLock> {
    @BindView(R.id.vip_bar)
    public VipBar vipBar;
    @BindView(R.id.tv_lock_coins)
    public TextView tvLockPrice;
    @BindView(R.id.tv_user_coins)
    public TextView tvUserCoins;
    @BindView(R.id.btn_unlock)
    public LoadingButton btnUnlock;
    @BindView(R.id.btn_recharge)
    public LoadingButton btnRecharge;

    /**
     * Created in onViewCreated and null before that, which is why onActivityResult checks it.
     */
    public ChapterLockPresenter presenter;
    /**
     * Set by the caller; every call is null-checked.
     */
    public UnlockListener listener;
    /**
     * Set only just before the reload that follows payment; onSuccess reads it once and clears it.
     */
    public boolean pendingUnlock;

    public ChapterLockSheetFragment() {
        super(R.layout.fragment_chapter_lock);
    }

    @OnClick(R.id.btn_close)
    public void close() {
        dismissAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches both payment launches in recharge; a cancelled or any other
        // result is ignored.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (presenter != null) {
                pendingUnlock = true;
                presenter.load(BundleRequest.of(this), this);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.LightThemeDialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Outside touches don't dismiss the sheet, and the back key is routed through close
            // and consumed by returning true.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener((dialog1, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    close();
                    return true;
                }
                return false;
            });
        }
        presenter = new ChapterLockPresenter(this);
        presenter.load(BundleRequest.of(this), this);
    }

    @OnClick({R.id.vip_bar, R.id.btn_recharge})
    public void recharge() {
        // Both branches launch PaymentActivity with the same request code, so onActivityResult
        // handles the return either way; a logged-out user gets there only through the login
        // callback.
        if (!LoginHelper.isLoggedIn()) {
            LoginHelper.requireLogin(getContext(), () ->
                    startActivityForResult(new Intent(requireContext(), PaymentActivity.class), 1)
            );
        } else {
            startActivityForResult(new Intent(requireContext(), PaymentActivity.class), 1);
        }
    }

    @OnClick(R.id.btn_unlock)
    public void unlockChapter() {
        // A fresh presenter on each tap; the local variable hides the field of the same name.
        UnlockPresenter presenter = new UnlockPresenter(this);
        presenter.load(BundleRequest.of(this), new Callback<Result>() {
            @Override
            public void showLoading() {
                btnUnlock.setLoading(true);
            }

            @Override
            public void hideLoading() {
                btnUnlock.setLoading(false);
            }

            @Override
            public void onSuccess(Result data) {
                // On success the caller gets 1 and the sheet closes. On failure it gets -1, the
                // message is shown as a toast, and the sheet stays open.
                if (data.isSuccess()) {
                    if (listener != null) {
                        listener.onUnlockResult(1);
                    }
                    dismissAllowingStateLoss();
                } else {
                    if (listener != null) {
                        listener.onUnlockResult(-1);
                    }
                    ToastUtils.show(ChapterLockSheetFragment.this, data.getMsg());
                }
            }

            @Override
            public void onError(Throwable throwable) {
                CallbackDispatcher.onError(this, throwable);
            }
        });
    }

    @Override
    public void onSuccess(ChapterLock data) {
        // Recharge shows only when the balance is strictly below the price; a price of 10 with a
        // balance of 10 shows unlock.
        if (data.getBalance() < data.getPrice()) {
            btnRecharge.setVisibility(View.VISIBLE);
            btnUnlock.setVisibility(View.GONE);
        } else {
            btnRecharge.setVisibility(View.GONE);
            btnUnlock.setVisibility(View.VISIBLE);
        }
        tvLockPrice.setText(NumberUtils.formatCount(data.getPrice(), 2));
        tvUserCoins.setText(NumberUtils.formatCount(data.getBalance(), 2));
        // 非会员才显示VIP条
        if (data.getVip() > 0) {
            vipBar.setVisibility(View.GONE);
        } else {
            vipBar.setVisibility(View.VISIBLE);
        }
        // 充值后刷新：已成为会员则直接视为解锁
        if (pendingUnlock) {
            pendingUnlock = false;
            // If the user is still not VIP after recharging, the sheet stays open with the
            // refreshed buttons. The flag has already been cleared, so later loads won't
            // auto-unlock.
            if (data.getVip() > 0) {
                if (listener != null) {
                    listener.onUnlockResult(1);
                }
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void hideLoading() {
        CallbackDispatcher.hideLoading(this);
    }

    @Override
    public void onError(Throwable throwable) {
        CallbackDispatcher.onError(this, throwable);
    }

    /**
     * Receives 1 after a successful unlock or a VIP refresh, and -1 when the unlock request
     * reports failure.
     */
    public interface UnlockListener {
        void onUnlockResult(int result);
    }
}
