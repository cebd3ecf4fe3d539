/*
 * Extends the list fragment's binding and, after super binds the inherited views, sends debounced
 * clicks on the commit button to commit.
 */
package cc.manga.www.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;

public class CouponPickerFragment_ViewBinding extends ObjectListFragment_ViewBinding {
  @UiThread
  public CouponPickerFragment_ViewBinding(final CouponPickerFragment target, View source) {
    super(target, source);

    View view;
    // The commit button has no field, only a click handler; a missing id makes this lookup throw.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'commit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.commit();
      }
    });
  }
}
