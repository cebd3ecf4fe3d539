/*
 * Connects ChapterInfoActivity to its layout: it assigns the bottom bar, the pager and three
 * buttons to the activity's fields, and wires five views to click methods. Each click goes through
 * a DebouncingOnClickListener, which ignores further clicks until a message posted to the main
 * thread re-enables them. This way a fast double tap on next does not skip two chapters. The
 * catalog and setting views only get listeners, not fields. unbind is empty, so fields and
 * listeners stay in place.
 */
package cc.manga.www.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;

public class ChapterInfoActivity_ViewBinding implements Unbinder {

    /**
     * target is final because each anonymous listener below keeps it and calls back into it.
     */
    @UiThread
    public ChapterInfoActivity_ViewBinding(final ChapterInfoActivity target, View source) {

        target.bottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar
                , "field 'bottomBar'", LinearLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager
                , "field 'viewPager'", ViewPager2.class);
        View view;
        // One lookup serves both the field and the listener. The description names both, so a
        // missing view reports which binding failed.
        view = Utils.findRequiredView(source, R.id.tv_chapter_prev, "field 'tvChapterPrev' and method 'pageUp'");
        target.tvChapterPrev = Utils.castView(view, R.id.tv_chapter_prev
                , "field 'tvChapterPrev'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pageUp();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_chapter_next, "field 'tvChapterNext' and method 'pageDown'");
        target.tvChapterNext = Utils.castView(view, R.id.tv_chapter_next
                , "field 'tvChapterNext'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pageDown();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_chapter_add, "field 'tvChapterAdd' and method 'chapterAdd'");
        target.tvChapterAdd = Utils.castView(view, R.id.tv_chapter_add
                , "field 'tvChapterAdd'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chapterAdd();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_chapter_list, "method 'bookCatalog'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.bookCatalog();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_chapter_setting, "method 'chapterSetting'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.chapterSetting();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
