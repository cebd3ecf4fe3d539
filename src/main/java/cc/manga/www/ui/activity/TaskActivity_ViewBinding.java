/*
 * Connects TaskActivity to its layout. Six views are only looked up, checked for type and stored
 * in the activity's public fields. The sign-in button is also stored, and it gets a click listener
 * that calls signIn. Each lookup is required, so a missing id or a wrong view type throws, with
 * the quoted field name in the message.
 */
package cc.manga.www.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;
import cc.manga.www.ui.widget.LoadingButton;

public class TaskActivity_ViewBinding implements Unbinder {
    @UiThread
    public TaskActivity_ViewBinding(
            final TaskActivity _activity, View source) {
        {
            View view = source;
            // findRequiredViewAsType combines the lookup and the type check in one call, for views
            // that need no click handler.
            _activity.scrollView = Utils.findRequiredViewAsType(
                    view, R.id.scroll_view, "field 'scrollView'",
                    NestedScrollView.class);
        }
        {
            View view = source;
            _activity.tvMyCoin = Utils.findRequiredViewAsType(
                    view, R.id.tv_my_coin, "field 'tvMyCoin'",
                    TextView.class);
        }
        {
            View view = source;
            _activity.tvSignInTitle = Utils.findRequiredViewAsType(
                    view, R.id.tv_sign_in_title, "field 'tvSignInTitle'",
                    TextView.class);
        }
        {
            View view = source;
            _activity.tvSignInSummary = Utils.findRequiredViewAsType(
                    view, R.id.tv_sign_in_summary, "field 'tvSignInSummary'",
                    TextView.class);
        }
        {
            View view = source;
            // The button is looked up as a plain View first because it serves both the field and
            // the click handler. castView then checks that it is a LoadingButton.
            View view2 = Utils.findRequiredView(
                    view, R.id.btn_sign_in, "field 'btnSignIn' and method 'signIn'");
            _activity.btnSignIn = Utils.castView(
                    view2, R.id.btn_sign_in, "field 'btnSignIn'",
                    LoadingButton.class);
            // Debouncing drops a second click that arrives before the first has been handled,
            // which keeps a quick double tap from calling signIn twice at once.
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    _activity.signIn();
                }
            });
        }
        {
            View view = source;
            _activity.rvSignInTasks = Utils.findRequiredViewAsType(
                    view, R.id.rv_sign_in_tasks, "field 'rvSignInTasks'",
                    RecyclerView.class);
        }
        {
            View view = source;
            _activity.rvTaskCollection = Utils.findRequiredViewAsType(
                    view, R.id.rv_task_collection, "field 'rvTaskCollection'",
                    RecyclerView.class);
        }
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
