/*
 * Builds the content views that LoadingLayout shows for its loading, empty and error states. The
 * empty and error views each have their button1 wired to a RetryClickListener. On a click, that
 * listener asks the layout for its current RetryTask and calls retry.
 */
package app.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import core.app.common.data.mvp.RetryTask;

import cc.manga.www.R;
import cc.manga.www.ui.widget.LoadingLayout;

import java.lang.ref.WeakReference;

public class LoadingViewFactory implements LoadingLayout.ViewFactory {
  public LayoutInflater inflater;

  public LoadingViewFactory(Context context) {
    inflater = LayoutInflater.from(context);
  }

  public static class RetryClickListener implements View.OnClickListener {
    /**
     * The weak reference keeps the click listener from holding the layout alive; once the layout
     * is collected, a click does nothing.
     */
    public WeakReference<LoadingLayout> layoutRef;

    public RetryClickListener(LoadingLayout layout) {
      layoutRef = new WeakReference<>(layout);
    }

    @Override
    public void onClick(View view) {
      LoadingLayout layout = layoutRef.get();
      if (layout != null) {
        RetryTask task = layout.getRetryTask();
        if (task != null) {
          task.retry();
        }
      }
    }
  }

  public final void bindRetryButton(View view, ViewGroup parent) {
    Button button = view.findViewById(android.R.id.button1);
    // parent must be the LoadingLayout itself or the cast throws ClassCastException, and the
    // inflated view must contain a Button with id android.R.id.button1.
    button.setOnClickListener(new RetryClickListener((LoadingLayout) parent));
  }

  @Override
  public View createView(ViewGroup parent, int state) {
    View view = null;
    // states 2 and 3 show a view with a retry button
    if (state == LoadingLayout.STATE_LOADING) {
      view = inflater.inflate(R.layout.layout_state_loading, parent, false);
    } else if (state == LoadingLayout.STATE_EMPTY) {
      view = inflater.inflate(R.layout.layout_state_empty, parent, false);
      bindRetryButton(view, parent);
    } else if (state == LoadingLayout.STATE_ERROR) {
      view = inflater.inflate(R.layout.layout_state_error, parent, false);
      bindRetryButton(view, parent);
    }

    // Any other state value returns null.
    return view;
  }
}
