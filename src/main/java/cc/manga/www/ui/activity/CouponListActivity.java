package cc.manga.www.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cc.manga.www.R;
import cc.manga.www.ui.fragment.CouponListFragment;

/**
 * The reader's coupons; "use" opens the payment page with that coupon.
 */
public class CouponListActivity extends CommonBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_coupons);
        // a recreated activity keeps the fragment it had
        if (savedInstanceState == null) {
            Fragment fragment = new CouponListFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }
    }
}
