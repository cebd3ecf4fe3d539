/*
 * Finds the tab layout and the pager in the given root view and assigns them to the activity's
 * fields, failing with the quoted field description if either is missing or of another type.
 * unbind is empty, so nothing is released.
 */
package cc.manga.www.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.manga.www.R;

import com.google.android.material.tabs.TabLayout;

public class BookUpdateActivity_ViewBinding implements Unbinder {

    @UiThread
    public BookUpdateActivity_ViewBinding(BookUpdateActivity activity, View source) {

        activity.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout
                , "field 'tabLayout'", TabLayout.class);
        activity.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager
                , "field 'viewPager'", ViewPager2.class);
    }

    @Override
    public void unbind() {
    }
}
