/*
 * Shows the reader's order list by putting an OrderListFragment into R.id.container under the
 * orders title.
 */
package cc.manga.www.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cc.manga.www.R;
import cc.manga.www.ui.fragment.OrderListFragment;

/**
 * The reader's orders.
 */
public class OrderListActivity extends CommonBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_orders);
        // a recreated activity keeps the fragment it had
        if (savedInstanceState == null) {
            Fragment fragment = new OrderListFragment();
            // Using replace rather than add clears whatever already sits in the container before
            // the list goes in.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }
    }
}
