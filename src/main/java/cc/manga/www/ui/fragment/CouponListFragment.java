/*
 * Coupon list whose rows are loaded by CouponListPresenter through the ObjectListFragment base,
 * with row taps turned off so that only the adapter's use button acts.
 */
package cc.manga.www.ui.fragment;

import android.content.Intent;

import core.app.common.data.mvp.ListPresenter;
import app.lib.common.mvp.contract.presenter.CouponListPresenter;

import cc.manga.www.data.entity.Coupon;
import cc.manga.www.ui.activity.PaymentActivity;
import cc.manga.www.ui.listadapter.CouponListAdapter;

/**
 * Coupon list where a coupon's use button opens the payment screen with that coupon preselected.
 */
public class CouponListFragment extends ObjectListFragment<Coupon> {
    @Override
    public ListPresenter<Coupon> createPresenter() {
        return new CouponListPresenter(this);
    }

    @Override
    public boolean isItemClickEnabled() {
        // Row taps do nothing; only the use button passed to the adapter below responds.
        return false;
    }

    @Override
    public CouponListAdapter createAdapter() {
        CouponListAdapter adapter = new CouponListAdapter();
        adapter.setOnUseClickListener(coupon -> {
            // 打开充值界面，选中对应的优惠券
            Intent intent = new Intent(requireContext(), PaymentActivity.class);
            intent.putExtra("coupon", coupon);
            startActivity(intent);
        });
        return adapter;
    }
}
