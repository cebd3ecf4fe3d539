/*
 * Settings screen where each option row opens another screen, runs a version check or clears the
 * cache. onCreate fills two row summaries: the version from a fixed string, and the cache size
 * from a background computation. ButterKnife routes row clicks to the annotated methods. The
 * version check's outcome is handled by onUpgradeCheckResult, which either opens UpgradeActivity
 * with the update payload or shows a toast.
 */
package cc.manga.www.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.manga.www.R;
import app.activity.callback.SettingsCallback;
import app.lib.core.common.LoginHelper;
import cc.manga.www.data.api.request.VersionChecker;
import cc.manga.www.util.CacheUtils;
import cc.manga.www.util.ToastUtils;

import cc.manga.www.data.entity.Result;
import cc.manga.www.ui.widget.SettingOptionView;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SettingsActivity extends CommonBaseActivity {

    @BindView(R.id.option_clear_cache)
    public SettingOptionView optionClearCache;
    @BindView(R.id.option_version_info)
    public SettingOptionView optionVersionInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding has to follow setContentView because the views are looked up in the inflated
        // layout; the two option fields stay null until then.
        ButterKnife.bind(this);
        optionVersionInfo.setSummary("v1.1.0");
        // The cache is measured on an io thread and the summary is set on the main thread. The
        // base activity's lifecycle transformer is composed in, which ties the stream to this
        // activity.
        Flowable.fromCallable(() -> CacheUtils.getCacheSize(getApplicationContext()))
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(optionClearCache::setSummary);
    }

    @OnClick(R.id.option_account_manager)
    public void optionAccountManager() {
        // A logged-in user goes straight to account settings. Otherwise the same navigation is
        // handed to requireLogin as the action to run afterwards.
        if (LoginHelper.isLoggedIn()) {
            startActivity(new Intent(this, AccountSettingsActivity.class));
        } else {
            LoginHelper.requireLogin(this, () -> startActivity(new Intent(this, AccountSettingsActivity.class)));
        }
    }

    @OnClick(R.id.option_feedback)
    public void optionFeedback() {
        startActivity(new Intent(this, FeedbackActivity.class));
    }

    @OnClick(R.id.option_user_agreement)
    public void optionUserAgreement() {
        Intent i = new Intent(this, WebActivity.class);
        i.setData(Uri.parse("https://app.example/app_h5/user_agt"));
        startActivity(i);
    }

    @OnClick(R.id.option_about_us)
    public void optionAboutUs() {
        startActivity(new Intent(this, AboutUsActivity.class));
    }

    @OnClick(R.id.option_privacy_policy)
    public void optionPrivacyPolicy() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.setData(Uri.parse("https://app.example/app_h5/priv_agt"));
        startActivity(intent);
    }

    @OnClick(R.id.option_version_info)
    public void optionVersionInfo() {
        // null goes in as the first argument. The callback is given this activity, whose public
        // onUpgradeCheckResult accepts a Result.
        new VersionChecker(this).check(null, new SettingsCallback(this));
    }

    @OnClick(R.id.option_clear_cache)
    public void optionClearCache() {
        // Clearing and re-measuring happen in one callable on the io thread. The summary therefore
        // shows whatever size remains after clearing rather than assuming zero, and the toast
        // appears only after it is set.
        Flowable.fromCallable(() -> {
            Context ctx = getApplicationContext();
            CacheUtils.clearCache(ctx);
            return CacheUtils.getCacheSize(ctx);
        }).compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(size -> {
                    optionClearCache.setSummary(size);
                    ToastUtils.show(this, "缓存已清理完毕");
                });
    }

    public void onUpgradeCheckResult(Result result) {
        // A failed result is dropped without feedback. On success, non-null data means an update
        // exists: it is cast to Parcelable and put under the "data" key that UpgradeActivity reads
        // back as UpgradeInfo. Null data means the installed version is current, and a toast says
        // so.
        if (result.isSuccess()) {
            if (result.getData() != null) {
                Intent intent = new Intent(this, UpgradeActivity.class);
                intent.putExtra("data", (Parcelable) result.getData());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } else {
                ToastUtils.show(getApplicationContext(), "当前已是最新版本");
            }
        }
    }
}
