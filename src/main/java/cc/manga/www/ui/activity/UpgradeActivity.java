/*
 * Update prompt opened with an UpgradeInfo under the "data" extra. It shows the version and
 * description, downloads the package on request, and hands the finished file to
 * DeviceInfo.installApk. The progress bar doubles as state: at 100 a tap starts a download, which
 * resets it to 0 and raises it as bytes arrive, and it returns to 100 on success. A nonzero
 * force-update flag hides the cancel button and makes back do nothing. Opening and closing
 * transitions are turned off.
 */
package cc.manga.www.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.view.WindowCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cc.manga.www.R;
import cc.manga.www.download.Downloader;
import cc.manga.www.util.StatusBarUtils;
import app.device.DeviceInfo;
import cc.manga.www.util.ToastUtils;

import cc.manga.www.data.entity.UpgradeInfo;

import java.io.File;

public class UpgradeActivity extends BaseActivity {

    public static final String TAG = UpgradeActivity.class.getSimpleName();

    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_version)
    public TextView tvVersion;
    @BindView(R.id.tv_info)
    public TextView tvInfo;
    @BindView(R.id.pb_upgrade)
    public ProgressBar pbUpgrade;
    @BindView(R.id.tv_upgrade)
    public TextView tvUpgrade;
    @BindView(R.id.btn_upgrade)
    public FrameLayout btnUpgrade;
    @BindView(R.id.btn_cancel)
    public ImageButton btnCancel;

    public UpgradeInfo upgradeInfo;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the closing transition is replaced by none; onCreate does the
        // same for the opening one.
        overridePendingTransition(0, 0);
    }

    @OnClick(R.id.btn_cancel)
    public void cancel() {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        StatusBarUtils.applyWindowFlags(this, true, true);
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        StatusBarUtils.setNavigationBarColor(this, Color.TRANSPARENT, true);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_app_upgrade);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Without a "data" extra, the texts keep their layout values and the cancel button stays
        // visible.
        upgradeInfo = intent.getParcelableExtra("data");
        if (upgradeInfo != null) {
            tvVersion.setText("v" + upgradeInfo.getVerName());
            tvInfo.setText(upgradeInfo.getVerDesc());
            if (upgradeInfo.getForceUpdate() != 0) {
                btnCancel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored only when info is present and its force-update flag is nonzero.
        if (upgradeInfo == null || upgradeInfo.getForceUpdate() == 0) {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.btn_upgrade)
    public void upgrade() {
        // a full bar means no download is running
        if (pbUpgrade.getProgress() == 100) {
            // With no info, the screen logs a warning and closes instead of downloading.
            if (upgradeInfo != null) {
                downloadUpgrade(upgradeInfo.getDlUrl());
            } else {
                Log.w(TAG, "Upgrade info is null");
                finish();
            }
        }
    }

    public final void downloadUpgrade(String url) {
        // An empty or null URL closes the screen with a toast.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.show(this, "安装包不存在");
            finish();
            return;
        }
        tvUpgrade.setText("正在下载");
        pbUpgrade.setProgress(0);
        // The package goes into this app's external Downloads directory, under a name guessed from
        // the URL.
        String path = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        String fileName = URLUtil.guessFileName(url, null, null);
        final File apkFile = new File(path, fileName);
        Downloader.DownloadListener listener = new Downloader.DownloadListener() {
            @Override
            public void onProgress(long read, long total, boolean done) {
                // Listener calls are moved to the main thread with runOnUiThread, so views are
                // only touched there, whichever thread the downloader reports from.
                runOnUiThread(() -> {
                    // read is a long, so read * 100 does not overflow for large files: 512 of 2048
                    // bytes gives 25. A total of 0 or less shows 0.
                    int progress = total > 0 ? (int) ((read * 100) / total) : 0;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        pbUpgrade.setProgress(progress, true);
                    } else {
                        pbUpgrade.setProgress(progress);
                    }
                });
            }

            @Override
            public void onSuccess(File file) {
                runOnUiThread(() -> {
                    tvUpgrade.setText("立即更新");
                    // Setting the bar to 100 re-arms the button, so if installApk throws, the user
                    // can tap to download again.
                    pbUpgrade.setProgress(100);
                    try {
                        // apkFile, not the file passed in, is installed. The screen closes only
                        // when installApk returns without throwing.
                        DeviceInfo.installApk(getApplicationContext(), apkFile.getAbsolutePath());
                        UpgradeActivity.this.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtils.show(UpgradeActivity.this, "安装失败");
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(() -> {
                    e.printStackTrace();
                    ToastUtils.show(UpgradeActivity.this, "安装包下载失败");
                    // A failed download shows a toast and closes the screen.
                    UpgradeActivity.this.finish();
                });
            }
        };
        Downloader downloader = new Downloader();
        downloader.download(url, apkFile, listener);
    }
}
