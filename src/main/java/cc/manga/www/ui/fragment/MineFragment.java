/*
 * Shows the user's own page from MineData loaded through MinePresenter: name, avatar, VIP state,
 * coin, exp and coupon counts, a function grid and two badges. onViewCreated binds the views,
 * makes the first load through the LoadingLayout, sets up pull-to-refresh and registers a local
 * receiver for logout and profile actions. Later loads come from the fragment being shown again, a
 * resume after a profile broadcast, activity result 1 with RESULT_OK, and login from the VIP or
 * profile taps. Every load ends in bindUserData, and logout resets the fields to placeholders.
 */
package cc.manga.www.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.lib.core.common.LoginHelper;
import app.time.ServerClock;
import core.app.common.data.mvp.Callback;
import core.app.common.data.mvp.CallbackDispatcher;
import app.common.core.data.request.BundleRequest;
import core.app.common.data.mvp.RetryTask;
import core.app.common.data.mvp.callback.CallbackFactory;
import core.app.common.data.mvp.presenter.MinePresenter;
import cc.manga.www.core.widget.outline.AvatarOutlineProvider;
import cc.manga.www.util.DateUtils;
import cc.manga.www.util.ListUtils;
import cc.manga.www.util.NumberUtils;
import cc.manga.www.util.UriUtils;

import cc.manga.www.R;
import cc.manga.www.data.entity.Func;
import cc.manga.www.data.entity.MineData;
import cc.manga.www.data.entity.UserInfo;
import cc.manga.www.ui.activity.BillListActivity;
import cc.manga.www.ui.activity.CouponListActivity;
import cc.manga.www.ui.activity.ExpListActivity;
import cc.manga.www.ui.activity.PaymentActivity;
import cc.manga.www.ui.activity.ProfileActivity;
import cc.manga.www.ui.listadapter.MineFuncAdapter;
import cc.manga.www.ui.widget.BadgeView;
import cc.manga.www.ui.widget.LoadingLayout;
import cc.manga.www.ui.widget.VipBar;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;
import java.util.Locale;

public class MineFragment extends BaseFragment implements Callback<MineData> {

    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_user_info)
    public LinearLayout llUserInfo;
    @BindView(R.id.iv_user_avatar)
    public ImageView ivUserAvatar;
    @BindView(R.id.tv_user_name)
    public TextView tvUserName;
    @BindView(R.id.tv_user_desc)
    public TextView tvUserDesc;
    @BindView(R.id.view_user_vip)
    public VipBar vipBar;
    @BindView(R.id.tv_user_coin)
    public TextView tvUserCoin;
    @BindView(R.id.tv_user_exp)
    public TextView tvUserExp;
    @BindView(R.id.tv_user_coupon)
    public TextView tvUserCoupon;
    @BindView(R.id.rv_func)
    public RecyclerView rvFunc;

    /**
     * Created in the constructor, so it posts to the looper of the thread that built the fragment;
     * it is used to delay the badge updates.
     */
    public Handler handler;
    public MinePresenter presenter;
    /**
     * The LoadingLayout returned by onCreateView, assigned in onViewCreated and used by
     * loadUserData.
     */
    public LoadingLayout loadingLayout;
    // Set when the profile changed; the data is reloaded on the next resume
    public boolean needsRefresh = false;
    /**
     * A logout resets the UI at once, while a profile change only sets the flag so the reload
     * waits for onResume.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("cc.manga.www.LOGOUT".equals(intent.getAction())) {
                onLogout(MineFragment.this);
            } else if ("cc.manga.www.PROFILE".equals(intent.getAction())) {
                needsRefresh = true;
            }
        }
    };

    public MineFragment() {
        super(R.layout.fragment_mine);
        handler = new Handler();
    }

    public static void onLogout(MineFragment fragment) {
        fragment.showLoggedOut();
    }

    @Override
    public void onSuccess(MineData data) {
        bindUserData(data);
    }

    @OnClick(R.id.user_coin)
    public void clickCoin() {
        // The three list taps share one pattern: a logged-in user goes straight to the list, and
        // anyone else logs in first and then lands on it.
        if (LoginHelper.isLoggedIn()) {
            startActivity(new Intent(requireContext(), BillListActivity.class));
        } else {
            LoginHelper.requireLogin(requireContext(), () ->
                    startActivity(new Intent(requireContext(), BillListActivity.class)));
        }
    }

    @OnClick(R.id.user_coupon)
    public void clickCoupon() {
        if (LoginHelper.isLoggedIn()) {
            startActivity(new Intent(requireContext(), CouponListActivity.class));
        } else {
            LoginHelper.requireLogin(requireContext(), () ->
                    startActivity(new Intent(requireContext(), CouponListActivity.class)));
        }
    }

    @OnClick(R.id.user_exp)
    public void clickExp() {
        if (LoginHelper.isLoggedIn()) {
            startActivity(new Intent(requireContext(), ExpListActivity.class));
        } else {
            LoginHelper.requireLogin(requireContext(), () ->
                    startActivity(new Intent(requireContext(), ExpListActivity.class)));
        }
    }

    /**
     * Requires presenter and loadingLayout from onViewCreated, and replaces the LoadingLayout's
     * retry task on every call.
     */
    public final void loadUserData() {
        RetryTask retryTask = presenter.load(BundleRequest.of(this),
                CallbackFactory.forLoadingLayout(loadingLayout, this));
        loadingLayout.setRetryTask(retryTask);
    }

    public final void showLoggedOut() {
        // Placeholder state that shows a login prompt, clears the avatar and VIP bar, and dashes
        // the three counters.
        tvUserName.setText("点击登录");
        tvUserDesc.setText(null);
        tvUserDesc.setSelected(false);
        ivUserAvatar.setImageURI(null);
        tvUserCoin.setText("--");
        tvUserExp.setText("--");
        tvUserCoupon.setText("--");
        vipBar.setTitle(null);
        vipBar.setButtonText(null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads, with no loading overlay; the presenter check
        // covers a result that arrives before the view was created.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (presenter != null) {
                presenter.load(BundleRequest.of(this), this);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return LoadingLayout.wrap(requireContext(), view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so the receiver lives only as long as the
        // view does.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time a show transaction reveals the fragment, the data is reloaded; hiding it does
        // nothing.
        if (!hidden) {
            if (presenter != null) {
                presenter.load(BundleRequest.of(this), this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            // The flag is cleared before loading, so one profile broadcast leads to one reload.
            needsRefresh = false;
            if (presenter != null) {
                presenter.load(BundleRequest.of(this), this);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        ivUserAvatar.setClipToOutline(true);
        // Clips the avatar image to the outline given by AvatarOutlineProvider.
        ivUserAvatar.setOutlineProvider(new AvatarOutlineProvider());

        loadingLayout = (LoadingLayout) getView();
        presenter = new MinePresenter(this);
        loadUserData();

        refreshLayout.setRefreshHeader(new MaterialHeader(requireContext()));
        refreshLayout.setOnRefreshListener(layout -> {
            // A pull-to-refresh sends a null request, while the other reloads send
            // BundleRequest.of(this).
            presenter.load(null, CallbackFactory.forRefreshLayout(layout, this));
        });

        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
        // The same receiver is registered under two filters, and onReceive tells them apart by
        // action.
        broadcastManager.registerReceiver(receiver, new IntentFilter("cc.manga.www.PROFILE"));
        broadcastManager.registerReceiver(receiver, new IntentFilter("cc.manga.www.LOGOUT"));
    }

    @OnClick(R.id.view_user_vip)
    public void recharge() {
        if (!LoginHelper.isLoggedIn()) {
            // After login this reloads the data instead of opening payment; only a user who was
            // already logged in reaches the payment screen.
            LoginHelper.requireLogin(requireContext(), this::loadUserData);
        } else {
            startActivity(new Intent(requireContext(), PaymentActivity.class));
        }
    }

    @OnClick(R.id.user_base)
    public void userBase() {
        if (!LoginHelper.isLoggedIn()) {
            LoginHelper.requireLogin(requireContext(), this::loadUserData);
        } else {
            startActivity(new Intent(requireContext(), ProfileActivity.class));
        }
    }

    public final void bindUserData(MineData data) {
        UserInfo user = data.getUser();
        if (user != null) {
            tvUserName.setText(user.getName());
            ivUserAvatar.setImageURI(UriUtils.toUri(user.getAvatar()));

            // VIP status 0 clears the VIP bar and description; any other status sets the renew
            // button and fills the title by end time.
            if (user.getVipStatus() == 0) {
                vipBar.setTitle(null);
                vipBar.setButtonText(null);
                tvUserDesc.setText(null);
                tvUserDesc.setSelected(false);
            } else {
                vipBar.setButtonText("立即续期");
                // The end time is in seconds and is multiplied by 1000 to compare with the server
                // clock in milliseconds; -1 means permanent, and other values of 0 or less leave
                // the title and description text unchanged.
                if (user.getVipEndTime() > 0) {
                    int vipLeftDays = DateUtils.daysBetween(ServerClock.getInstance().currentTimeMillis(),
                            user.getVipEndTime() * 1000L);
                    vipBar.setTitle(String.format(Locale.getDefault(), "会员权益将于%d天后到期", vipLeftDays));
                    tvUserDesc.setText("会员截止于 " + DateUtils.formatDate(user.getVipEndTime() * 1000L));
                } else if (user.getVipEndTime() == -1) {
                    vipBar.setTitle("永久享受会员权益");
                    tvUserDesc.setText("永久享受会员权益");
                }
                tvUserDesc.setSelected(true);
            }

            tvUserCoin.setText(NumberUtils.format(user.getCoin(), 2, " "));
            tvUserExp.setText(NumberUtils.format(user.getExp(), 2, " "));
            tvUserCoupon.setText(NumberUtils.format(data.getCpsCnt(), 2, " "));
        } else {
            showLoggedOut();
        }

        List<Func> funcs = data.getFuncs();
        // An empty or null function list leaves any grid adapter that is already set.
        if (!ListUtils.isEmpty(funcs)) {
            rvFunc.setAdapter(new MineFuncAdapter(funcs));
        }

        // The badge updates run 1000 ms after binding rather than immediately.
        handler.postDelayed(() -> {
            BadgeView.updateBadge(getContext(), data.getNewMsg(), "message");
            // Same inverted check-in rule as on the home screen: a value of 0 shows a badge count
            // of 1.
            BadgeView.updateBadge(getContext(), data.getCheckIn() == 0 ? 1 : 0, "checkin");
        }, 1000);
    }

    @Override
    public void onError(Throwable e) {
        CallbackDispatcher.onError(this, e);
    }

    @Override
    public void showLoading() {
        CallbackDispatcher.showLoading(this);
    }
}
