/*
 * ButterKnife binder that finds ChapterListSheetFragment's views by id, type-checks them into its
 * fields, and sends clicks on the sort label and close icon to onChapterStatus and onClose through
 * debouncing listeners that drop rapid repeat clicks.
 */
package cc.manga.www.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;

import com.google.android.material.tabs.TabLayout;

public class ChapterListSheetFragment_ViewBinding implements Unbinder {
  @UiThread
  public ChapterListSheetFragment_ViewBinding(final ChapterListSheetFragment target, View source) {
    // Each required lookup throws when the id is absent or the view has a different type, with the
    // quoted text naming the field.
    target.tvChapterStatus = Utils.findRequiredViewAsType(source, R.id.tv_chapter_status, "field 'tvChapterStatus'", TextView.class);
    target.tlChapters = Utils.findRequiredViewAsType(source, R.id.tl_chapters, "field 'tlChapters'", TabLayout.class);
    target.rvChapters = Utils.findRequiredViewAsType(source, R.id.rv_chapters, "field 'rvChapters'", RecyclerView.class);
    View view;
    // The sort label is both a field and a click target, so it is found once, cast, and then given
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_chapter_sort, "field 'tvChapterSort' and method 'onChapterStatus'");
    target.tvChapterSort = Utils.castView(view, R.id.tv_chapter_sort, "field 'tvChapterSort'", TextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onChapterStatus();
      }
    });
    // The close icon only needs a click handler and gets no field.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClose();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
