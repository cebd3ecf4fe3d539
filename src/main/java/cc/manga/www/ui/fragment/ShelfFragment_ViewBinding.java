/*
 * Wires ShelfFragment's views. The constructor looks up three views by id inside source, assigns
 * them to the target's fields, and sends clicks on the edit button to toggleEditable.
 */
package cc.manga.www.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;
import cc.manga.www.ui.widget.magicindicator.ViewPagerIndicator;

public class ShelfFragment_ViewBinding implements Unbinder {

  @UiThread
  public ShelfFragment_ViewBinding(ShelfFragment target, View source) {
    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // text names the field in that error.
    target.viewPagerIndicator = Utils.findRequiredViewAsType(source,

        R.id.view_pager_indicator, "field 'viewPagerIndicator'", ViewPagerIndicator.class);

    target.viewPager = Utils.findRequiredViewAsType(source,

        R.id.view_pager, "field 'viewPager'", ViewPager2.class);

    View view;

    // One lookup serves both the tvListEdit field and the click listener.
    view = Utils.findRequiredView(source,

        R.id.tv_list_edit, "field 'tvListEdit' and method 'toggleEditable'");

    target.tvListEdit = Utils.castView(view,

        R.id.tv_list_edit, "field 'tvListEdit'", TextView.class);

    // DebouncingOnClickListener drops a click that follows right after another, so a double tap
    // does not toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View v) {

        target.toggleEditable();
      }

    });

  }

  @Override
  public void unbind() {

  }

}
