package cc.manga.www.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cc.manga.www.R;
import cc.manga.www.ui.fragment.CouponPickerFragment;

/**
 * Picks a coupon for the payment page. The extras ("data": the coupon chosen so far) become the
 * fragment's arguments; the fragment returns RESULT_OK with the chosen coupon as "data", or none.
 */
public class CouponPickerActivity extends CommonBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_coupon_picker);
        // a recreated activity keeps the fragment it had
        if (savedInstanceState == null) {
            Fragment fragment = new CouponPickerFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }
    }
}
