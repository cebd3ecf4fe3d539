/*
 * Keeps the four main tab fragments and switches which one is shown inside R.id.container.
 * restoreState must run before showFragment, because it fills any empty slots. saveState and
 * restoreState carry the fragments and the current index across recreation, using the tags made by
 * fragmentTag. currentIndex changes only after a switch transaction has actually executed.
 */
package app.activity.callback;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cc.manga.www.R;
import cc.manga.www.ui.fragment.BookFilterFragment;
import cc.manga.www.ui.fragment.HomeFragment;
import cc.manga.www.ui.fragment.MineFragment;
import cc.manga.www.ui.fragment.ShelfFragment;

import java.util.Locale;

/**
 * Manages the main tab fragments: - show specified fragment
 */
public class MainTabManager {
    public FragmentManager fragmentManager;

    /**
     * The slots are fixed: 0 is home, 1 is shelf, 2 is the filter and 3 is mine, as restoreState
     * fills them.
     */
    public final Fragment[] fragments = new Fragment[4];

    /**
     * A value of -1 means no tab is shown yet, so the first showFragment has nothing to hide.
     */
    public int currentIndex = -1;

    public MainTabManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            for (int i = 0; i < fragments.length; i++) {
                fragments[i] = fragmentManager.getFragment(savedInstanceState, fragmentTag(i));
            }
            // Without a saved key, the current value, normally -1, is kept.
            currentIndex = savedInstanceState.getInt("current_index", currentIndex);
        }

        if (fragments[0] == null) {
            fragments[0] = new HomeFragment();
        }
        if (fragments[1] == null) {
            fragments[1] = new ShelfFragment();
        }
        if (fragments[2] == null) {
            fragments[2] = new BookFilterFragment();
        }
        if (fragments[3] == null) {
            fragments[3] = new MineFragment();
        }
    }

    /**
     * Returns false when the tab is already shown, when the transaction did not run, or when
     * anything throws. An index outside 0 to 3 throws ArrayIndexOutOfBoundsException and is caught
     * below.
     */
    public boolean showFragment(int index) {
        if (currentIndex == index) {
            return false;
        }

        try {
            Fragment fragment = fragments[index];
            String tag = fragmentTag(index);
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            // hide old fragment
            if (currentIndex != -1) {
                transaction.hide(fragments[currentIndex]);
            }

            // Both checks are needed: after recreation, a fragment with this tag may already be in
            // the manager even if this instance is not yet marked as added.
            if (!fragment.isAdded() && fragmentManager.findFragmentByTag(tag) == null) {
                // add new fragment
                transaction.add(R.id.container, fragment, tag);
            }

            // show current fragment
            transaction.show(fragment);

            // Allowing state loss lets the switch go through even after the state has been saved.
            // It is followed by executePendingTransactions, so the result is known at once.
            transaction.commitAllowingStateLoss();
            // run the transaction now; only switch the index if it was executed
            if (fragmentManager.executePendingTransactions()) {
                currentIndex = index;
                return true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return false;
    }

    public final String fragmentTag(int index) {
        // For index 2, this gives "fragment_item_2".
        return String.format(Locale.getDefault(), "fragment_item_%d", index);
    }

    public void saveState(Bundle outState) {
        for (int i = 0; i < fragments.length; i++) {
            Fragment fragment = fragments[i];
            // Only fragments already in the manager can be put into the bundle. Others are rebuilt
            // by restoreState.
            if (fragment != null && fragment.isAdded()) {
                fragmentManager.putFragment(outState, fragmentTag(i), fragment);
            }
        }
        outState.putInt("current_index", currentIndex);
    }

}
