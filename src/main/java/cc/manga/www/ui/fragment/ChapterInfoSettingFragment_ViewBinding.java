/*
 * Fills ChapterInfoSettingFragment's two toggle images and its spinner from the inflated layout.
 * ButterKnife.bind finds this class by name. Each toggle is found once, cast into its field, and
 * given a debounced click listener that passes the clicked view to the fragment's handler. The
 * spinner is only assigned and gets no listener, because its selection handler is attached later
 * in code. A missing id or wrong view type makes a lookup throw.
 */
package cc.manga.www.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;

public class ChapterInfoSettingFragment_ViewBinding implements Unbinder {

    @UiThread
    public ChapterInfoSettingFragment_ViewBinding(ChapterInfoSettingFragment chapterInfoSettingFragment, View view) {
        View autoPageView = Utils.findRequiredView(view, R.id.iv_auto_page, "field 'ivAutoPage' and method 'onAutoPage'");
        chapterInfoSettingFragment.ivAutoPage = Utils.castView(autoPageView, R.id.iv_auto_page, "field 'ivAutoPage'", ImageView.class);
        autoPageView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                chapterInfoSettingFragment.onAutoPage(v);
            }
        });
        View autoUnlockView = Utils.findRequiredView(view, R.id.iv_auto_unlock, "field 'ivAutoUnlock' and method 'onAutoPay'");
        chapterInfoSettingFragment.ivAutoUnlock = Utils.castView(autoUnlockView, R.id.iv_auto_unlock, "field 'ivAutoUnlock'", ImageView.class);
        autoUnlockView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                chapterInfoSettingFragment.onAutoPay(v);
            }
        });
        chapterInfoSettingFragment.spImageSource = Utils.findRequiredViewAsType(view, R.id.sp_image_source, "field 'spImageSource'", Spinner.class);
    }

    @Override
    public void unbind() {
        // 不释放已绑定的视图
    }
}
