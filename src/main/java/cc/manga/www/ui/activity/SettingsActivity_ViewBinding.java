/*
 * Connects SettingsActivity to its layout. For each id it finds the view under source, assigns it
 * to the matching activity field where there is one, and installs a click listener that calls the
 * matching activity method. Seven views get click handlers, and two of them are also stored in
 * fields. Every lookup is required, so the constructor needs the activity's content view to be in
 * place already.
 */
package cc.manga.www.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cc.manga.www.R;
import cc.manga.www.ui.widget.SettingOptionView;

public class SettingsActivity_ViewBinding implements Unbinder {
    @UiThread
    public SettingsActivity_ViewBinding(
            final SettingsActivity _activity, View source) {
        {
            View view = source;
            // findRequiredView throws if no view with this id exists under source. The quoted
            // description names the field and method that need the view, so the error message
            // points at what is missing.
            View view2 = Utils.findRequiredView(
                    view, R.id.option_clear_cache, "field 'optionClearCache' and method 'optionClearCache'");
            // castView checks that the found view is a SettingOptionView and throws otherwise. The
            // activity field is public because this binding writes it directly.
            _activity.optionClearCache = Utils.castView(
                    view2, R.id.option_clear_cache, "field 'optionClearCache'",
                    SettingOptionView.class);
            // DebouncingOnClickListener drops further clicks until the main thread has handled the
            // current one, so a rapid double tap reaches optionClearCache once.
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    _activity.optionClearCache();
                }
            });
        }
        {
            View view = source;
            View view2 = Utils.findRequiredView(
                    view, R.id.option_version_info, "field 'optionVersionInfo' and method 'optionVersionInfo'");
            _activity.optionVersionInfo = Utils.castView(
                    view2, R.id.option_version_info, "field 'optionVersionInfo'",
                    SettingOptionView.class);
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    _activity.optionVersionInfo();
                }
            });
        }
        {
            // Views bound only for clicks, like this one, are looked up with a description naming
            // just the method, and no field is assigned.
            View view = source;
            View view2 = Utils.findRequiredView(
                    view, R.id.option_account_manager, "method 'optionAccountManager'");
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    _activity.optionAccountManager();
                }
            });
        }
        {
            View view = source;
            View view2 = Utils.findRequiredView(
                    view, R.id.option_user_agreement, "method 'optionUserAgreement'");
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    _activity.optionUserAgreement();
                }
            });
        }
        {
            View view = source;
            View view2 = Utils.findRequiredView(
                    view, R.id.option_privacy_policy, "method 'optionPrivacyPolicy'");
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    _activity.optionPrivacyPolicy();
                }
            });
        }
        {
            View view = source;
            View view2 = Utils.findRequiredView(
                    view, R.id.option_about_us, "method 'optionAboutUs'");
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    _activity.optionAboutUs();
                }
            });
        }
        {
            View view = source;
            View view2 = Utils.findRequiredView(
                    view, R.id.option_feedback, "method 'optionFeedback'");
            view2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    _activity.optionFeedback();
                }
            });
        }
    }

    @Override
    @CallSuper
    public void unbind() {
    }
}
