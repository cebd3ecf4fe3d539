/*
 * Connects UpgradeActivity to its layout. Five views are looked up, checked for type and stored in
 * the activity's public fields. The upgrade and cancel buttons are both stored and get click
 * listeners that call upgrade and cancel. Any missing id or mismatched type throws, naming the
 * field in the message.
 */
package cc.manga.www.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;

public class UpgradeActivity_ViewBinding implements Unbinder {
    @UiThread
    public UpgradeActivity_ViewBinding(
            final UpgradeActivity _activity, View source) {
        {
            View view = source;
            _activity.tvTitle = Utils.findRequiredViewAsType(
                    view, R.id.tv_title, "field 'tvTitle'", TextView.class);
        }
        {
            View view = source;
            _activity.tvVersion = Utils.findRequiredViewAsType(
                    view, R.id.tv_version, "field 'tvVersion'", TextView.class);
        }
        {
            View view = source;
            _activity.tvInfo = Utils.findRequiredViewAsType(
                    view, R.id.tv_info, "field 'tvInfo'", TextView.class);
        }
        {
            View view = source;
            _activity.pbUpgrade = Utils.findRequiredViewAsType(
                    view, R.id.pb_upgrade, "field 'pbUpgrade'", ProgressBar.class);
        }
        {
            View view = source;
            _activity.tvUpgrade = Utils.findRequiredViewAsType(
                    view, R.id.tv_upgrade, "field 'tvUpgrade'", TextView.class);
        }
        {
            View view = source;
            // The upgrade button is found as a plain View, then castView checks that it is a
            // FrameLayout before it goes into btnUpgrade.
            View view2 = Utils.findRequiredView(
                    view, R.id.btn_upgrade, "field 'btnUpgrade' and method 'upgrade'");
            _activity.btnUpgrade = Utils.castView(
                    view2, R.id.btn_upgrade, "field 'btnUpgrade'",
                    FrameLayout.class);
            // Debouncing drops a second tap that arrives before the first has been handled.
            // upgrade itself also ignores taps while the bar is below 100.
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    _activity.upgrade();
                }
            });
        }
        {
            View view = source;
            View view2 = Utils.findRequiredView(
                    view, R.id.btn_cancel, "field 'btnCancel' and method 'cancel'");
            _activity.btnCancel = Utils.castView(
                    view2, R.id.btn_cancel, "field 'btnCancel'",
                    ImageButton.class);
            // cancel calls finish, which UpgradeActivity overrides to skip the closing transition.
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    _activity.cancel();
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
