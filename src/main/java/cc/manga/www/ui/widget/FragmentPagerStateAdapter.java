/*
 * Keeps page titles and fragments in two parallel lists, so index i in one always matches index i
 * in the other; addFragment is the only writer and appends to both together.
 */
package cc.manga.www.ui.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.widget.PageSource;
import app.widget.PageWeights;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager2 pages built from (title, fragment) pairs, in the order they are added. Add every
 * page before the adapter is set on the pager.
 */
public class FragmentPagerStateAdapter extends FragmentStateAdapter implements PageSource {
    private final List<CharSequence> titles = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentPagerStateAdapter(@NonNull FragmentActivity activity) {
        super(activity);
    }

    public FragmentPagerStateAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public void addFragment(CharSequence title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Returns the instance that was added rather than making a new one, so the pager shows
        // exactly the fragments passed to addFragment.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public float getPageWeight(int position) {
        // Delegates to PageWeights with this adapter as the page source.
        return PageWeights.weightOf(this, position);
    }
}
