/*
 * Coupon picker: CouponListPresenter fills the list, and after each successful load the coupon
 * passed in the arguments under "data" is selected again by id. Commit returns the first selected
 * coupon as the "data" extra with RESULT_OK and finishes the host activity. The adapter field is
 * captured in createAdapter, and both commit and onSuccess use it.
 */
package cc.manga.www.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.OnClick;

import core.app.common.data.mvp.ListPresenter;
import app.lib.common.mvp.contract.presenter.CouponListPresenter;

import cc.manga.www.R;
import cc.manga.www.data.entity.Coupon;
import cc.manga.www.data.entity.Page;
import cc.manga.www.ui.listadapter.CouponPickerAdapter;

public class CouponPickerFragment extends ObjectListFragment<Coupon> {
    /**
     * Set in createAdapter and null until the base class calls it.
     */
    public CouponPickerAdapter adapter;

    public CouponPickerFragment() {
        super(R.layout.fragment_coupons_picker);
    }

    @OnClick(R.id.btn_commit)
    public void commit() {
        Intent intent = new Intent();
        // Only the first selected coupon is returned. When none is selected, the result is still
        // RESULT_OK but has no "data" extra.
        for (int i = 0; i < adapter.size(); i++) {
            Coupon coupon = adapter.get(i);
            if (coupon.isSelected()) {
                intent.putExtra("data", coupon);
                break;
            }
        }
        Activity activity = requireActivity();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public ListPresenter<Coupon> createPresenter() {
        return new CouponListPresenter(this);
    }

    @Override
    public boolean isItemClickEnabled() {
        // Selection happens in the adapter, so the base item click stays off.
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 关闭条目动画
        recyclerView.setItemAnimator(null);
    }

    @Override
    public void onSuccess(Page<Coupon> page) {
        // Runs after super.onSuccess, so the search below covers whatever the adapter holds by
        // then; this repeats on every successful load.
        super.onSuccess(page);

        Bundle bundle = getArguments();
        if (bundle != null) {
            Coupon coupon = bundle.getParcelable("data");
            if (coupon != null) {
                for (int i = 0; i < adapter.size(); i++) {
                    Coupon selected = adapter.get(i);
                    // TextUtils.equals also matches two null ids; only the first match is
                    // selected.
                    if (TextUtils.equals(coupon.getId(), selected.getId())) {
                        adapter.selectAt(i, true);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public CouponPickerAdapter createAdapter() {
        // Keeps the reference for commit() and onSuccess().
        return adapter = new CouponPickerAdapter();
    }
}
