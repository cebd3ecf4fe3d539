/*
 * Connects BookFilterFragment's bound fields and handlers to views under the given root. It looks
 * up the toolbar, input, clear button and filter container by id, and attaches listeners. These
 * pass editor actions, text changes and clear-button taps to the fragment's search, inputChanged
 * and clearSearch. The constructor needs the inflated layout, because each required lookup fails
 * when its id is missing.
 */
package cc.manga.www.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;

public class BookFilterFragment_ViewBinding implements Unbinder {
  public TextWatcher etInputTextWatcher;

  /**
   * Runs on the UI thread after the fragment's view exists, because it both reads views and sets
   * their listeners.
   */
  @UiThread
  public BookFilterFragment_ViewBinding(final BookFilterFragment target, View source) {
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves the field and both listeners, so the description names all three uses for
    // the failure message.
    view = Utils.findRequiredView(source, R.id.et_input, "field 'etInput', method 'search', and method 'inputChanged'");
    target.etInput = Utils.castView(view, R.id.et_input, "field 'etInput'", EditText.class);
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        return target.search(v, actionId, event);
      }
    });
    // Only onTextChanged passes the text on; the before and after callbacks do nothing.
    etInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.inputChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etInputTextWatcher);
    view = Utils.findRequiredView(source, R.id.iv_clear_input, "field 'ivClearInput' and method 'clearSearch'");
    target.ivClearInput = Utils.castView(view, R.id.iv_clear_input, "field 'ivClearInput'", ImageView.class);
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a quick double tap runs clearSearch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clearSearch();
      }
    });
    target.llFilterGroup = Utils.findRequiredViewAsType(source, R.id.ll_filter_group, "field 'llFilterGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
