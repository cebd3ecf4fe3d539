/*
 * Puts a BillListFragment into the toolbar screen's container under the bills title; the activity
 * holds no other state.
 */
package cc.manga.www.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cc.manga.www.R;
import cc.manga.www.ui.fragment.BillListFragment;

/**
 * The reader's coin bills.
 */
public class BillListActivity extends CommonBaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_bills);
        // a recreated activity keeps the fragment it had
        if (savedInstanceState == null) {
            Fragment fragment = new BillListFragment();
            // replace targets the container view that CommonBaseActivity sets up in its base
            // layout, so super.onCreate must run first.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }
    }
}
