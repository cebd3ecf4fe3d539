/*
 * Looks up the magic indicator and the pager in the given root view and assigns them to the
 * activity's fields. findRequiredViewAsType fails with the quoted field description if a view is
 * missing or of the wrong type. unbind does nothing, so the fields keep their views.
 */
package cc.manga.www.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cc.manga.www.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class BookRankingActivity_ViewBinding implements Unbinder {

    @UiThread
    public BookRankingActivity_ViewBinding(BookRankingActivity activity, View source) {

        activity.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magicIndicator
                , "field 'magicIndicator'", MagicIndicator.class);
        activity.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager
                , "field 'viewPager'", ViewPager2.class);
    }

    @Override
    public void unbind() {
    }
}
