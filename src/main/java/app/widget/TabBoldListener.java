/*
 * Makes the selected tab's label bold and the unselected one normal. It does this by toggling
 * fake-bold on the Paint of the first TextView child of each tab's view; reselecting a tab changes
 * nothing.
 */
package app.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

public class TabBoldListener implements TabLayout.OnTabSelectedListener {
  public final TextView findTabTextView(TabLayout.Tab tab) {
    ViewGroup tabView = tab.view;
    TextView textView = null;
    // Only direct children are searched, so a tab with a deeper label or no TextView gives null
    // and is left unchanged.
    for (int index = 0; index < tabView.getChildCount(); index ++) {
      View child = tabView.getChildAt(index);
      if (child instanceof TextView) {
        textView = (TextView) child;
        break;
      }
    }
    return textView;
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {
    TextView textView = findTabTextView(tab);
    if (textView != null) {
      textView.getPaint().setFakeBoldText(true);
    }
  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
    TextView textView = findTabTextView(tab);
    if (textView != null) {
      textView.getPaint().setFakeBoldText(false);
    }
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {
    // not need
  }
}
